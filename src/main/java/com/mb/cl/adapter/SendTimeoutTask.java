/*
 * Runs 30 seconds after the server accepts a send. Unless markSendSuccess has set SUCCESS by then,
 * it marks the message FAIL and asks the adapter to show the failure on the UI thread.
 */
package com.mb.cl.adapter;

import com.rallano.sdk.chat.core.ChatMessage;
import com.rallano.sdk.chat.core.SendStatus;

class SendTimeoutTask implements Runnable {
    final  TimedSendCallback callback;
    private final ChatMessage message;
    private final ChatViewHolder holder;

    SendTimeoutTask(final TimedSendCallback callback,
            final ChatMessage message, final ChatViewHolder holder) {
        this.callback = callback;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void run() {
        if (message.getStatus() != SendStatus.SUCCESS) {
            message.setStatus(SendStatus.FAIL);
            callback.adapter.postSendFailed(message, holder);
        }
    }
}
