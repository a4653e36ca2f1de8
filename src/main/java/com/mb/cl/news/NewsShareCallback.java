/*
 * Handles the share dialog choice by opening ShareContactsListActivity with a link bundle for the
 * long-pressed item. The selection index is ignored, and the header-adjusted position is looked up
 * through the adapter.
 */
package com.mb.cl.news;

import android.content.Intent;

import com.mb.client.ShareContactsListActivity;
import com.mb.cl.bizmodel.NewsEntity;
import com.mb.cl.dialog.ShareItemListener;

class NewsShareCallback implements ShareItemListener {
    final NewsItemLongClickListener parent;
    private final int position;

    NewsShareCallback(NewsItemLongClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onItemSelected(int selection) {
        Object object = parent.fragment.adapter.getItem(position);
        NewsEntity news = (NewsEntity) object;
        Intent intent = new Intent(parent.fragment.getActivity(), ShareContactsListActivity.class);
        intent.putExtra("share_data",
                parent.fragment.buildShareData(news));
        parent.fragment.startActivity(intent);
    }

}
