package com.mb.client;

import com.mb.cl.account.GroupService;
import com.mb.cl.common.MBIdException;

/**
 * Syncs the group's members with the server and then calls reloadMembers; a sync failure is only
 * logged, and the reload still runs.
 */
class LoadGroupMembersTask implements Runnable {
    final GroupMembersActivity activity;

    LoadGroupMembersTask(GroupMembersActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            GroupService.syncGroupMembers(activity.context, activity.groupId);
        } catch (MBIdException e) {
            e.printStackTrace();
        }

        activity.reloadMembers();
    }
}
