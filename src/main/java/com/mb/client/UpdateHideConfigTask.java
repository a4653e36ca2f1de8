package com.mb.client;

import com.mb.cl.account.SystemApi;
import com.mb.cl.common.MBIdException;

/**
 * Sends the device setting to the server as the inverse of hidden, then stores hidden as
 * multiAccount on the activity and in its settings and shows a success toast.
 */
class UpdateHideConfigTask implements Runnable {
    final HideConfigActivity activity;

    private final boolean hidden;

    UpdateHideConfigTask(HideConfigActivity activity, boolean hidden) {
        super();
        this.activity = activity;
        this.hidden = hidden;
    }

    @Override
    public void run() {
        try {
            SystemApi.setUnlimitedDevice(!hidden);
            activity.multiAccount = hidden;
            activity.settings.setMultiAccount(activity.multiAccount);
            activity.showToast("更改成功！");
        } catch (MBIdException e) {
            e.printStackTrace();
            activity.showToast(e.getMessage());
            // On failure nothing is stored; message -8 carries the requested value back to the
            // activity.
            activity.sendMessage(-8, hidden);
        }
    }
}
