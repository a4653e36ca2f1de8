/*
 * LinearLayout that draws 1 px lines along its top and bottom edges and, when vertical, a padded
 * separator between neighboring children. initPaint turns on drawing and loads the line color and
 * side padding from resources.
 */
package com.mb.cl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.kofsoft.mobile.R;

/**
 * 配置项布局，用于设置页面
 * 默认内部有两个间隔线
 */
public class ConfigItemLayout extends LinearLayout {
	
	private Paint linePaint;
	private int linePadding = 0;

	public ConfigItemLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public ConfigItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public ConfigItemLayout(Context context) {
		super(context);
		initPaint();
	}
	
	private void initPaint(){
		// LinearLayout sets willNotDraw, which makes the framework skip draw(). Clearing it lets
		// the lines below be painted.
		this.setWillNotDraw(false);
		
		linePaint = new Paint();
		linePaint.setColor(getResources().getColor(R.color.line));
		linePaint.setStrokeWidth(1);
		
		linePadding = getResources().getDimensionPixelOffset(R.dimen.config_item_layout_line_padding);
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
		
		canvas.drawLine(0, 1, getMeasuredWidth(), 1, linePaint);
		
		canvas.drawLine(0, getMeasuredHeight() - 1,
				getMeasuredWidth(), getMeasuredHeight() - 1, linePaint);
		
		if(getOrientation() == ConfigItemLayout.VERTICAL){
			int childs = getChildCount();
			// Each separator's y is a running sum of child heights, ignoring padding and margins.
			// Children 100, 80 and 60 tall give lines at y=100 and y=180, with none after the last
			// child.
			int l = linePadding, r = getMeasuredWidth() - linePadding;
			int y = 0;
			
			for(int i = 0; i < childs; ++i)
			{
				if (i != childs - 1)
				{
					y += getChildAt(i).getMeasuredHeight();

					canvas.drawLine(l, y, r, y, linePaint);
				}
			}
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
}
