/*
 * Follow-up posted by PhotoClipLoadThread after decoding: a null or recycled bitmap shows a
 * failure toast and closes the activity, otherwise the bitmap goes into clipView and the loading
 * background is hidden.
 */
package com.mb.client;

import android.view.View;
import android.widget.Toast;

class PhotoClipShowTask implements Runnable {

    final PhotoClipLoadThread thread;

    PhotoClipShowTask(PhotoClipLoadThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        if (thread.activity.bitmap == null || thread.activity.bitmap.isRecycled()) {
            Toast.makeText(thread.activity.getApplicationContext(), "图片处理失败", Toast.LENGTH_SHORT).show();
            thread.activity.finish();
        } else {
            thread.activity.clipView.setImageBitmap(thread.activity.bitmap);
            thread.activity.loadingBg.setVisibility(View.GONE);
        }
    }

}
