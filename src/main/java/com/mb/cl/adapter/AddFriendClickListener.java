/*
 * Click handler for the add button in a search-result row: it logs an analytics event, then asks
 * the adapter to send a friend request for the position it captured.
 */
package com.mb.cl.adapter;

import android.view.View;

class AddFriendClickListener implements View.OnClickListener {
	final SearchUserAdapter adapter;
	private final int position;
	
	AddFriendClickListener(SearchUserAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		com.mb.cl.util.Analytics.onEvent(adapter.context, "AddressBookFindFriendAdd");
		adapter.addFriend(position);
	}
}
