/*
 * Edit-dialog callback that copies the confirmed text to the clipboard through the legacy
 * android.text.ClipboardManager and then shows a long toast; cancel does nothing.
 */
package com.mb.client;

import android.text.ClipboardManager;

import com.mb.cl.dialog.EditConfirmListener;
import com.mb.cl.util.MessageUtil;

class NoticeCopyListener implements EditConfirmListener {
    final NoticeActivity outer;

    NoticeCopyListener(NoticeActivity outer) {
        this.outer = outer;
    }

    @Override
    public void cancel() {
        // nothing to do
    }

    @Override
    public void confirm(String text) {
        // CLIPBOARD_SERVICE is a static Context constant, read here through the instance.
        ClipboardManager clip = (ClipboardManager) outer.context
                .getSystemService(outer.context.CLIPBOARD_SERVICE);
        clip.setText(text);
        MessageUtil.showLongToast("已复制");
    }
}
