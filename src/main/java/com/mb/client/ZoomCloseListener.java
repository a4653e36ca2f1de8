/*
 * Click handler for the close control of the zoomable image viewer; it finishes
 * ZoomImageShowActivity.
 */
package com.mb.client;

import android.view.View;

class ZoomCloseListener implements View.OnClickListener{
    final ZoomImageShowActivity activity;

    ZoomCloseListener (ZoomImageShowActivity zoomImageShowActivity) {
        activity = zoomImageShowActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
