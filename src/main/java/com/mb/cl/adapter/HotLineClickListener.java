/*
 * Tap handler for a hot-line row: it passes the captured hot line to the adapter's
 * ContactActionListener, which is read at tap time.
 */
package com.mb.cl.adapter;

import android.view.View;

import com.mb.cl.db.entity.HotlineRecord;

class HotLineClickListener implements View.OnClickListener {
	final ContactsExpandableAdapter adapter;
	private final HotlineRecord hotLine;

	HotLineClickListener(ContactsExpandableAdapter adapter, HotlineRecord hotLine) {
		this.adapter = adapter;
		this.hotLine = hotLine;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onHotLineClicked(hotLine);
	}
}
