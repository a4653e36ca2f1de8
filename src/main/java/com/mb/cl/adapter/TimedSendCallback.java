/*
 * Send callback used for image messages. An error marks the message failed at once; acceptance
 * does not mark success but starts a 30-second SendTimeoutTask, so success depends on a later
 * markSendSuccess call for the same packet id.
 */
package com.mb.cl.adapter;

import android.os.Handler;
import android.util.Log;

import com.rallano.sdk.chat.core.ChatMessage;
import com.rallano.sdk.chat.core.SendCallback;
import com.rallano.sdk.chat.core.SendStatus;

class TimedSendCallback implements SendCallback {
    final ChatMessageAdapter adapter;
    private final ChatMessage message;
    private final ChatViewHolder holder;

    TimedSendCallback( ChatMessageAdapter adapter, ChatMessage message,
            ChatViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        Log.v("chat send", "send message success and msgid is " + message.getPacketId());
        // The no-argument Handler binds to the calling thread's Looper, so onSuccess must run on a
        // thread that has one, such as the main thread, or this constructor throws.
        Handler handler = new Handler();
        // mark as failed if no success arrives within 30 seconds
        SendTimeoutTask task = new SendTimeoutTask(this, message, holder);
        handler.postDelayed(task, 30000L);
    }

    @Override
    public void onError(int errorCode) {
        message.setStatus(SendStatus.FAIL);
        adapter.postSendFailed(message, holder);
    }
}
