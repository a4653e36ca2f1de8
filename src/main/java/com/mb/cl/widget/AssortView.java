/*
 * Draws a vertical index strip of A to Z plus # and turns touches on it into letter callbacks. The
 * height is split into equal rows. dispatchTouchEvent maps the touch's y to a row, stores it in
 * selectedIndex and notifies the AssortTouchListener, and onDraw paints that row larger and in
 * yellow. Lifting the finger or leaving the strip clears the selection and calls onTouchReleased.
 */
package com.mb.cl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.kofsoft.mobile.R;

/**
 * 字母快速索引控件
 */
public class AssortView extends Button {
	
	private AssortTouchListener listener;
	
	private String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	
	private Paint paint = new Paint();
	
	/**
	 * -1 means no letter is highlighted; any other value is an index into letters.
	 */
	private int selectedIndex = -1;
	private int textSize;

	public AssortView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTextSize(context);
	}

	public AssortView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTextSize(context);
	}

	public AssortView(Context context) {
		super(context);
		initTextSize(context);
	}
	
	private void initTextSize(Context context){
		this.textSize = context.getResources().getDimensionPixelOffset(R.dimen.assortview_text_size);
	}
	
	/**
	 * 重设为未选择状态
	 */
	public void resetSelection(){
		this.selectedIndex = -1;
		invalidate();
	}

	/**
	 * 绘制字母
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int height = getHeight();
		int width = getWidth();
		// Uses integer division, so leftover pixels collect at the bottom. With a height of 540
		// and 27 letters, each row is 20 px.
		int singleHeight = height / letters.length;

		for (int i = 0, size = letters.length; i < size; i++) {
			paint.setAntiAlias(true);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setColor(Color.parseColor("#bababa"));
			paint.setTextSize(textSize);
			
			//焦点文字加粗
			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#ffda10"));
				paint.setFakeBoldText(true);
				paint.setTextSize(textSize * 2);
			}
			
			//x坐标等于width/2-字体的宽度/2  
			float xPos = width / 2 - paint.measureText(String.valueOf(letters[i])) / 2;
			// The baseline sits at the bottom of row i, so letter 0 takes up y from 0 to
			// singleHeight.
			float yPos = singleHeight * i + singleHeight;
			
			canvas.drawText(String.valueOf(letters[i]), xPos, yPos, paint);
			// The reset clears the highlight's color, bold and size, so the next letter starts
			// again from the defaults set at the top of the loop.
			paint.reset();// 重置画笔
		}

	}

	/**
	 * 捕获滑动事件，处理字母定位并通知监听器
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Example: a touch at y=270 on a 540 px strip gives 270/540*27 = 13.5, which truncates to
		// 13, the letter N. A y slightly above the top, such as -10, truncates to 0 rather than
		// -1, so it still selects A.
		final int index = (int) (event.getY() / getHeight() * letters.length);

		//滑动越界
		if (index < 0 || index >= letters.length) {
			selectedIndex = -1;
			if(listener != null){
				listener.onTouchReleased();
			}
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				selectedIndex = index;
				
				if(listener != null){
					listener.onLetterSelected(letters[selectedIndex]);
				}
				break;

			case MotionEvent.ACTION_MOVE:
				// During a move, the listener hears only when the letter changes, not on every
				// move event.
				if (selectedIndex != index) {
					selectedIndex = index;
					
					if(listener != null){
						listener.onLetterSelected(letters[selectedIndex]);
					}
				}
				break;

			case MotionEvent.ACTION_UP:
				if(listener != null){
					listener.onTouchReleased();
				}
				selectedIndex = -1;
				break;

			default:
				break;
			}
		}
		invalidate();
		// Returns true for every event, so the strip keeps the whole gesture, including moves
		// outside its bounds.
		return true;
	}

	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	public void setOnTouchAssortListener(AssortTouchListener listener){
		this.listener = listener;
	}
}
