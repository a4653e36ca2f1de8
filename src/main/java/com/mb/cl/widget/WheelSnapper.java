/*
 * Polling task that waits until a WheelView stops scrolling, then aligns it to an item. When the
 * scroll position still moves, it stores the position in lastScrollY and reposts the wheel's
 * scrollerTask after scrollDelay.
 */
package com.mb.cl.widget;

class WheelSnapper implements Runnable {

	final WheelView wheel;
	
	WheelSnapper(WheelView wheel) {
		this.wheel = wheel;
	}

	public void run() {
		int top = wheel.getScrollY();
		
		// Scrolling has stopped: snap to the nearest item, otherwise check again later.
		if (wheel.lastScrollY - top == 0) {
			int itemPos = wheel.lastScrollY % wheel.itemHeight;
			int itemIndex = wheel.lastScrollY / wheel.itemHeight;
			
			if (itemPos == 0) {
				wheel.selectedItem = itemIndex + wheel.firstItem;
				wheel.onSelectionChanged();
			} else if (itemPos > wheel.itemHeight / 2) {
				wheel.post(new SnapNextRunnable(this, itemPos, itemIndex));
			} else {
				wheel.post(new SnapPrevRunnable(this, itemPos, itemIndex));
			}
		} else {
			wheel.lastScrollY = wheel.getScrollY();
			wheel.postDelayed(wheel.scrollerTask, wheel.scrollDelay);
		}
	}
}
