/*
 * Background job that NoticeWebListener.onReLogin runs under a loading dialog. It tries
 * AccountManager.restoreSession and, on success, posts the relogin message to NoticeActivity with
 * code 9. When the restore returns false nothing is posted, and an MBIdException is only logged.
 */
package com.mb.client;

import com.mb.cl.account.AccountManager;
import com.mb.cl.common.MBApplication;
import com.mb.cl.common.MBIdException;

class NoticeMessageTask implements Runnable {
    private final String message;
    final NoticeWebListener outer;

    NoticeMessageTask(NoticeWebListener outer, String message) {
        this.outer = outer;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            if (false) {
                throw (MBIdException) null;
            }
            if (AccountManager.restoreSession(MBApplication.getInstance())) {
                outer.outer.sendMessage(9, message);
            }

        } catch (MBIdException e) {
            e.printStackTrace();
        }
    }
}
