/*
 * List adapter for user search results, with an add-to-contacts button in each row. Tapping the
 * button runs AddFriendTask under a loading dialog. On success, AddFriendSuccessRunnable sets the
 * user's status and calls refreshItem, which rebinds only that row's view, found through the
 * ListView, instead of notifying the whole list. Binding the last row asks LoadMoreCallback2 for
 * the next page when no load is running and more results remain.
 */
package com.mb.cl.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kofsoft.mobile.R;
import com.mb.cl.bizmodel.SearchUserEntity;
import com.mb.cl.common.ImageOptions;
import com.mb.cl.dialog.LoadingDialogHelper;
import com.mb.cl.widget.CircleImageView;

import java.util.ArrayList;

public class SearchUserAdapter extends BaseAdapter {
	/**
	 * Package-visible so the click listener and the add-friend runnables can reach the context,
	 * the handler and the list.
	 */
	Context context;
	Handler handler;
	ArrayList<SearchUserEntity> searchUsers;

	private DisplayImageOptions defaultAvatar;
	private ImageLoader imageLoader;
	/**
	 * Used only to find a row's current view for refreshItem.
	 */
	private ListView listView;
	private LayoutInflater inflater;
	private LoadMoreCallback2 loadMoreCallback;
	private String addToContactsText;

	public SearchUserAdapter(Context context, Handler handler, ListView listView, LoadMoreCallback2 loadMoreCallback) {
		this.context = context;
		this.handler = handler;
		this.listView = listView;
		searchUsers = new ArrayList<SearchUserEntity>();
		this.loadMoreCallback = loadMoreCallback;
		defaultAvatar =  ImageOptions.createSizedOptions(R.drawable.no_avatar_small);
		imageLoader = ImageLoader.getInstance();
		inflater = LayoutInflater.from(context);

		addToContactsText = context.getString(R.string.add_to_contacts);
	}

	void addFriend(int position) {
		LoadingDialogHelper.showLoading(context, new AddFriendTask(this, position));
	}

	private void bindView(View view, final int position) {
		TextView username = (TextView) view.findViewById(R.id.contacts_user_name);
		CircleImageView avatar = (CircleImageView) view.findViewById(R.id.contacts_user_pic);
		TextView ifFriendText = (TextView) view.findViewById(R.id.if_friend_text);
		ifFriendText.setVisibility(View.VISIBLE);

		SearchUserEntity searchUser = searchUsers.get(position);
		// Any non-empty status is shown as it is and disables the button, and a disabled view does
		// not deliver clicks; only users with no status get the enabled add text.
		if (!TextUtils.isEmpty(searchUser.getF_status())) {
			ifFriendText.setText(searchUser.getF_status());
			ifFriendText.setEnabled(false);
		} else {
			ifFriendText.setText(addToContactsText);
			ifFriendText.setEnabled(true);
		}
		// A new listener is made on each bind and captures this position, replacing the one from
		// the recycled row.
		ifFriendText.setOnClickListener(new AddFriendClickListener(this, position));

		username.setText("" + searchUser.getRealname());
		imageLoader.displayImage(searchUser.getAvatar(), avatar, defaultAvatar);

		if (position == getCount() - 1 && loadMoreCallback != null
				&& !loadMoreCallback.isLoading() && !loadMoreCallback.isAllLoaded()) {
			loadMoreCallback.onRefresh();
		}
	}

	final void refreshItem(int position) {
		View itemView = getViewAt(position);
		bindView(itemView, position);
	}

	/**
	 * Maps an adapter position to its on-screen child. With first visible position 10 and 5
	 * children, positions 10 to 14 map to children 0 to 4, so 12 is child 2. An off-screen
	 * position gets a newly built, unattached view, so rebinding it changes nothing on screen.
	 */
	private View getViewAt(int position) {
		int firstListItemPosition = listView.getFirstVisiblePosition();
		int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

		if (position < firstListItemPosition || position > lastListItemPosition) {
			return listView.getAdapter().getView(position, null, listView);
		} else {
			final int childIndex = position - firstListItemPosition;
			return listView.getChildAt(childIndex);
		}
	}

	/**
	 * Copies into the list the adapter owns; a pending AddFriendTask looks up its captured
	 * position in this list when it runs.
	 */
	public void setSearchUsers(ArrayList<SearchUserEntity> searchUsers) {
		this.searchUsers.clear();
		this.searchUsers.addAll(searchUsers);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return searchUsers != null ? searchUsers.size() : 0;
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
			convertView = inflater.inflate(R.layout.main_tab_contacts_list_item,null);
		}
		bindView(convertView, position);
		return convertView;
	}
}
