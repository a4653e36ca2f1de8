/*
 * Advances the task's BannerView by one page on the UI thread. At the Integer.MAX_VALUE limit it
 * re-selects the stored currentPage instead.
 */
package com.mb.cl.widget;

class BannerPageRunnable implements Runnable {
	
	final BannerTimerTask task;

	BannerPageRunnable(BannerTimerTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// Does nothing while the pager has no child views.
		if (this.task.banner.getChildCount() >= 1) {
			int currentItem = this.task.banner.getCurrentItem();
			if (currentItem + 1 >= Integer.MAX_VALUE) {
				this.task.banner.setCurrentItem(this.task.banner.currentPage);
				return;
			}

			this.task.banner.setCurrentItem(currentItem + 1);
		}
	}
}
