/*
 * Worker thread that decodes the chosen image file synchronously through Universal Image Loader,
 * with the screen size as target and no caching, stores it in activity.bitmap, then posts
 * PhotoClipShowTask to handler3 to show the result.
 */
package com.mb.client;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.mb.cl.common.ImageOptions;

class PhotoClipLoadThread extends Thread {
    final UserUploadPhotoClipPictureActivity activity;

    PhotoClipLoadThread(UserUploadPhotoClipPictureActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        ImageSize imageSize = new ImageSize(activity.screenWidth, activity.screenHeight);
        activity.bitmap = com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImageSync("file://" + activity.imagePath, imageSize,
                ImageOptions.createNoCacheOptions());
        activity.handler3.post(new PhotoClipShowTask(this));
    }

}
