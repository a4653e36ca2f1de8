/*
 * Keeps the auto-quit time bar, the activity's autoLogout field and the stored setting in step
 * with the checkbox.
 */
package com.mb.client;

import android.view.View;
import android.widget.CompoundButton;

class HideConfigCheckListener implements CompoundButton.OnCheckedChangeListener {
    final HideConfigActivity activity;

    HideConfigCheckListener(HideConfigActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // The time bar is shown only while the box is checked and is removed from layout with GONE
        // otherwise.
        if (checked) {
            activity.autoQuitTimeBar.setVisibility(View.VISIBLE);
        } else {
            activity.autoQuitTimeBar.setVisibility(View.GONE);
        }

        activity.autoLogout = checked;
        activity.settings.setAutoLogout(checked);
    }
}
