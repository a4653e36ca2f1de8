/*
 * Finishes the hide-config activity on tap; settings already written by the other listeners stay
 * as they are.
 */
package com.mb.client;

import android.view.View;

class HideConfigBackListener implements View.OnClickListener {
    final HideConfigActivity activity;

    HideConfigBackListener(HideConfigActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
