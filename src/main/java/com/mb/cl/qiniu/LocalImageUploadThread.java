/*
 * Decodes a local image file on a background thread and passes the bitmap to
 * QiNiuUploader.saveAndUpload as JPEG. Decoding, saving, the token fetch and the upload start
 * therefore all run off the caller's thread.
 */
package com.mb.cl.qiniu;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;

class LocalImageUploadThread extends Thread {
    final QiNiuUploader uploader;
    private final UploadHost host;
    private final String path;

    LocalImageUploadThread(final QiNiuUploader uploader,final String path,UploadHost host) {
        super();
        this.uploader = uploader;
        this.path = path;
        this.host = host;
    }

    @Override
    public void run() {
    	DisplayImageOptions options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheOnDisc(false).cacheInMemory(false).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
        // If decoding fails, loadImageSync gives null; saving a null bitmap returns false, and
        // saveAndUpload then reports error -99 to the listener.
        Bitmap bitmap =  ImageLoader.getInstance().loadImageSync("file://" + path, options);
    	uploader.saveAndUpload(host, bitmap, ImageFormat.JPEG);
    }

}
