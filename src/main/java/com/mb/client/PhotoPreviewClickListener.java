/*
 * Opens the picture viewer for one picked photo by passing its local path as a file URL.
 */
package com.mb.client;

import android.content.Intent;
import android.view.View;

class PhotoPreviewClickListener implements View.OnClickListener {
    final GroupBulletinPublishActivity activity;

    private final String imagePath;

    PhotoPreviewClickListener(GroupBulletinPublishActivity activity,
            String imagePath) {
        super();
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, PicShowActivity.class);
        intent.putExtra("img_url", "file://" + imagePath);
        activity.context.startActivity(intent);
    }
}
