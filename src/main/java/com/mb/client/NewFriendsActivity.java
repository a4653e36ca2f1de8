/*
 * Lists pending friend requests loaded by FriendManager in a NewFriendAdapter, and shows an empty
 * layout whenever the adapter has no rows. The title bar offers back, a clear dialog confirmed
 * through NewFriendsConfirmListener, and an add-friends button that opens ContactsAddActivity. A
 * receiver for messageNoticeAction stays registered from onCreate to onDestroy. initList must run
 * before loadNewFriends, which uses both friendsAdapter and emptyView.
 */
package com.mb.client;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.account.FriendManager;
import com.mb.cl.adapter.NewFriendAdapter;
import com.mb.cl.bizmodel.NewFriendEntity;
import com.mb.cl.common.ActionNames;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.dialog.ClearFriendRequestDialog;

import java.util.ArrayList;

public class NewFriendsActivity extends BaseActivity implements OnClickListener {
	private ListView listView;

	private View emptyView;

	NewFriendAdapter friendsAdapter;

	/**
	 * Built when the field is initialised, so it is non-null by the time onCreate registers it.
	 */
	public BroadcastReceiver friendReceiver = new NewFriendsReceiver(this);

	/**
	 * 加载新朋友数据
	 */
	final void loadNewFriends() {

		ArrayList<NewFriendEntity> array = FriendManager.loadNewFriendEntities(this);
		// The adapter contents are replaced with the freshly loaded list.
		friendsAdapter.setData(array);

		updateEmptyView();
	}

	final void updateEmptyView() {

		// A count of 0 shows the empty layout and hides nothing else.
		if (friendsAdapter.getCount() > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	private void initTitleBar() {
		ImageButton btnBackExit = (ImageButton) findViewById(R.id.back_btn);
		TextView title = (TextView) findViewById(R.id.title_textview);
		ImageButton btnFriends = (ImageButton) findViewById(R.id.top_right_btn);
		ImageButton btnTopNewSearch = (ImageButton) findViewById(R.id.top_add_friends_btn);
		btnBackExit.setOnClickListener(this);
		btnFriends.setOnClickListener(this);
		btnTopNewSearch.setOnClickListener(this);
		title.setText(getResources().getString(R.string.new_friends));
		// The generic right-hand title button is reused as the clear button.
		btnFriends.setImageResource(R.drawable.icon_clear);
		btnFriends.setVisibility(View.VISIBLE);
	}

	private void initList() {
		// Runs first so emptyView exists before any updateEmptyView call.
		initEmptyView();

		listView = (ListView) findViewById(R.id.listview);

		// The adapter receives the activity's handler and the ListView.
		friendsAdapter = new NewFriendAdapter(this, handler, listView);
		listView.setAdapter(friendsAdapter);
	}

	private void initEmptyView() {
		emptyView = findViewById(R.id.empty_layout);
		TextView empty_textview = (TextView) emptyView.findViewById(R.id.empty_textview);
		ImageView empty_imgview = (ImageView) emptyView.findViewById(R.id.empty_imgview);

		empty_textview.setText("暂无新朋友请求");
		empty_imgview.setImageResource(R.drawable.new_friend_empty_icon);
	}

	/**
	 * 注册新朋友广播
	 */
	private void registerFriendReceiver() {
		// The receiver is registered in onCreate and unregistered in onDestroy.
		if (friendReceiver != null) {
			IntentFilter filter = new IntentFilter();
			// Only messageNoticeAction broadcasts reach the receiver.
			filter.addAction(ActionNames.messageNoticeAction);
			registerReceiver(friendReceiver, filter);
		}
	}

	private void unregisterFriendReceiver() {
		if (friendReceiver != null) {
			// Uses the same null check as registration, so unregistering pairs with the earlier
			// register.
			unregisterReceiver(friendReceiver);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.top_right_btn:
			// Clearing happens only after the user confirms through NewFriendsConfirmListener.
			final ClearFriendRequestDialog dialog = new ClearFriendRequestDialog(
					this, new NewFriendsConfirmListener(this));
			dialog.show();
			break;

		case R.id.top_add_friends_btn:
			Intent intent = new Intent();
			intent.setClass(this, ContactsAddActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_new_friends);

		initTitleBar();

		initList();

		loadNewFriends();
		registerFriendReceiver();
	}

	@Override
	protected void onDestroy() {
		// The receiver is removed before super.onDestroy runs.
		unregisterFriendReceiver();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
