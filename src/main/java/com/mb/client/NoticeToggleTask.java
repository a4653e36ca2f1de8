/*
 * Flips the notice activity's popupChecked flag and stores the opposite value under the notice id
 * as a string, so a flag that becomes true is saved as false. It then posts code 98 with the
 * clicked view.
 */
package com.mb.client;

import android.view.View;

class NoticeToggleTask implements Runnable {
    private final View view;
    final NoticeActivity outer;

    NoticeToggleTask(NoticeActivity outer, View view) {
        this.outer = outer;
        this.view = view;
    }

    @Override
    public void run() {
        outer.popupChecked = !outer.popupChecked;
        outer.popupStateStore.setNoticePopup(outer.noticeId + "", !outer.popupChecked);
        outer.sendMessage(98, view);
    }
}
