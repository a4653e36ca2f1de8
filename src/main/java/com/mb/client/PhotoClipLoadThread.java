package com.mb.client;

import com.c.a.b.a.f;
import com.mb.cl.common.ImageOptions;

class PhotoClipLoadThread extends Thread {
    final UserUploadPhotoClipPictureActivity activity;

    PhotoClipLoadThread(UserUploadPhotoClipPictureActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // Size bound is the screen width and height.
        f imageSize = new f(activity.screenWidth, activity.screenHeight);
        activity.bitmap = com.c.a.b.g_2.a().a("file://" + activity.imagePath, imageSize,
                ImageOptions.createNoCacheOptions());
        // PhotoClipShowTask goes through handler3 and checks for a null or recycled bitmap.
        activity.handler3.post(new PhotoClipShowTask(this));
    }

}
