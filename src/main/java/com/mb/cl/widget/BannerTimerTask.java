/*
 * Timer callback that passes each tick to the UI thread as a BannerPageRunnable. The banner's
 * context must be an Activity.
 */
package com.mb.cl.widget;

import android.app.Activity;

import java.util.TimerTask;

class BannerTimerTask extends TimerTask {
	
	final BannerView banner;

	BannerTimerTask(BannerView banner) {
		this.banner = banner;
	}

	@Override
	public void run()
	{
		((Activity) banner.context).runOnUiThread(new BannerPageRunnable(this));
	}
}
