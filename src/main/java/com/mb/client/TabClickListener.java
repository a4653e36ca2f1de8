/*
 * Click handler for one bottom tab; it moves the main pager to the fixed tab index it was built
 * with.
 */
package com.mb.client;

import android.view.View;

public class TabClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	private int tabIndex = 0;
	public TabClickListener(final MainActivity activity, int tabIndex) {
		this.activity = activity;
		this.tabIndex = tabIndex;
	}
	
	@Override
	public void onClick(View v) {
		activity.tabPager.setCurrentItem(this.tabIndex);
	}

}
