/*
 * Carries out a confirmed resend by resetting the message's status to NONE and refreshing the
 * adapter. The next time the row is bound, its status switch reaches the default branch and sends
 * the message again; cancel changes nothing.
 */
package com.mb.cl.adapter;

import com.mb.cl.dialog.ConfirmListener;
import com.rallano.sdk.chat.core.ChatMessage;
import com.rallano.sdk.chat.core.SendStatus;

class ResendConfirmListener implements ConfirmListener {
    final  ResendClickListener owner;
    private final ChatMessage message;

    ResendConfirmListener( ResendClickListener owner,
            ChatMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void cancel() {
        // 取消重发
    }

    @Override
    public void confirm() {
        // 开始重发
        message.setStatus(SendStatus.NONE); // 重置消息发送状态
        owner.adapter.notifyDataSetChanged();
    }

}
