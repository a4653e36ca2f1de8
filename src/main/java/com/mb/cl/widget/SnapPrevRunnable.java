/*
 * Finishes a backward snap: scrolls to the item boundary at or above lastScrollY, selects that
 * item offset by firstItem, then notifies the wheel.
 */
package com.mb.cl.widget;

class SnapPrevRunnable implements Runnable {
	final WheelSnapper parent;
	private final int position;
	private final int item;
	
	SnapPrevRunnable(WheelSnapper parent, int position, int item) {
		
		this.parent = parent;
		this.position = position;
		this.item = item;
	}

	public void run() {
		// Subtracting the offset within the item lands on its top edge, e.g. 125 with offset 5
		// scrolls to 120.
		parent.wheel.smoothScrollTo(0, parent.wheel.lastScrollY - position);
		parent.wheel.selectedItem = item + parent.wheel.firstItem;
		parent.wheel.onSelectionChanged();
	}
}
