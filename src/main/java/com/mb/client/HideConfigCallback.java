/*
 * Receives the chosen auto-logout delay in minutes, shows it on screen first and then stores it in
 * the activity's settings.
 */
package com.mb.client;

import com.mb.cl.dialog.TimePickerListener2;

class HideConfigCallback implements TimePickerListener2 {
    final HideConfigActivity activity;

    HideConfigCallback(HideConfigActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onMinuteSelected(int minutes) {
        activity.showAutoQuitTime(minutes);
        activity.settings.setAutoLogoutTime(minutes);
    }
}
