/*
 * Handles a tap on a new-friend row's agree button: it logs an analytics event, then asks the
 * adapter to accept the request at the position captured when the row was bound.
 */
package com.mb.cl.adapter;

import android.view.View;

import com.mb.cl.util.Analytics;

class AgreeClickListener implements View.OnClickListener {

	final NewFriendAdapter adapter;
	private final int position;

	AgreeClickListener(NewFriendAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Analytics.trackEvent(adapter.context, "AddressBookNewFriendAgree");

		adapter.agree(position);

	}
}
