/*
 * Bundle confirm callback for the share contact list. It opens a chat with the stored title, the
 * key and the bundle given to confirm. A title that ChatUtils.isEmpty reports as empty turns
 * confirm into a no-op.
 */
package com.mb.client;

import android.os.Bundle;

import com.mb.cl.dialog.BundleConfirmListener;
import com.rallano.sdk.chat.util.ChatUtils;

class ShareContactsBundleListener implements BundleConfirmListener {
    private final String title;
    final ShareContactsListActivity outer;
    private final String key;

    ShareContactsBundleListener(ShareContactsListActivity outer, String title,
                                String key) {
        this.outer = outer;
        this.title = title;
        this.key = key;
    }

    @Override
    public void confirm(Bundle data) {
        if (!ChatUtils.isEmpty(title)) {
            // 不为空才发送消息
            outer.openChat(title, key, data);
        }
    }
}
