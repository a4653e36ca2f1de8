/*
 * Sends a friend request for the search user at the captured position. It reports the outcome by
 * posting a success runnable, or on MBIdException a failure runnable, to the adapter's handler, so
 * the UI updates run on that handler's thread.
 */
package com.mb.cl.adapter;

import com.mb.cl.account.FriendManager;
import com.mb.cl.bizmodel.SearchUserEntity;
import com.mb.cl.common.MBIdException;

class AddFriendTask implements Runnable {
	final SearchUserAdapter adapter;
	private final int position;
	
	AddFriendTask(SearchUserAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void run() {
		try {
			FriendManager.addFriend(adapter.context, adapter.searchUsers.get(position).getUserId());
			adapter.handler.post(new AddFriendSuccessRunnable(this, position));
		} catch (MBIdException e) {
			e.printStackTrace();
			adapter.handler.post(new AddFriendFailedRunnable(this, e));
		}
	}
}
