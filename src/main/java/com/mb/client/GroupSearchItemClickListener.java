/*
 * Handles taps on search results by passing the row position, not the row id, to the activity's
 * openGroupIntro; parent, view and id are ignored.
 */
package com.mb.client;

import android.view.View;
import android.widget.AdapterView;

/**
 * 打开群概况
 */
class GroupSearchItemClickListener implements AdapterView.OnItemClickListener {
    final GroupSearchActivity activity;

    GroupSearchItemClickListener(GroupSearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        activity.openGroupIntro(position);
    }
}
