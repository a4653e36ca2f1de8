/*
 * Handles the delete-conversation confirm dialog for the chat list row at a fixed position; cancel
 * does nothing.
 */
package com.mb.client;

import com.mb.cl.account.MessageDbUtils;
import com.mb.cl.db.entity.KeyedRecord;
import com.mb.cl.dialog.ConfirmListener;
import com.mb.cl.util.Analytics;

class MessageDeleteConfirm implements ConfirmListener{
    final ChatListFragment outer;
    private final int position;

    MessageDeleteConfirm(ChatListFragment chatlistfragment, int i) {
        outer = chatlistfragment;
        position = i;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void confirm() {
        Analytics.logEvent(outer.context, "MessageDelete");
        // Only a successful delete reloads the list via initView and tells MainActivity about the
        // key. If deleteConversation returns false, nothing changes on screen.
        if (MessageDbUtils.deleteConversation(outer.context, ((KeyedRecord)outer.chatAdapter.getItem(position)).getKey())) {
            outer.initView();
            MainActivity.getInstance().onNewMessage(((KeyedRecord)outer.chatAdapter.getItem(position)).getKey());
        }
    }
}
