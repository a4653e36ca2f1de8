/*
 * Handles a click on a failed mix message's resend icon by showing a confirmation dialog with no
 * title; the actual resend happens in ResendConfirmListener when the user confirms.
 */
package com.mb.cl.adapter;

import android.view.View;

import com.mb.cl.dialog.ConfirmDialog;
import com.rallano.sdk.chat.core.ChatMessage;

class ResendClickListener implements View.OnClickListener {
    final  ChatMessageAdapter adapter;
    private final ChatMessage message;

    ResendClickListener( ChatMessageAdapter adapter,
            ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        new ConfirmDialog(adapter.context, null, "你确定要重发消息吗？",
                new ResendConfirmListener(this, message)).show();
    }

}
