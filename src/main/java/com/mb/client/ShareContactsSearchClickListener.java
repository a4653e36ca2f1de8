/*
 * Switches from the share list to the search screen. It retargets the list's own intent object,
 * extras included, at ShareContactsSearchActivity, starts it, and finishes the list.
 */
package com.mb.client;

import android.content.Intent;
import android.view.View;

class ShareContactsSearchClickListener implements View.OnClickListener {
    final ShareContactsListActivity outer;

    ShareContactsSearchClickListener(ShareContactsListActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        Intent intent = outer.getIntent();
        intent.setClass(outer.context, ShareContactsSearchActivity.class);
        outer.context.startActivity(intent);
        outer.finish();
    }
}
