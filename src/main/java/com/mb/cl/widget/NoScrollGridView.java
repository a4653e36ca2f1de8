/*
 * GridView that measures tall enough to show every row, so it never scrolls itself. After the
 * normal draw it paints divider lines over its children.
 */
package com.mb.cl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.GridView;

import com.kofsoft.mobile.R;

/**
 * 禁止滚动的GridView
 */
public class NoScrollGridView extends GridView {
	
	private Paint dividerPaint = new Paint();

	public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		dividerPaint.setAntiAlias(true);
		dividerPaint.setColor(context.getResources().getColor(R.color.grid_divider_color));
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NoScrollGridView(Context context) {
		this(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with a huge size lets the grid report the full height of all its rows.
		// Shifting by 2 keeps the value inside the 30 bits that a MeasureSpec size can hold.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		try {
			int columns = getNumColumns();
			int childs = getChildCount();

			// Row lines are also spaced by singleWidth, so they line up with the cells only when
			// each cell is as tall as it is wide.
			int singleWidth = getWidth() / columns;
			
			// Rows are rounded up: 7 children in 3 columns give 2 full rows plus 1, so 3 rows.
			int rows = childs / columns;
			
			if(childs % columns > 0){
				rows += 1;
			}
			
			// With fewer children than columns, only one vertical line is drawn, after the first
			// cell.
			if(childs < columns){
				canvas.drawLine(singleWidth, 0, singleWidth, getHeight(),
						dividerPaint);
			}
			else{
				for (int i = 0; i < columns; ++i) {
					canvas.drawLine((i + 1) * singleWidth, 0, (i + 1) * singleWidth, getHeight(),
							dividerPaint);
				}
			}

			for (int i = 0; i < rows; ++i) {
				canvas.drawLine(0, (i + 1) * singleWidth,
						getWidth(), (i + 1) * singleWidth, dividerPaint);
			}

		} catch (Exception e) {
			// Any exception in the divider math is printed, and the remaining lines are skipped
			// for that frame.
			e.printStackTrace();
		}
	}
}
