/*
 * Drawable that draws two horizontal divider lines on a WheelView, at the two y positions from
 * getLinePositions, using the wheel's own paint.
 */
package com.mb.cl.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

class DividerDrawable extends Drawable {

	private final WheelView wheel;
	
	DividerDrawable(WheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public void setAlpha(int alpha) {}

	@Override
	public void setColorFilter(ColorFilter cf) {}

	@Override
	public int getOpacity() { return 0; }

	@Override
	public void draw(Canvas canvas) {
		// Refreshes the wheel's viewWidth from its measured width before drawing; each line runs
		// from 1/6 to 5/6 of it, e.g. 60 to 300 for width 360.
		wheel.viewWidth = wheel.getMeasuredWidth();
		canvas.drawLine(wheel.viewWidth * 1 / 6, wheel.getLinePositions()[0], wheel.viewWidth * 5 / 6, wheel.getLinePositions()[0], wheel.paint);
		canvas.drawLine(wheel.viewWidth * 1 / 6, wheel.getLinePositions()[1], wheel.viewWidth * 5 / 6, wheel.getLinePositions()[1], wheel.paint);
	}
}
