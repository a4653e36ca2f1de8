package com.mb.cl.qiniu;

import com.e.a.b.m;

class ProgressListener implements m {

    final QiNiuUploader uploader;

    ProgressListener(final QiNiuUploader uploader) {
        super();
        this.uploader = uploader;
    }

    @Override
    public void a(String key, double percent) {
        uploader.listener.onProgress(key, percent);

    }

}
