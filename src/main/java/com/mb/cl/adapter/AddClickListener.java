/*
 * Starts a join request for one search-result group when its add button is clicked, keeping the
 * adapter, record and row position so later steps can refresh that row.
 */
package com.mb.cl.adapter;

import android.view.View;

import com.mb.cl.dialog.LoadingDialogHelper;
import com.mb.cl.db.entity.GroupRecord;

class AddClickListener implements View.OnClickListener
{
    final SearchResultAdapter adapter;
    private final GroupRecord member;
    private final int position;

    AddClickListener(SearchResultAdapter adapter, GroupRecord member, int position)
    {
        this.adapter = adapter;
        this.member = member;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        // The request starts only when the adapter has a list-end listener; otherwise the click
        // does nothing.
        if (adapter.listEndListener != null)
        {
        	LoadingDialogHelper.showLoading(adapter.context, new AddRequestRunnable(this, member, position));
        }
    }
}
