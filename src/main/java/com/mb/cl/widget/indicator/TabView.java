/*
 * Tab label for a TabPageIndicator, styled through the vpiTabPageIndicatorStyle theme attribute.
 * It keeps the tab index set by its package and reads the indicator's maxTabWidth while measuring,
 * so a tab never ends up wider than that limit when the limit is set.
 */
package com.mb.cl.widget.indicator;

import android.content.Context;
import android.widget.TextView;

import com.kofsoft.mobile.R;

class TabView extends TextView {

    int index;
    final TabPageIndicator pager;

    public TabView(TabPageIndicator pager, Context context) {
        super(context, null, R.attr.vpiTabPageIndicatorStyle);
        this.pager = pager;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Re-measure if we went beyond our maximum size.
        if (pager.maxTabWidth > 0 && getMeasuredWidth() > pager.maxTabWidth) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(pager.maxTabWidth, MeasureSpec.EXACTLY),
                    heightMeasureSpec);
        }
    }
}
