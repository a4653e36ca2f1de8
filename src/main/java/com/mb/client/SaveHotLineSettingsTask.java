package com.mb.client;

import com.mb.cl.account.MessageDbUtils;
import com.mb.cl.account.SyncStateStore;

/**
 * Clears the hotline's local chat data: it resets the sync id flag for the jid, deletes its
 * messages through both message delete calls, marks resultChanged and then sends
 * CLEAR_MESSAGE_WHAT.
 */
class SaveHotLineSettingsTask implements Runnable {
    final HotLineSettingActivity activity;

    SaveHotLineSettingsTask(HotLineSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        SyncStateStore.clearIdsFlag(activity.context, activity.jid);
        MessageDbUtils.deleteMessagesByJid(activity.context, activity.jid);
        MessageDbUtils.deleteGroupMessagesByJid(activity.context, activity.jid);
        // resultChanged is set before the message is sent, so it is already true when
        // CLEAR_MESSAGE_WHAT is handled.
        activity.resultChanged = true;

        activity.sendEmptyMessage(activity.CLEAR_MESSAGE_WHAT);
    }
}
