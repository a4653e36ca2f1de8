package com.mb.client;

import android.view.View;

/**
 * Removes one picked photo: its key leaves picPaths and its view leaves picContainer, keeping the
 * stored paths and the shown photos in step.
 */
class PhotoRemoveClickListener implements View.OnClickListener {
    final GroupBulletinPublishActivity activity;

    private final String key;

    private final View photoView;

    PhotoRemoveClickListener(GroupBulletinPublishActivity activity,
            String key, View photoView) {
        super();
        this.activity = activity;
        this.key = key;
        this.photoView = photoView;
    }

    @Override
    public void onClick(View v) {
        activity.picPaths.remove(key);
        activity.picContainer.removeView(photoView);
    }
}
