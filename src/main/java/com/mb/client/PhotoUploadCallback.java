package com.mb.client;

import android.widget.Toast;

import com.mb.cl.dialog.LoadingDialog;
import com.mb.cl.qiniu.ImageInfo;
import com.mb.cl.qiniu.UploadHost;
import com.mb.cl.qiniu.UploadListener;
import com.mb.cl.util.LogUtil;

import java.util.ArrayList;

/**
 * Uploads picked photos one at a time: pendingFiles holds the files still to send, with the
 * current one at its head. Each success records the returned URL and starts the next, and the last
 * success closes the dialog and publishes the bulletin with the kept title and content. For three
 * files, publish runs after the third onSuccess.
 */
class PhotoUploadCallback implements UploadListener {
    final GroupBulletinPublishActivity activity;

    private final ArrayList pendingFiles;

    private final LoadingDialog dialog;

    private final String bulletinTitle;

    private final String bulletinContent;

    PhotoUploadCallback(GroupBulletinPublishActivity activity,
            ArrayList pendingFiles, LoadingDialog dialog,
            String bulletinTitle, String bulletinContent) {
        super();
        this.activity = activity;
        this.pendingFiles = pendingFiles;
        this.dialog = dialog;
        this.bulletinTitle = bulletinTitle;
        this.bulletinContent = bulletinContent;
    }

    @Override
    public void onProgress(String key, double percent) {
    }

    @Override
    public void onSuccess(ImageInfo imginfo) {
        LogUtil.logDebug("uploadpic", "上传图片成功－－" + imginfo.getUrl());
        activity.uploadedUrls.add(imginfo.getUrl());
        pendingFiles.remove(pendingFiles.get(0));
        if (pendingFiles.size() > 0) { // 递归上传
            activity.uploader.uploadLocalFile(UploadHost.clinkWeb,
                    (String) pendingFiles.get(0));
        } else {
            dialog.dismiss();
            activity.publish(bulletinTitle, bulletinContent);
        }
    }

    @Override
    public void onError(int code, String message) {
        // An error stops the chain: the dialog closes, the remaining files are dropped and publish
        // is not called, while URLs from earlier successes stay in uploadedUrls.
        dialog.dismiss();
        pendingFiles.clear();
        Toast.makeText(activity.context, "图片上传失败", Toast.LENGTH_SHORT).show();
    }
}
