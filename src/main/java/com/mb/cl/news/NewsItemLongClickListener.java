/*
 * Shows a share dialog with a single forward choice when a news item is long pressed.
 */
package com.mb.cl.news;

import android.view.View;
import android.widget.AdapterView;

import com.mb.cl.dialog.ShareDialog;

import java.util.ArrayList;

class NewsItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final NewsListFragment fragment;

    NewsItemLongClickListener(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View view,
                                   int position, long id) {
        ArrayList<String> items = new ArrayList<String>();
        items.add("转发");
        ShareDialog dialog = new ShareDialog(fragment.getActivity(),
                fragment.channel.getName(), items,
                new NewsShareCallback(this, position - 1));
        dialog.show();
        // Returning true consumes the press, so the item click does not also fire.
        return true;
    }

}
