/*
 * Persists one upload token and its deadline per UploadHost in the app preferences, through the
 * prefs and editor inherited from AppPreferences.
 */
package com.mb.cl.qiniu;

import android.content.Context;

import com.mb.cl.util.AppPreferences;

public class QiNiuTokenStore extends AppPreferences {
    private UploadHost host = UploadHost.clinkWeb;
    public QiNiuTokenStore(Context context,UploadHost host) {
        super(context);
        this.host = host;
    }

    public String getToken() {
        // The host name suffix keeps clinkWeb and clinkChat tokens apart; an unset token reads as
        // null.
        return prefs.getString("qi_niu_token"+host.name(), null);
    }

    public void saveDeadline(long deadline) {
        editor.putLong("qi_niu_token_deadline"+host.name(), deadline);
        // commit writes synchronously, so a read right after sees the new value.
        editor.commit();

    }

    public void setToken(String token) {

        editor.putString("qi_niu_token"+host.name(), token);
        editor.commit();
    }

    public long getDeadline() {
        // The default of 0 means an unsaved deadline always counts as expired.
        return prefs.getLong("qi_niu_token_deadline"+host.name(), 0L);
    }

}
