/*
 * Bound to one bulletin position; whichever menu item id is selected, it asks the bulletin
 * activity to delete the bulletin at that position.
 */
package com.mb.client;

import com.mb.cl.dialog.ShareItemListener;

class GroupBulletinItemListener implements ShareItemListener {
    final GroupBulletinActivity activity;

    private final int position;

    GroupBulletinItemListener(GroupBulletinActivity activity,
            int position) {
        super();
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onItemSelected(int id) {
        activity.deleteBulletin(position);
    }
}
