/*
 * Lists group search results with a name, icon and add button, and lets one row be rebound after a
 * join request without redrawing the whole list. setResults copies the results and redraws.
 * getView and refreshItem both go through bindView, which reads addedIds to choose the button
 * state and fires the list-end listener on the last row. The context, handler and addedIds fields
 * are package-visible so the add runnables can reach them.
 */
package com.mb.cl.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kofsoft.mobile.R;
import com.mb.cl.common.ImageOptions;
import com.mb.cl.db.entity.GroupRecord;
import com.mb.cl.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashSet;

public class SearchResultAdapter extends BaseAdapter
{
    Context context;
    Handler handler;
    private ListView listView;
    private ArrayList<GroupRecord> results;
    /**
     * Keyed by group ID rather than position, so the pending state survives row recycling and is
     * kept across setResults, which never clears it.
     */
    HashSet<Integer> addedIds;
    ListEndListener listEndListener;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    private DisplayImageOptions avatarOptions = ImageOptions.createSizedOptions(R.drawable.no_avatar_small);

    public SearchResultAdapter(Context context, Handler handler, ListView listView, ListEndListener listener)
    {
        this.context = context;
        this.handler = handler;
        this.listView = listView;
        results = new ArrayList<GroupRecord>();
        addedIds = new HashSet<Integer>();
        listEndListener = listener;
        imageLoader = ImageLoader.getInstance();
        inflater = LayoutInflater.from(context);
    }

    void refreshItem(int pos) {
        // Rebinds a single row in place, so only its button state changes and the list is not
        // fully redrawn.
        bindView(getVisibleView(pos), pos);
    }

    private void bindView(View view, int pos)
    {
        TextView nameView = (TextView) view.findViewById(R.id.contacts_user_name);
        CircleImageView avatarView = (CircleImageView) view.findViewById(R.id.contacts_user_pic);
        TextView addButton = (TextView) view.findViewById(R.id.add_group_btn);

        GroupRecord group = results.get(pos);
        nameView.setText(group.getName());
        imageLoader.displayImage(group.getIcon(), avatarView, avatarOptions);
        // binding the last row tells the listener the end of the list was reached
        if (pos == getCount() - 1 && listEndListener != null)
            listEndListener.onReachedEnd();
        if (addedIds.contains(group.getGroupId()))
        {
            addButton.setText("等待验证");
            addButton.setEnabled(false);
        }
        else
        {
            addButton.setText("+添加");
            addButton.setEnabled(true);
        }
        // A new listener is set on each bind, so a recycled button always carries the group and
        // position of the row it now shows.
        addButton.setOnClickListener(new AddClickListener(this, group, pos));
    }

    // returns the on-screen row for the position, or a newly built one if it is not visible
    private View getVisibleView(int pos)
    {
        int visiblePosFirst = listView.getFirstVisiblePosition();
        // Example: a first visible position of 5 with 4 child views gives the range 5 to 8, and
        // position 7 maps to child index 2.
        int visiblePosLast = visiblePosFirst + listView.getChildCount() - 1;
        View view;
        if (pos >= visiblePosFirst && pos <= visiblePosLast)
        {
            view = listView.getChildAt(pos - visiblePosFirst);
        }
        else
        {
            // For an off-screen row, a new view is inflated and bound through getView, so bindView
            // still runs, including the last-row callback.
            view = listView.getAdapter().getView(pos, null, listView);
        }
        return view;
    }

    public void setResults(ArrayList<GroupRecord> results)
    {
        this.results.clear();
        this.results.addAll(results);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return results != null ? results.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return results != null ? results.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = (convertView == null) ? inflater.inflate(R.layout.activity_group_search_result_list_item, null) : convertView;
        bindView(view, position);
        return view;
    }
}
