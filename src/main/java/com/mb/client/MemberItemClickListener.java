package com.mb.client;

import android.view.View;
import android.widget.AdapterView;

/**
 * 群员点击事件
 */
class MemberItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Opens the profile of the tapped member through the presenter; position indexes
     * activity.members directly, so that list has to match the rows shown.
     */
    final GroupSearchMemberActivity activity;

    MemberItemClickListener(GroupSearchMemberActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.presenter.openMemberProfile(activity.members.get(position));
    }
}
