package com.mb.client;

import android.view.View;

/**
 * Opens the auto-quit dialog through the activity on tap; this listener stores nothing itself.
 */
class HideConfigSaveClickListener implements View.OnClickListener {
    final HideConfigActivity activity;

    HideConfigSaveClickListener(HideConfigActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showAutoQuitDialog();
    }
}
