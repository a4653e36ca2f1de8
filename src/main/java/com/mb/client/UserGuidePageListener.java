/*
 * Page-change listener for the guide pager. The skip view is hidden on the last page and shown on
 * every other, so with four guide images it hides at position 3 and reappears at position 2.
 * Scroll events are ignored.
 */
package com.mb.client;

import android.support.v4.view.ViewPager;
import android.view.View;

class UserGuidePageListener implements ViewPager.OnPageChangeListener {
    final UserGuideActivity outer;

    UserGuidePageListener(UserGuideActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        // nothing to do
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // nothing to do
    }

    @Override
    public void onPageSelected(int position) {
        if (position == (outer.guideImages.length - 1)) {
            outer.skipView.setVisibility(View.GONE);
        } else {
            outer.skipView.setVisibility(View.VISIBLE);
        }
    }
}
