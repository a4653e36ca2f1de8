/*
 * Confirm callback for a dialog on the member search screen; confirm() has an empty body, so
 * confirming changes nothing.
 */
package com.mb.client;

import com.mb.cl.dialog.ConfirmListener2;

/**
 * 无任务操作
 */
class GroupSearchMemberNoopListener implements ConfirmListener2 {
    final GroupSearchMemberActivity activity;

    GroupSearchMemberNoopListener(GroupSearchMemberActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void confirm() {
        // Do nothing.
    }
}
