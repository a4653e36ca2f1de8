/*
 * Forwards upload progress from the Qiniu SDK to the uploader's listener, keyed by the target file
 * name used for the upload.
 */
package com.mb.cl.qiniu;

import com.qiniu.android.storage.UpProgressHandler;

class ProgressListener implements UpProgressHandler {

    final QiNiuUploader uploader;

    ProgressListener(final QiNiuUploader uploader) {
        super();
        this.uploader = uploader;
    }

    @Override
    public void progress(String key, double percent) {
        uploader.listener.onProgress(key, percent);

    }

}
