/*
 * Confirm callback for the search screen that opens a chat for the stored title and key with that
 * activity's shareData. shareData is read when confirm runs, and cancel does nothing.
 */
package com.mb.client;

import com.mb.cl.dialog.ConfirmListener;

class ShareContactsSearchConfirmListener implements ConfirmListener {
    private final String title;
    final ShareContactsSearchActivity outer;
    private final String key;

    ShareContactsSearchConfirmListener(ShareContactsSearchActivity outer,
                                       String title, String key) {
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
