package com.mb.client;

import android.view.View;

import com.mb.cl.common.MBApplication;
import com.mb.cl.util.Analytics;

import java.io.File;

/**
 * Builds a fresh target file path in the upload temp directory and opens the photo choose dialog
 * with it.
 */
class PublishPhotoClickListener implements View.OnClickListener {
    final GroupBulletinPublishActivity activity;

    PublishPhotoClickListener(GroupBulletinPublishActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The file name is the hash of the current time in milliseconds, so taps in different
        // milliseconds get different names.
        String tempFileName = MBApplication
                .getUploadTempDir(activity.context)
                + File.separator
                + Analytics.hash(String.valueOf(System
                        .currentTimeMillis()));
        activity.imagePicker.showChoosePhotoDialog(tempFileName);
    }
}
