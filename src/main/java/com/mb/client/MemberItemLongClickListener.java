/*
 * Shows the member action menu for a long-pressed row, passing the group id and the member at that
 * position in activity.members.
 */
package com.mb.client;

import android.view.View;
import android.widget.AdapterView;

import com.mb.cl.db.entity.GroupMemberRecord;

/**
 * 群员长按事件
 */
class MemberItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final GroupSearchMemberActivity activity;

    MemberItemLongClickListener(GroupSearchMemberActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
            long id) {
        GroupMemberRecord entity = activity.members.get(position);
        activity.presenter.showMemberMenu(activity.groupId, entity);
        // Returning true consumes the long press, so the list does not also report a normal click.
        return true;
    }
}
