/*
 * ViewPager that moves to the next page every 3 seconds and treats a tap as a click on the current
 * page. startAutoScroll schedules a BannerTimerTask on a Timer. A touch down cancels that timer,
 * and touch up restarts it if auto-scroll is still enabled. A touch that stays within 5 px of its
 * down point counts as a tap and clicks the child whose Integer tag equals the current item.
 */
package com.mb.cl.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;

/**
 * 轮播视图
 */
public class BannerView extends ViewPager
{
	/**
	 * 自动轮播定时器
	 */
	Timer autoScrollTimer;
	
	/**
	 * 是否自动轮播,默认开启
	 */
	private boolean autoScrollEnabled = true;
	
	/**
	 * 当前页面索引
	 */
	int currentPage;
	
	Context context;

	public BannerView(Context context) {
		super(context);
		this.context = context;
	}
	
	public BannerView(Context context, AttributeSet attris) {
		super(context,attris);
		this.context = context;
	}

	boolean isDragging = false;

	float downX = 0;
	float downY = 0;

	/**
	 * 开启自动轮播
	 */
    public void startAutoScroll()
    {
        if (this.autoScrollTimer == null)
        {
            this.autoScrollTimer = new Timer();
            this.autoScrollEnabled = true;
        }

        // This runs even when a timer already exists, adding another task to it. The first tick
        // comes after 3000 ms, then one every 3000 ms.
        this.autoScrollTimer.schedule(new BannerTimerTask(this), 3000, 3000);
    }
    
    /**
     * 关闭自动轮播
     */
    public void stopAutoScroll()
    {
        if (this.autoScrollTimer != null)
        {
            this.autoScrollTimer.cancel();
        }

        // A cancelled Timer cannot take new tasks, so the field is cleared and startAutoScroll
        // builds a new one.
        this.autoScrollTimer = null;
        this.autoScrollEnabled = false;
    }

    /**
     * 拦截所有触摸事件，并禁止父控件拦截
     */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		// Returning true sends every gesture to this view's onTouchEvent, including taps aimed at
		// the pages.
		super.requestDisallowInterceptTouchEvent(true);
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			
			if (autoScrollTimer != null)
            {
                autoScrollTimer.cancel();
            }

            autoScrollTimer = null;
			
			break;

		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getX() - downX) > 5 || Math.abs(event.getY() - downY) > 5) {
				isDragging = true;
			}
			break;

		case MotionEvent.ACTION_UP:

			if (this.autoScrollEnabled)
            {
                startAutoScroll();
            }
			
			for (int ind = 0; ind < getChildCount(); ind++) {
				if (!isDragging) {
					View child = getChildAt(ind);
					// Page children must carry an Integer tag equal to their item position, or the
					// cast here fails.
					if (((Integer) child.getTag()) == getCurrentItem()
							&& child != null) {
						child.performClick();
						break;
					}
				}
			}
			isDragging = false;
			
			break;
		}

		return true;
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
		currentPage = item;
		postInvalidate();
	}
}
