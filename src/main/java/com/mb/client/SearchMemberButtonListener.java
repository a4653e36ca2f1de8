package com.mb.client;

import android.view.View;

/**
 * 搜索按钮点击事件处理
 */
class SearchMemberButtonListener implements View.OnClickListener {
    final GroupSearchMemberActivity activity;

    SearchMemberButtonListener(GroupSearchMemberActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Delegates to the activity, and this listener holds no state.
        activity.searchMembers();
    }
}
