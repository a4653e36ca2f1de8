/*
 * Accepts the friend or group request at one adapter position, chosen by the item's module string,
 * then posts the outcome to the adapter's handler: a row refresh on success, or an error task when
 * an MBIdException is thrown.
 */
package com.mb.cl.adapter;

import com.mb.cl.account.FriendManager;
import com.mb.cl.account.GroupService;
import com.mb.cl.common.MBIdException;

class AgreeTask implements Runnable {

	final NewFriendAdapter adapter;
	private final int position;

	AgreeTask(NewFriendAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void run() {
		try {
			String dataModule = adapter.items.get(position).getData_module();
			if (dataModule.equals("friend")) {
				FriendManager.acceptFriendRequest(adapter.context, adapter.items.get(position));
			} else if (dataModule.equals("group")) {
				GroupService.acceptGroupRequest(adapter.context, adapter.items.get(position));
			}
			// This is also reached when the module is neither "friend" nor "group"; the row is
			// then refreshed with no request sent.
			adapter.handler.post(new RefreshAfterAgreeTask(this, position));
		} catch (MBIdException e) {
			e.printStackTrace();
			adapter.handler.post(new AgreeErrorTask(this, e, position));
		}
	}
}
