package com.mb.client;

import com.mb.cl.bizmodel.GroupBulletinEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one page. loadingMore switches from local pages to history, and loading is cleared on
 * every exit path.
 */
class LoadBulletinsTask implements Runnable {
    final GroupBulletinActivity activity;

    private final boolean refresh;

    LoadBulletinsTask(GroupBulletinActivity activity, boolean refresh) {
        super();
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        if (refresh) {
            activity.loadUpdates();
        }

        ArrayList<GroupBulletinEntity> bulletins;

        if (!activity.loadingMore) {
            bulletins = activity.loadLocalBulletins();
            // An empty local page falls back to history within this same run.
            if (bulletins == null || bulletins.size() == 0) {
                activity.loadingMore = true;
                bulletins = activity.loadHistory();
            } else if (bulletins.size() < 10) {
                // A page shorter than 10 entries is kept but marks the local side as exhausted.
                activity.loadingMore = true;
            }
        } else {
            bulletins = activity.loadHistory();
        }

        if (bulletins == null || bulletins.size() == 0) {
            activity.loading = false;
            return;
        }

        // Entries with a status other than 1 are dropped after the emptiness check, so a page
        // holding only such entries still advances pageOffset.
        List<GroupBulletinEntity> toRemove = new ArrayList<GroupBulletinEntity>();
        for (GroupBulletinEntity entity : bulletins) {
            if (entity.getStatus() != 1) {
                toRemove.add(entity);
            }
        }
        bulletins.removeAll(toRemove);

        if (activity.bulletins == null) {
            activity.bulletins = bulletins;
        } else {
            activity.bulletins.addAll(bulletins);
        }

        activity.pageOffset += 1;
        activity.sendEmptyMessage(activity.MSG_REFRESH);
        activity.loading = false;
    }
}
