package com.mb.cl.adapter;

import android.content.Intent;
import android.view.View;

import com.mb.client.UserHomePagerActivity;
import com.mb.cl.db.entity.GroupMemberRecord;

/**
 * Opens the profile page for a group chat speaker. Clicks are ignored while the member record is
 * null, which happens when the row was bound before the speaker was loaded.
 */
class OpenProfileListener implements View.OnClickListener {
    final  ChatMessageAdapter adapter;
    private final GroupMemberRecord speaker;

    OpenProfileListener( ChatMessageAdapter adapter, GroupMemberRecord speaker) {
        this.adapter = adapter;
        this.speaker = speaker;
    }

    @Override
    public void onClick(View v) {
        if (speaker != null) {
            Intent i = new Intent(adapter.context, UserHomePagerActivity.class);
            // getUserId must hold a decimal integer; anything else makes parseInt throw
            // NumberFormatException and the click crashes.
            i.putExtra("userId", Integer.parseInt(speaker.getUserId()));
            i.putExtra("userName", "");
            i.putExtra("avatar", "");
            adapter.context.startActivity(i);
        }
    }
}
