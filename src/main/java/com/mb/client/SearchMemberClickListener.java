package com.mb.client;

import android.content.Intent;
import android.view.View;

/**
 * 查找成员
 */
class SearchMemberClickListener implements View.OnClickListener {
    final GroupMembersActivity activity;

    SearchMemberClickListener(GroupMembersActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context,
                GroupSearchMemberActivity.class);
        // The search screen gets the group id and manager flag, and request code 99 routes its
        // result back here.
        intent.putExtra("GID", activity.groupId);
        intent.putExtra("IF_MANAGER", activity.isManager);
        activity.startActivityForResult(intent, 99);
    }
}
