/*
 * Pre-share login check run in the background. When the chat client is already logged in, it posts
 * 9 at once; otherwise it tries AccountManager.restoreSession and posts 9 on success. A false
 * result or an MBIdException falls through to post 8, so each run sends exactly one of the two
 * messages.
 */
package com.mb.client;

import com.mb.cl.account.AccountManager;
import com.mb.cl.common.MBIdException;
import com.rallano.sdk.chat.core.IMCoreClient;

class ShareContactsCheckTask implements Runnable {
    final ShareContactsListActivity outer;

    ShareContactsCheckTask(ShareContactsListActivity outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (!IMCoreClient.getInstance().isLoggedIn()) {
            try {
                if (false) {
                    throw (MBIdException) null;
                }
                if (AccountManager.restoreSession(outer.context)) {
                    outer.sendEmptyMessage(9);
                    // This return keeps the fallback 8 from also being sent after a successful
                    // restore.
                    return;
                }
            } catch (MBIdException e) {
                e.printStackTrace();
            }

            outer.sendEmptyMessage(8);
        } else {
            outer.sendEmptyMessage(9);
        }
    }
}
