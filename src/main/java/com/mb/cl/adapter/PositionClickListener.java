/*
 * Forwards a tap on a banner item to the adapter's onBannerClick, along with the position fixed at
 * construction.
 */
package com.mb.cl.adapter;

import android.view.View;

class PositionClickListener implements View.OnClickListener {

	final BannerAdapter adapter;
	private final int position;

	PositionClickListener(BannerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.onBannerClick(position);
	}
}
