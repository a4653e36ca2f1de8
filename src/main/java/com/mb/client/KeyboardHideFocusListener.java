/*
 * Hides the soft keyboard for a view as soon as it loses focus; gaining focus does nothing here.
 */
package com.mb.client;

import android.view.View;

/**
 * 当失去焦点时隐藏键盘
 */
class KeyboardHideFocusListener implements View.OnFocusChangeListener {
    final GroupBulletinPublishActivity activity;

    KeyboardHideFocusListener(GroupBulletinPublishActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.hideKeyboard(v);
        }
    }
}
