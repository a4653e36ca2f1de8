package com.mb.cl.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件. The items stand in a column; firstItem (the offset) items show above and below
 * the selected one, which lies between the two divider lines. When a scroll stops, WheelSnapper
 * moves the column to the nearest item and the listener hears that item's index in the list given
 * to setItems, and its text.
 */
public class WheelView extends ScrollView {

	/** Width the divider lines are drawn across; DividerDrawable sets it when drawing. */
	int viewWidth;

	/** Paint of the divider lines. */
	Paint paint;

	int itemHeight;

	/** Scroll position when the snapper last looked. */
	int lastScrollY;

	/** Index of the selected item among the items plus the blank rows at both ends. */
	int selectedItem;

	/** Number of rows shown above and below the selection, also the blank rows at each end. */
	int firstItem = 1;

	Runnable scrollerTask;

	int scrollDelay = 50;

	private LinearLayout itemLayout;

	private List<String> items = new ArrayList<String>();

	private Callback listener;

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		setVerticalScrollBarEnabled(false);
		itemLayout = new LinearLayout(context);
		itemLayout.setOrientation(LinearLayout.VERTICAL);
		addView(itemLayout);

		paint = new Paint();
		paint.setColor(Color.parseColor("#83cde6"));
		paint.setStrokeWidth(dpToPx(1));
		scrollerTask = new WheelSnapper(this);
		setBackgroundDrawable(new DividerDrawable(this));
	}

	private int dpToPx(float dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setOffset(int offset) {
		this.firstItem = offset;
	}

	/**
	 * Replaces the items. Blank rows are added at both ends so that the first and last item can
	 * reach the middle.
	 */
	public void setItems(List<String> list) {
		items = new ArrayList<String>();
		for (int i = 0; i < firstItem; i++) {
			items.add("");
		}
		items.addAll(list);
		for (int i = 0; i < firstItem; i++) {
			items.add("");
		}

		itemLayout.removeAllViews();
		for (String item : items) {
			itemLayout.addView(createItemView(item));
		}
		requestLayout();
	}

	private TextView createItemView(String text) {
		TextView view = new TextView(getContext());
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		view.setSingleLine(true);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		view.setTextColor(Color.parseColor("#333333"));
		view.setGravity(Gravity.CENTER);
		int padding = dpToPx(15);
		view.setPadding(padding, padding, padding, padding);
		view.setText(text);
		if (itemHeight == 0) {
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = view.getMeasuredHeight();
		}
		return view;
	}

	/**
	 * Selects the item at position in the list given to setItems and scrolls it to the middle.
	 * The listener is not told.
	 */
	public void setSeletion(int position) {
		selectedItem = position + firstItem;
		post(new ScrollToItemRunnable(this, position));
	}

	public void setOnWheelViewListener(Callback listener) {
		this.listener = listener;
	}

	/**
	 * The tops of the two divider lines around the middle row, from the view's top.
	 */
	int[] getLinePositions() {
		return new int[] { itemHeight * firstItem, itemHeight * (firstItem + 1) };
	}

	void onSelectionChanged() {
		if (listener != null) {
			listener.report(selectedItem - firstItem, items.get(selectedItem));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The wheel is as tall as the rows it shows: the selection and firstItem rows each side.
		if (itemHeight > 0) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * (firstItem * 2 + 1),
					MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When the finger lifts, the snapper starts watching for the scroll (or fling) to stop.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			lastScrollY = getScrollY();
			removeCallbacks(scrollerTask);
			postDelayed(scrollerTask, scrollDelay);
		}
		return super.onTouchEvent(ev);
	}
}
