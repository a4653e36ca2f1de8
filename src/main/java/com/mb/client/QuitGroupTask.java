package com.mb.client;

import com.mb.cl.account.GroupApi;
import com.mb.cl.common.MBIdException;

/**
 * Leaves the group named by the settings activity's jid and sends quitGroupWhat only on success;
 * on failure it shows the error text as a toast and sends nothing.
 */
class QuitGroupTask implements Runnable {
    final QuitGroupDialogListener parent;

    QuitGroupTask(QuitGroupDialogListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void run() {
        try {
            GroupApi.quitGroup(parent.activity.context, parent.activity.jid);
            parent.activity.sendEmptyMessage(parent.activity.quitGroupWhat);
        } catch (MBIdException e) {
            e.printStackTrace();
            parent.activity.showToast(e.getMessage());
        }
    }
}
