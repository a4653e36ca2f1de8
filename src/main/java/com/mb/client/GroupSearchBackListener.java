/*
 * Finishes the group search activity on tap; no search state is saved and no result is set.
 */
package com.mb.client;

import android.view.View;

/**
 * 返回按钮事件
 */
class GroupSearchBackListener implements View.OnClickListener {
    final GroupSearchActivity activity;

    GroupSearchBackListener(GroupSearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
