/*
 * Forwards chat connection state changes to the main activity: every callback sends message -9
 * with an empty payload, and a connection error whose reason contains "conflict" also calls
 * showConflict.
 */
package com.mb.client;

import com.mb.cl.util.LogUtil;
import com.rallano.sdk.chat.core.ChatCallback;

class ChatConnectionListener implements ChatCallback {
    final MainActivity activity;

    ChatConnectionListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReconnecting() {
        activity.sendMessage(-9, "");
    }

    @Override
    public void onConnectionError(String reason) {
        LogUtil.logInfo("main - chat onDisConnected " + reason);
        activity.sendMessage(-9, "");
        // A null reason skips the conflict check; the -9 message has already been sent either way.
        if (reason != null && reason.contains("conflict")) {
            activity.showConflict();
        }
    }

    @Override
    public void onReconnected() {
        LogUtil.logInfo("main - chat onReConnected");
        activity.sendMessage(-9, "");
    }

    @Override
    public void onConnected() {
        LogUtil.logInfo("main - chat connected");
        activity.sendMessage(-9, "");
    }
}
