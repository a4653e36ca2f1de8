/*
 * Page change listener for the image viewer that records the selected page's URL in currentPicUrl,
 * which ZoomSaveListener later saves; a position outside picUrls throws, is printed, and the
 * previous URL stays.
 */
package com.mb.client;

import android.support.v4.view.ViewPager;
import android.util.Log;

class ZoomPageListener implements ViewPager.OnPageChangeListener{

    final ZoomImageShowActivity activity;

    ZoomPageListener (ZoomImageShowActivity zoomImageShowActivity) {
        activity = zoomImageShowActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        try {
            Log.e("mmicoo","this is position 3  "+position);
            activity.currentPicUrl = activity.picUrls.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
