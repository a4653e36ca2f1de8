/*
 * Shows a group's bulletin list. onCreate reads the "JID" and "GNAME" extras, sets isAdmin from
 * the cached group record, builds the list, calls loadBulletins(true) and calls setGroupNoticeOff
 * for the jid. Loading runs in a LoadBulletinsTask behind the loading dialog, using
 * loadLocalBulletins, loadHistory or loadUpdates. Results reach the list through MSG_REFRESH,
 * which hands bulletins to the adapter and toggles the empty view. Reaching the end asks for
 * another page unless a load is running or noMoreData is set, and MSG_DELETE removes the row whose
 * index is in msg.obj.
 */
package com.mb.client;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.kofsoft.mobile.R;
import com.mb.cl.account.GroupNewsHelper;
import com.mb.cl.account.JidCache;
import com.mb.cl.account.SyncStateStore;
import com.mb.cl.adapter.BulletinAdapter;
import com.mb.cl.adapter.LoadMoreCallback;
import com.mb.cl.bizmodel.GroupBulletinEntity;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.common.MBIdException;
import com.mb.cl.db.entity.GroupRecord;
import com.mb.cl.dialog.LoadingDialogHelper;
import com.mb.cl.dialog.ShareDialog;
import com.mb.cl.util.Analytics;
import com.mb.cl.util.AppPreferences;
import com.rallano.sdk.chat.core.ChatType;
import com.rallano.sdk.chat.util.StringUtils;

import java.util.ArrayList;

/**
 * 群组公告列表
 * 
 *
 */
public class GroupBulletinActivity extends BaseActivity implements
		View.OnClickListener, LoadMoreCallback {
	/**
	 * Group id from the "JID" extra; used for the local query, both remote fetches, the sync-time
	 * lookup and the chat intent.
	 */
	String jid;
	private String groupName = "";
	/**
	 * Stays false when JidCache has no record for the jid; only role 1 sets it.
	 */
	boolean isAdmin;
	private View errorLayout;
	private View emptyLayout;
	private ListView listView;
	private BulletinAdapter adapter;
	ArrayList<GroupBulletinEntity> bulletins;
	/**
	 * Page index for local reads, where the row offset is pageOffset * pageSize; for example, page
	 * 2 starts at row 20. It goes back to 0 on a refresh result.
	 */
	int pageOffset = 0;
	private final int pageSize = 10;
	boolean loadingMore = false;
	/**
	 * Set when a history fetch returns no rows or fewer than pageSize. onReachEnd then stops
	 * asking, and only a refresh result clears it.
	 */
	private boolean noMoreData = false;
	/**
	 * Set by onReachEnd before a load, so a second end-of-list callback in the meantime returns
	 * early.
	 */
	boolean loading = false;

	final int MSG_REFRESH = -9;
	private final int MSG_NETWORK_INVALID = -8;
	private final int MSG_ERROR_LAYOUT = -7;
	final int MSG_DELETE = -6;

	/**
	 * TYPE_HISTORY is sent with the last shown create time; TYPE_UPDATE is sent with the stored
	 * sync time.
	 */
	private final String TYPE_HISTORY = "history";
	private final String TYPE_UPDATE = "update";

	/**
	 * Serves both as the request code and as the result code that triggers a full reload; result
	 * 98 instead closes this screen.
	 */
	private final int REQUEST_REFRESH = 99;

	final void loadBulletins(final boolean reset) {
		LoadingDialogHelper.showLoading(this,
				new LoadBulletinsTask(this, reset));
	}

	private void initTitleBar() {
		ImageButton backBtn = (ImageButton) findViewById(R.id.back_btn);
		TextView titleTextview = (TextView) findViewById(R.id.title_textview);
		ImageButton add = (ImageButton) findViewById(R.id.top_right_btn);
		backBtn.setOnClickListener(this);
		titleTextview.setText("群组公告");
		add.setOnClickListener(this);
		// The chat shortcut appears only when the caller passes showchat=true; otherwise the
		// button is GONE and cannot reach onClick.
		if (getIntent().getBooleanExtra("showchat", false)) {
			add.setVisibility(View.VISIBLE);
			add.setImageResource(R.drawable.icon_group_chat);
		} else {
			add.setVisibility(View.GONE);
		}
	}

	private void initListView() {
		initErrorLayout();
		// This runs before the adapter exists, so the empty layout starts out visible.
		updateEmptyView();
		listView = (ListView) findViewById(R.id.listview);
		listView.setSelector(android.R.color.transparent);
		adapter = new BulletinAdapter(this, this);
		// The header is added before setAdapter, as older Android versions require. Item positions
		// passed to the click listeners count this header as row 0.
		listView.addHeaderView(createHeaderView());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new GroupBulletinItemClickListener(GroupBulletinActivity.this));
		listView.setOnItemLongClickListener(new GroupBulletinItemLongClickListener(GroupBulletinActivity.this));
	}

	/**
	 * 添加头部View
	 */
	private View createHeaderView() {
		View headView = new View(this);
		// A blank 10dp spacer, converted to pixels for this screen's density.
		int height = Analytics.dip2px(this, 10.0F);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, height);
		headView.setLayoutParams(layoutParams);
		return headView;
	}

	private void initErrorLayout() {
		errorLayout = findViewById(R.id.net_erro_layout);
		TextView retryBtn = (TextView) errorLayout
				.findViewById(R.id.retry_btn);
		retryBtn.setOnClickListener(new BulletinLoadClickListener(GroupBulletinActivity.this));
	}

	final ArrayList<GroupBulletinEntity> loadLocalBulletins() {
		ArrayList<GroupBulletinEntity> temps = GroupNewsHelper
				.loadLocalBulletins(this, jid, pageOffset * pageSize, pageSize);
		return temps;
	}

	final ArrayList<GroupBulletinEntity> loadHistory() {
		ArrayList<GroupBulletinEntity> temps = null;
		try {
			temps = GroupNewsHelper.fetchBulletins(this, jid, TYPE_HISTORY,
					lastCreateTime(), pageSize);
		} catch (MBIdException e) {
			e.printStackTrace();
			showToast(e.getMessage());
			// The error layout is shown only when nothing is listed yet; with rows already on
			// screen, a failed page shows just the toast and returns null.
			if (bulletins == null || bulletins.size() == 0) {
				sendEmptyMessage(MSG_ERROR_LAYOUT);
			}
			return null;
		}
		// An empty reply becomes null and ends paging. A short page, for example 7 of 10, is kept
		// but also marks noMoreData.
		if (temps == null || temps.size() == 0) {
			noMoreData = true;
			temps = null;
		} else if (temps.size() < pageSize) {
			noMoreData = true;
		}
		return temps;
	}

	final ArrayList<GroupBulletinEntity> loadUpdates() {
		ArrayList<GroupBulletinEntity> temps = null;
		try {
			String updateTime = SyncStateStore.getSyncTime(this, jid);
			// With no stored sync time, the current server time is used instead, and up to 50
			// entries are requested.
			if (StringUtils.isEmpty(updateTime)) {
				updateTime = Analytics.getServerTime() + "";
			}
			temps = GroupNewsHelper.fetchBulletins(this, jid, TYPE_UPDATE,
					updateTime, 50);
		} catch (MBIdException e) {
			e.printStackTrace();
			showToast(e.getMessage());
			return null;
		}
		if (temps == null || temps.size() == 0) {
			temps = null;
		}
		return temps;
	}

	/**
	 * 获取比较时间，上拉为最后一个时间，下拉为服务器当前时间
	 * 
	 * @return
	 */
	private String lastCreateTime() {
		if (bulletins != null && bulletins.size() > 0) {
			// Uses the create time of the last entry in the list; with no entries, server time is
			// used, so history is read back from the present.
			return bulletins.get(bulletins.size() - 1).getCreate_time() + "";
		}
		return Analytics.getServerTime() + "";
	}

	private void updateEmptyView() {
		if (emptyLayout == null) {
			emptyLayout = findViewById(R.id.empty_layout);
			TextView emptyText = (TextView) emptyLayout
					.findViewById(R.id.empty_textview);
			ImageView emptyImage = (ImageView) emptyLayout
					.findViewById(R.id.empty_imgview);
			emptyText.setText("暂无公告");
			emptyImage.setImageResource(R.drawable.icon_group_bullent_empty);
		}
		// The empty view is hidden only when the adapter has rows; a null adapter counts as empty.
		if (adapter != null && adapter.getCount() > 0) {
			emptyLayout.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	private void openChat() {
		Intent intent = new Intent(this, ChatMainActivity.class);
		// SINGLE_TOP reuses a chat screen already at the top instead of stacking another; this
		// list then finishes.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("type", ChatType.GROUPCHAT.ordinal());
		intent.putExtra("jid", jid);
		intent.putExtra("username", groupName);
		startActivity(intent);
		finish();
	}

	// ///////////////////////////////////////////////////
	// inherited member functions implementation from 'LoadMoreCallback'
	// ///////////////////////////////////////////////////
	@Override
	public void onReachEnd() {
		// Ignores the end-of-list callback while a load is running or after the last page was
		// seen.
		if (loading || noMoreData) {
			return;
		}
		loading = true;
		loadBulletins(false);
	}

	// ///////////////////////////////////////////////////
	// inherited member functions implementation from 'BaseActivity'
	// ///////////////////////////////////////////////////

	protected void showItemMenu(final int position) {
		ArrayList<String> optionItems = new ArrayList<String>();
		optionItems.add("删除");
		new ShareDialog(GroupBulletinActivity.this, "请选择操作", optionItems,
				new GroupBulletinItemListener(this, position)).show();
	}

	@Override
	protected void handleMessage(final Message msg) {

		// This screen's own cases run before the message is passed on to BaseActivity.
		switch (msg.what) {
		case MSG_REFRESH:
			adapter.setBulletins(bulletins);
			updateEmptyView();
			break;
		case MSG_NETWORK_INVALID:
			Toast.makeText(GroupBulletinActivity.this,
					R.string.network_invalid, Toast.LENGTH_SHORT).show();
			break;
		case MSG_ERROR_LAYOUT:
			errorLayout.setVisibility(View.VISIBLE);
			break;
		case MSG_DELETE:
			// msg.obj must be an Integer index into bulletins. Unboxing to int makes remove drop
			// by position, so 3 removes the fourth bulletin.
			int m = (Integer) msg.obj;
			bulletins.remove(m);
			adapter.setBulletins(bulletins);
			updateEmptyView();
			break;
		}
		super.handleMessage(msg);
	}

	protected void deleteBulletin(final int position) {
		LoadingDialogHelper.showLoading(this, new DeleteBulletinTask(this,
				position));
	}

	// ///////////////////////////////////////////////////
	// inherited member functions implementation from 'BaseActivity'
	// ///////////////////////////////////////////////////

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		switch (requestCode) {
		case REQUEST_REFRESH:
			if (resultCode == REQUEST_REFRESH) {
				// Clears the rows, resets paging and the end flag, then reloads from the start.
				bulletins.clear();
				adapter.setBulletins(bulletins);
				updateEmptyView();
				pageOffset = 0;
				noMoreData = false;
				loadBulletins(true);
			} else if (resultCode == 98) {
				finish();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// ///////////////////////////////////////////////////
	// inherited member functions implementation from 'OnClickListener'
	// ///////////////////////////////////////////////////

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.top_right_btn:
			openChat();
			break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_bulletin);
		jid = getIntent().getStringExtra("JID");
		groupName = getIntent().getStringExtra("GNAME");
		GroupRecord group = (GroupRecord) JidCache.getInstance(this)
				.getByJid(jid);
		if (group != null) {
			isAdmin = (group.getRole().intValue() == 1);
		}
		initTitleBar();
		initListView();
		loadBulletins(true);
		AppPreferences appPreferences = new AppPreferences(this);
		appPreferences.setGroupNoticeOff(jid);
	}
}
