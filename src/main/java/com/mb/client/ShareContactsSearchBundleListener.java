/*
 * Bundle confirm callback for the contact search results. openChat runs with the stored title, the
 * key and the supplied bundle only when ChatUtils.isEmpty reports a non-empty title; otherwise
 * confirm does nothing.
 */
package com.mb.client;

import android.os.Bundle;

import com.mb.cl.dialog.BundleConfirmListener;
import com.rallano.sdk.chat.util.ChatUtils;

class ShareContactsSearchBundleListener implements BundleConfirmListener {
    private final String title;
    final ShareContactsSearchActivity outer;
    private final String key;

    ShareContactsSearchBundleListener(ShareContactsSearchActivity outer,
                                      String title, String key) {
        this.outer = outer;
        this.title = title;
        this.key = key;
    }

    @Override
    public void confirm(Bundle data) {
        if (!ChatUtils.isEmpty(title)) {
            outer.openChat(title, key, data);
        }
    }
}
