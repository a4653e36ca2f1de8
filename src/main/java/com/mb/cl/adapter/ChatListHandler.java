/*
 * Message handler bound to a ChatListAdapter; handleMessage does nothing with any message it
 * receives.
 */
package com.mb.cl.adapter;

import android.os.Handler;
import android.os.Message;

class ChatListHandler extends Handler {

    final ChatListAdapter adapter;

    ChatListHandler(ChatListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
       
    }
}
