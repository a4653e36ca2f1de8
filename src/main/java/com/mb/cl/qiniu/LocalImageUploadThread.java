package com.mb.cl.qiniu;

import android.graphics.Bitmap;

import com.c.a.b.d_2;
import com.c.a.b.f_2;
import com.c.a.b.g_2;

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
    	d_2 options = new f_2().a(true).c(false).b(false).a(com.c.a.b.a.e.EXACTLY).a(Bitmap.Config.RGB_565).e(true).c();
        Bitmap bitmap =  g_2.a().a("file://" + path, options);
    	uploader.saveAndUpload(host, bitmap, ImageFormat.JPEG);
    }

}
