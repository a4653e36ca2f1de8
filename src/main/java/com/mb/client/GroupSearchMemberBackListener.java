/*
 * Finishes the member search activity when tapped, without setting a result or touching its member
 * list.
 */
package com.mb.client;

import android.view.View;

/**
 * 返回按钮事件
 */
class GroupSearchMemberBackListener implements View.OnClickListener {
    final GroupSearchMemberActivity activity;

    GroupSearchMemberBackListener(GroupSearchMemberActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
