/*
 * Reacts to chat connection errors that report a conflicting login by sending the user to
 * MainActivity. The other connection callbacks do nothing.
 */
package com.mb.cl.common;

import android.content.Intent;

import com.mb.client.MainActivity;
import com.mb.cl.util.LogUtil;
import com.rallano.sdk.chat.core.ChatCallback;

class ConflictListener implements ChatCallback {

    final MBApplication application;

    ConflictListener(MBApplication application) {
        this.application = application;
    }

    @Override
    public void onReconnecting() {
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onReconnected() {

    }

    @Override
    public void onConnectionError(String reason) {
        // The match is a case-sensitive substring test, so any reason text containing "conflict"
        // triggers it. A null reason is ignored.
        if (reason != null && reason.contains("conflict")) {
            LogUtil.logInfo("application received a conflict login and go to main");
            Intent intent = new Intent(application.getApplicationContext(), MainActivity.class);
            // NEW_TASK is needed because the activity is started from the application rather than
            // from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("conflict", true);
            application.startActivity(intent);
        }
    }
}
