/*
 * Filters the group's active members by a case-insensitive substring match on user name and
 * appends the matches to activity.members, then sends loadMembersWhat even when nothing matched.
 */
package com.mb.client;

import com.mb.cl.account.GroupService;
import com.mb.cl.db.entity.GroupMemberRecord;

import java.util.ArrayList;

class FilterMembersTask implements Runnable {
    final GroupSearchMemberActivity activity;

    FilterMembersTask(GroupSearchMemberActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList<GroupMemberRecord> allMembers = GroupService
                .getActiveGroupMembers(activity.context, activity.groupId);
        if (allMembers != null && allMembers.size() > 0) {
            for (GroupMemberRecord member : allMembers) {
                String username = member.getUserName();
                if (username != null) {
                    username = username.toLowerCase();
                }
                // Both sides are lowercased, so keyword "Li" matches user name "ALICE"; members
                // with a null name are never added.
                if (username != null && username.contains(activity.keyword.toLowerCase())) {
                    activity.members.add(member);
                }
            }
        }
        activity.sendEmptyMessage(activity.loadMembersWhat);
    }
}
