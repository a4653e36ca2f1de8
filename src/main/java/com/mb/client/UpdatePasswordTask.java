/*
 * Background job that passes the old and new passwords, each hashed with Analytics.hashPassword,
 * to ProfileApi.updatePassword. On success it posts msgPasswordChanged to the activity. An
 * MBIdException is logged and its message is shown as a toast, and no success message is posted.
 */
package com.mb.client;

import com.mb.cl.account.ProfileApi;
import com.mb.cl.common.MBIdException;
import com.mb.cl.util.Analytics;

class UpdatePasswordTask implements Runnable {
    private final String oldPassword;
    private final String newPassword;
    final UpdatePasswordActivity outer;

    UpdatePasswordTask(UpdatePasswordActivity outer, String oldPassword,
                       String newPassword) {
        this.outer = outer;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    public void run() {
        try {
            ProfileApi.updatePassword(outer.context, Analytics.hashPassword(oldPassword), Analytics.hashPassword(newPassword));
            outer.sendEmptyMessage(outer.msgPasswordChanged);

        } catch (MBIdException e) {
            e.printStackTrace();
            // 显示错误消息
            outer.showToast(e.getMessage());
        }
    }
}
