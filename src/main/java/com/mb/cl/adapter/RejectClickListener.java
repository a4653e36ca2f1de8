/*
 * Handles a tap on a new-friend row's refuse button: it logs an analytics event, then asks the
 * adapter to refuse the request at that position.
 */
package com.mb.cl.adapter;

import android.view.View;

import com.mb.cl.util.Analytics;

class RejectClickListener implements View.OnClickListener {

	final NewFriendAdapter adapter;
	private final int position;

	RejectClickListener(NewFriendAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Analytics.trackEvent(adapter.context, "AddressBookNewFriendReject");
		adapter.reject(position);
	}
}
