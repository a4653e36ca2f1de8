package com.mb.client;

import android.widget.CompoundButton;

/**
 * Saves each switch change through saveAutoLogout, except the one change that arrives while
 * autoLogoutPending is set; that change is skipped and the flag is cleared, so the next change
 * saves again.
 */
class HideConfigSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final HideConfigActivity activity;

    HideConfigSwitchListener(HideConfigActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean check) {
        if (!activity.autoLogoutPending) {
            activity.saveAutoLogout(check);
        }
        activity.autoLogoutPending = false;
    }
}
