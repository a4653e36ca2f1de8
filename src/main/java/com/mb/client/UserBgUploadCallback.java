/*
 * Upload callback for a background the user picked. A failure shows the upload-failed toast and
 * leaves the shop open, while a success hands the returned file to finishWithPicUrl. Both handlers
 * ignore the type argument, and cancel does nothing.
 */
package com.mb.client;

import android.widget.Toast;

import com.kofsoft.mobile.R;
import com.mb.cl.util.AvatarCallback;

class UserBgUploadCallback implements AvatarCallback {
    final UserBgShopActivity outer;

    UserBgUploadCallback(UserBgShopActivity outer) {
        this.outer = outer;
    }

    @Override
    public void cancel() {
        // nothing to do
    }

    @Override
    public void onAvatarFailed(int type) {
        Toast.makeText(outer.context,
                R.string.upload_pic_failed,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAvatarUploaded(int type, String file) {
        // The toast shows first, then the uploaded file is passed to finishWithPicUrl.
        Toast.makeText(outer.context,
                R.string.upload_pic_success,
                Toast.LENGTH_SHORT).show();
        outer.finishWithPicUrl(file);
    }

}
