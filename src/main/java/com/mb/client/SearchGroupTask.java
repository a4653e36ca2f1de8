package com.mb.client;

import com.mb.cl.account.GroupApi;
import com.mb.cl.common.MBIdException;
import com.mb.cl.db.entity.GroupRecord;

import java.util.ArrayList;

/**
 * Loads one page of up to 10 groups for the activity's keyword and page, appends them to
 * activity.groups and sends loadGroupsWhat.
 */
class SearchGroupTask implements Runnable {
    final GroupSearchActivity activity;

    SearchGroupTask(GroupSearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loading = true;

        try {
            ArrayList<GroupRecord> groups = GroupApi.searchGroups(activity.context,
                    activity.keyword, activity.page, 10);
            // noMoreData is set on an empty or short page: 7 results set it, exactly 10 leave it
            // false, so one more request may still come back empty.
            if (groups != null && groups.size() > 0) {
                activity.groups.addAll(groups);
                if (groups.size() < 10) {
                    activity.noMoreData = true;
                }
            } else {
                activity.noMoreData = true;
            }

            activity.sendEmptyMessage(activity.loadGroupsWhat);
        } catch (MBIdException e) {
            e.printStackTrace();
            activity.showToast(e.getMessage());
            // Only this failure path clears loading; after a success it stays true in this task.
            activity.loading = false;
        }
    }
}
