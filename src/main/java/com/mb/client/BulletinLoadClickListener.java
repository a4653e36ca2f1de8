/*
 * Handles a tap on the reload control by calling the bulletin activity's loadBulletins with true.
 */
package com.mb.client;

import android.view.View;

/**
 * 点击重新加载事件
 */
class BulletinLoadClickListener implements View.OnClickListener {
    final GroupBulletinActivity activity;

    BulletinLoadClickListener(GroupBulletinActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadBulletins(true);
    }
}
