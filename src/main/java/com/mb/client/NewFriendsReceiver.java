package com.mb.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mb.cl.common.ActionNames;

class NewFriendsReceiver extends BroadcastReceiver {
    final NewFriendsActivity outer;

    NewFriendsReceiver(NewFriendsActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the message notice action calls loadNewFriends, and every other action is ignored.
        if (intent.getAction().equals(ActionNames.messageNoticeAction)) {
            outer.loadNewFriends();
        }
    }
}
