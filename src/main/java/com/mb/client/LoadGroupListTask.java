package com.mb.client;

import com.mb.cl.account.GroupApi;
import com.mb.cl.common.MBIdException;

/**
 * Fetches the group list from the server and then sends loadGroupsWhat in every case; a failed
 * fetch is only logged and the message is still sent.
 */
class LoadGroupListTask implements Runnable {
    final GroupListActivity activity;

    LoadGroupListTask(GroupListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            GroupApi.fetchGroupList(activity.context);
        } catch (MBIdException e) {
            e.printStackTrace();
        }
        activity.sendEmptyMessage(activity.loadGroupsWhat);
    }
}
