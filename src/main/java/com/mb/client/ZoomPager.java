/*
 * ViewPager for ZoomImageShowActivity whose touch interception catches any exception from the base
 * implementation, prints it and returns false, so the pager does not intercept that event.
 */
package com.mb.client;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

class ZoomPager extends ViewPager{
    final ZoomImageShowActivity activity;

    public ZoomPager (ZoomImageShowActivity zoomImageShowActivity, Context context) {
        super(context);
        activity = zoomImageShowActivity;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            result = super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
