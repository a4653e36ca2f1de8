/*
 * Lists the groups the user has joined. On creation it wires the title bar and list, registers a
 * receiver for group-changed and group-deleted broadcasts, and starts LoadGroupListTask behind a
 * loading dialog. The list is filled when a loadGroupsWhat message reaches handleMessage: it pulls
 * the group entries from JidCache, hands them to GroupListAdapter and toggles an empty-state
 * layout. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.mb.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.adapter.GroupListAdapter;
import com.mb.cl.account.JidCache;
import com.mb.cl.common.ActionNames;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.db.entity.GroupRecord;
import com.mb.cl.dialog.LoadingDialogHelper;
import com.mb.cl.push2.ContactType;

import java.util.List;

public class GroupListActivity extends BaseActivity {
	Context context;
	GroupListAdapter adapter;
	Bundle extras;
	private ListView listView;
	private View emptyLayout;
	private List<GroupRecord> groups;
	/**
	 * Message code handled in handleMessage; the broadcast receiver posts it with
	 * sendEmptyMessage, so a group change redraws the list on the handler thread.
	 */
	final int loadGroupsWhat = -9;

	/**
	 * Shows the loading dialog while LoadGroupListTask runs. A group-changed or group-deleted
	 * broadcast only re-reads the list from JidCache.
	 */
	private void loadGroups(){
		LoadingDialogHelper.showLoading(context, new LoadGroupListTask(this));
	}

	private void initTitleBar() {

		ImageButton mBackButton = (ImageButton) findViewById(R.id.back_btn);
		TextView titleTextView = (TextView) findViewById(R.id.title_textview);

		mBackButton.setOnClickListener(new GroupListBackListener(this));

		titleTextView.setText(getResources().getString(R.string.groups));
	}

	private void initListView() {
		// initEmptyView must run first because updateEmptyView reads emptyLayout, and the adapter
		// must exist before any loadGroupsWhat message arrives.
		initEmptyView();
		listView = (ListView) findViewById(R.id.group_listView);
		adapter = new GroupListAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new GroupItemClickListener(this));
	}

	private void initEmptyView(){
		emptyLayout = findViewById(R.id.empty_layout);
		TextView emptyTextView = (TextView) emptyLayout.findViewById(R.id.empty_textview);
		ImageView emptyImgView = (ImageView) emptyLayout.findViewById(R.id.empty_imgview);
		emptyTextView.setText("暂未加入群组");
		emptyImgView.setImageResource(R.drawable.icon_group_list_empty);
	}

	private void updateEmptyView(){
		// The empty state follows the adapter's count after setMembers, so an empty group list
		// from JidCache shows the placeholder.
		if (adapter.getCount()>0){
			emptyLayout.setVisibility(View.GONE);
		}else{
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
			case loadGroupsWhat:
				// The cast assumes JidCache returns GroupRecord entries for ContactType.GROUP.
				groups = (List<GroupRecord>) JidCache.getInstance(this).getDataSource(ContactType.GROUP);
				adapter.setMembers(groups);
				updateEmptyView();
				break;
            default:
				break;
        }
		super.handleMessage(msg);
	}


	//刷新群组列表
    public BroadcastReceiver refreshReceiver;
    private void registerGroupReceiver(){
        // The receiver is created once.
        if (refreshReceiver == null) {
            refreshReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, Intent intent) {
                    sendEmptyMessage(loadGroupsWhat);
                }
            };
        }
        // Both actions route to the same refresh; priority 3 only affects ordering among ordered
        // broadcasts.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ActionNames.groupChanged );
        intentFilter.addAction(ActionNames.groupDeleted );
		intentFilter.setPriority(3);
        registerReceiver(refreshReceiver, intentFilter);

    }

	private void unregisterGroupReceiver(){
        // Guards against unregistering a receiver that was never created.
        if (refreshReceiver != null) {
        	unregisterReceiver(refreshReceiver);
        }
	}
	@Override
	protected void onDestroy() {
		unregisterGroupReceiver();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_group_list);
		context = this;

		extras = getIntent().getExtras();
		initTitleBar();

		initListView();
        registerGroupReceiver();

		// Loading starts only after the adapter and receiver exist, so the result message has
		// something to update.
		loadGroups();
	}
}
