/*
 * Finishes the group list activity when its view is tapped, with no other state change and no
 * result set.
 */
package com.mb.client;

import android.view.View;

/**
 * 返回处理
 */
class GroupListBackListener implements View.OnClickListener {
    final GroupListActivity activity;

    GroupListBackListener(GroupListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
