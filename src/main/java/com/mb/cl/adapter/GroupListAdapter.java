/*
 * Shows group records as rows, each with a round avatar and a name. setMembers replaces the
 * backing list and refreshes the list. getView reuses rows it has already inflated and loads each
 * avatar asynchronously, with a small default avatar in the image options.
 */
package com.mb.cl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.common.ImageOptions;
import com.mb.cl.db.entity.GroupRecord;
import com.mb.cl.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<GroupRecord> members;

	private DisplayImageOptions avatarOptions;
	private ImageLoader imageLoader;

	public GroupListAdapter(Context context) {
		this.avatarOptions = ImageOptions
				.createSizedOptions(R.drawable.no_avatar_small);
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		// Starts empty, so getCount is 0 until setMembers is called.
		members = new ArrayList<GroupRecord>();
	}

	@Override
	public int getCount() {
		return members != null ? members.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the record at that position. A position outside the list makes ArrayList.get
		// throw; it does not return null.
		return members.get(position) != null ? members.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setMembers(List<GroupRecord> members) {
		// The records are copied into the adapter's own list, so the caller may change its list
		// afterwards.
		this.members.clear();
		this.members.addAll(members);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.activity_group_list_item, null);
		}
		CircleImageView photo = (CircleImageView) convertView
				.findViewById(R.id.contacts_user_pic);
		TextView name = (TextView) convertView
				.findViewById(R.id.contacts_user_name);
		// The avatar and name are set on every bind, so a recycled row shows the current record.
		imageLoader.displayImage(members.get(position).getAvatar(), photo, avatarOptions);
		name.setText(members.get(position).getName());

		return convertView;
	}

}
