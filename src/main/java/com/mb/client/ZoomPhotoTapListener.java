/*
 * Tap handler attached to each PhotoView: when the back button is GONE a tap shows both back and
 * save buttons, in any other state it hides both, so the save button follows the back button.
 */
package com.mb.client;

import android.view.View;

class ZoomPhotoTapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener {

    final ZoomImagePagerAdapter adapter;

    ZoomPhotoTapListener(ZoomImagePagerAdapter zoomImagePagerAdapter) {
        adapter = zoomImagePagerAdapter;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        if (adapter.activity.backButton.getVisibility() == View.GONE) {
            adapter.activity.backButton.setVisibility(View.VISIBLE);
            adapter.activity.saveButton.setVisibility(View.VISIBLE);
        } else {
            adapter.activity.backButton.setVisibility(View.GONE);
            adapter.activity.saveButton.setVisibility(View.GONE);
        }
    }
}
