package com.mb.client;

import android.view.View;

class ZoomPhotoTapListener implements b.a.a.a.j {

    final ZoomImagePagerAdapter adapter;

    ZoomPhotoTapListener(ZoomImagePagerAdapter zoomImagePagerAdapter) {
        adapter = zoomImagePagerAdapter;
    }

    @Override
    public void a(View view, float x, float y) {
        // A tap shows or hides both buttons; backButton's state decides, and saveButton is set the
        // same way.
        if (adapter.activity.backButton.getVisibility() == View.GONE) {
            adapter.activity.backButton.setVisibility(View.VISIBLE);
            adapter.activity.saveButton.setVisibility(View.VISIBLE);
        } else {
            adapter.activity.backButton.setVisibility(View.GONE);
            adapter.activity.saveButton.setVisibility(View.GONE);
        }
    }
}
