/*
 * Refuses the friend or group request at one position, picked by the item's module string. It then
 * posts to the adapter's handler either a row refresh or, on MBIdException, an error task.
 */
package com.mb.cl.adapter;

import com.mb.cl.account.FriendManager;
import com.mb.cl.account.GroupService;
import com.mb.cl.common.MBIdException;

class RejectTask implements Runnable {

	final NewFriendAdapter adapter;
	private final int position;

	RejectTask(NewFriendAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void run() {
		try {
			String dataModule = adapter.items.get(position).getData_module();
			if (dataModule.equals("friend")) {
				FriendManager.refuseFriendRequest(adapter.context, adapter.items.get(position));
			} else if (dataModule.equals("group")) {
				GroupService.refuseGroupRequest(adapter.context, adapter.items.get(position));
			}
			// This runs for unknown modules too, refreshing the row even though nothing was
			// refused.
			adapter.handler.post(new RefreshAfterRejectTask(this, position));
		} catch (MBIdException e) {
			e.printStackTrace();
			adapter.handler.post(new RejectErrorTask(this, e, position));
		}
	}
}
