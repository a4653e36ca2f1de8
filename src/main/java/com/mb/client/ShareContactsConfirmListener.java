/*
 * Confirm callback that opens a chat for the stored title and key with the list activity's
 * shareData. shareData is read when confirm runs, not when the listener is built. Cancel does
 * nothing.
 */
package com.mb.client;

import com.mb.cl.dialog.ConfirmListener;

class ShareContactsConfirmListener implements ConfirmListener {
    private final String title;
    final ShareContactsListActivity outer;
    private final String key;

    ShareContactsConfirmListener(ShareContactsListActivity outer, String title,
                                 String key) {
        this.outer = outer;
        this.title = title;
        this.key = key;
    }

    @Override
    public void cancel() {
        // nothing to do
    }

    @Override
    public void confirm() {
        outer.openChat(title, key, outer.shareData);
    }
}
