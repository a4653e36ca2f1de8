package com.mb.client;

import com.mb.cl.dialog.ConfirmListener;
import com.mb.cl.dialog.LoadingDialogHelper;

/**
 * 启动退群线程
 */
class QuitGroupDialogListener implements ConfirmListener {
    final GroupSettingActivity activity;

    QuitGroupDialogListener(GroupSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void confirm() {
        // The task reaches the activity through this listener, and cancel does nothing.
        LoadingDialogHelper.showLoading(activity.context, new QuitGroupTask(this));
    }

    @Override
    public void cancel() {}
}
