/*
 * Confirm callback for NoticeWebListener's replaced-login dialog. It reaches NoticeActivity
 * through outer.outer, finishes it, and then starts LoginActivity.
 */
package com.mb.client;

import android.content.Intent;

import com.mb.cl.dialog.ConfirmListener2;

class NoticeLoginRedirectListener implements ConfirmListener2 {
    final NoticeWebListener outer;

    NoticeLoginRedirectListener(NoticeWebListener outer) {
        this.outer = outer;
    }

    @Override
    public void confirm() {
        outer.outer.finish();
        outer.outer.startActivity(new Intent(outer.outer.context, LoginActivity.class));
    }
}
