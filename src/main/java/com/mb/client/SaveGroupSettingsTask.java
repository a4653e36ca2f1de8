package com.mb.client;

import com.mb.cl.account.MessageDbUtils;
import com.mb.cl.account.SyncStateStore;

/**
 * Clears the group's local chat data: it resets the sync id flag for the jid, deletes its messages
 * from both message stores, marks groupChanged and then sends clearCacheWhat.
 */
class SaveGroupSettingsTask implements Runnable {
    final GroupSettingActivity activity;

    SaveGroupSettingsTask(GroupSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        SyncStateStore.clearIdsFlag(activity.context, activity.jid);
        MessageDbUtils.deleteMessagesByJid(activity.context, activity.jid);
        MessageDbUtils.deleteGroupMessagesByJid(activity.context, activity.jid);
        // groupChanged is set before the message is sent, so it is already true when
        // clearCacheWhat is handled.
        activity.groupChanged = true;
        activity.sendEmptyMessage(activity.clearCacheWhat);
    }
}
