/*
 * Plain holder for a chat row's name, avatar, time, remark, unread-count and tips views, keeping
 * the ChatListAdapter it was built with.
 */
package com.mb.cl.adapter;

import android.widget.TextView;

import com.mb.cl.widget.CircleImageView;

class ChatViewHolder2 {

    final ChatListAdapter adapter;

    TextView nameView;
    CircleImageView avatarView;
    TextView timeView;
    TextView remarkView;
    TextView unreadCountView;
    TextView tipsView;

    ChatViewHolder2(ChatListAdapter adapter) {
        this.adapter = adapter;
    }
}
