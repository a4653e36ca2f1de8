/*
 * Logs in with the trimmed account and the hash of the trimmed password, then saves the account
 * and turns auto login on. Success sends 2001; an MBIdException sends 2002 with the error text.
 */
package com.mb.client;

import com.mb.cl.account.AccountManager;
import com.mb.cl.account.JidCache;
import com.mb.cl.common.MBIdException;
import com.mb.cl.util.Analytics;
import com.mb.cl.util.AppPreferences;

/**
 * 后台登录处理
 */
class LoginTask implements Runnable {
    final LoginActivity activity;

    LoginTask(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            AccountManager.login(activity,
                    activity.accountInput.getText().toString().trim(),
                    Analytics.hash(activity.passwordInput.getText().toString()
                            .trim()));
            // Preferences are written only after login returns, so a failed login leaves the
            // stored account and auto-login flag unchanged.
            AppPreferences pref = new AppPreferences(activity);
            pref.setAccount(activity.accountInput.getText().toString().trim());
            pref.setAutoLogin(true);
            
            JidCache.getInstance(activity);

            activity.sendEmptyMessage(2001);
        } catch (MBIdException e) {
            e.printStackTrace();
            activity.sendMessage(2002, e.getMessage());
        }
    }
}
