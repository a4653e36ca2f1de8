/*
 * Opens the group chat for the tapped list row, passing chat type, group jid and group name, and
 * forwards any share data held by the list activity.
 */
package com.mb.client;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mb.cl.db.entity.GroupRecord;
import com.rallano.sdk.chat.core.ChatType;

/**
 * 进入群聊天
 */
class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final GroupListActivity activity;

    GroupItemClickListener(GroupListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // An already open chat screen is finished first so only one stays on the stack; a failure
        // there is logged and the new chat still opens.
        try { // 关闭已打开的聊天界面，防止堆栈
            if (ChatMainActivity.instance != null)
                ChatMainActivity.instance.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(activity, ChatMainActivity.class);
        intent.putExtra("type", ChatType.GROUPCHAT.ordinal()).putExtra("jid",
                ((GroupRecord) activity.adapter.getItem(position)).getJid()).putExtra("username",
                ((GroupRecord) activity.adapter.getItem(position)).getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // When share data is present it travels as share_data, and the list activity finishes
        // right after starting the chat.
        if (activity.extras != null) {
            intent.putExtra("share_data", activity.extras);
        }
        activity.startActivity(intent);
        if (activity.extras != null) {
            activity.finish();
        }
    }
}
