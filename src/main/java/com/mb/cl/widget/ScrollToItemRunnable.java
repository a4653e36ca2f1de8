/*
 * Posted task that smoothly scrolls a WheelView to offset item × itemHeight, e.g. item 3 at height
 * 40 goes to y 120.
 */
package com.mb.cl.widget;

class ScrollToItemRunnable implements Runnable {
	private final WheelView wheel;
	private final int item;
	
	ScrollToItemRunnable(WheelView wheel, int item) {
		this.wheel = wheel;
		this.item = item;
	}

	public void run() {
		wheel.smoothScrollTo(0, item * wheel.itemHeight);
	}
}
