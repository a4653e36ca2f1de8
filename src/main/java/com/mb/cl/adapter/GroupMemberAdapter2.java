/*
 * Checkbox list of users for adding members to a group. A row is checked when the user's F_status
 * equals "1", and each bind attaches a StatusCheckListener for that position. When the last row
 * binds and the ListController is neither loading nor fully loaded, the adapter asks it for the
 * next page.
 */
package com.mb.cl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kofsoft.mobile.R;
import com.mb.cl.bizmodel.SearchUserEntity;
import com.mb.cl.common.ImageOptions;
import com.mb.cl.widget.CircleImageView;

import java.util.ArrayList;

public class GroupMemberAdapter2 extends BaseAdapter {
	/**
	 * The list the caller passed in, not a copy, so changes made through either side are shared.
	 */
	ArrayList<SearchUserEntity> users;
	private DisplayImageOptions defaultAvatar;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	private ListController listener;

	public GroupMemberAdapter2(Context context, ArrayList<SearchUserEntity> users, ListController listener) {
		defaultAvatar =  ImageOptions.createSizedOptions(R.drawable.no_avatar_small);
		this.users = users;
		this.listener = listener;
		imageLoader = ImageLoader.getInstance();
		inflater = LayoutInflater.from(context);
	}

	private void bindView(View convertView, final int position) {
		TextView username = (TextView) convertView.findViewById(R.id.contacts_user_name);
		CircleImageView avatar = (CircleImageView) convertView.findViewById(R.id.contacts_user_pic);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.check_box);

		username.setText("" + users.get(position).getRealname());
		imageLoader.displayImage(users.get(position).getAvatar(), avatar, defaultAvatar);

		final String status = users.get(position).getF_status();
		boolean checked = status != null && status.equals("1");

		// Detaches the old listener before setting the state, so rebinding a recycled row does not
		// report a change to the listener bound for the previous position.
		checkBox.setOnCheckedChangeListener(null);
		if (checked) {
			checkBox.setChecked(true);
		} else {
			checkBox.setChecked(false);
		}
		checkBox.setOnCheckedChangeListener(new StatusCheckListener(this, position));

		// Skipped while a load is running or when everything is loaded, so only a bind of the last
		// row in an idle state requests more.
		if (position == getCount() - 1 && listener != null && !listener.isLoading() && !listener.isAllLoaded()) {
			listener.onRefresh();
		}
	}

	@Override
	public int getCount() {
		return users != null ? users.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_group_add_member_list_item, null);
		}
		bindView(convertView, position);
		return convertView;
	}
}
