/*
 * Save button handler that asks the activity's imageSaver to save the currently selected image URL
 * asynchronously.
 */
package com.mb.client;

import android.view.View;

class ZoomSaveListener implements View.OnClickListener {
    final ZoomImageShowActivity activity;

    ZoomSaveListener (ZoomImageShowActivity zoomImageShowActivity) {
        activity = zoomImageShowActivity;
    }

    @Override
    public void onClick(View v) {
        activity.imageSaver.saveImageAsync(activity.currentPicUrl);
    }
}
