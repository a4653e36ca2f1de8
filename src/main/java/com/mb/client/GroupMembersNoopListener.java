/*
 * Confirm callback for a members-screen dialog that needs no follow-up; confirm() has an empty
 * body, so confirming changes nothing.
 */
package com.mb.client;

import com.mb.cl.dialog.ConfirmListener2;

/**
 * 无任务操作
 */
class GroupMembersNoopListener implements ConfirmListener2 {
    final GroupMembersActivity activity;

    GroupMembersNoopListener(GroupMembersActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void confirm() {
        // Do nothing.
    }
}
