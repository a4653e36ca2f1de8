/*
 * Searches the members of one group, identified by the GID extra, and lets managers act on them.
 * searchMembers starts FilterMembersTask behind a loading dialog for each new keyword; a
 * loadMembersWhat message then shows either a result list backed by GroupMemberAdapter or a
 * no-result view in the same container. Member changes and deletions posted through onMemberAction
 * update the list in place and set flags, and finish reports them to the caller with result code
 * 99.
 */
package com.mb.client;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.kofsoft.mobile.R;
import com.mb.cl.account.GroupMemberMenu;
import com.mb.cl.account.MemberActionCallback;
import com.mb.cl.adapter.GroupMemberAdapter;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.db.entity.GroupMemberRecord;
import com.mb.cl.dialog.ConfirmDialog2;
import com.mb.cl.dialog.LoadingDialogHelper;

import java.util.ArrayList;

public class GroupSearchMemberActivity extends BaseActivity implements MemberActionCallback {
	public Context context;
	private FrameLayout resultContainer;
	protected EditText searchEdit;
	public ListView resultListView;
	private View noResultView;
	private LayoutInflater inflater;
	protected GroupMemberAdapter adapter;
	protected boolean showingNoResult;
	protected boolean isManager;
	GroupMemberMenu presenter;
    /**
     * Set by a -8 message, while memberChanged is set by -6 or -7; either one makes finish return
     * result 99.
     */
    private boolean memberDeleted;
    private boolean memberChanged;

    String keyword;
	protected ArrayList<GroupMemberRecord> members = new ArrayList<>();
	protected int page = 1;
	protected final int pageSize = 10;
    int groupId;
    protected int pageOffset = 0;
    /**
     * Handled alongside the mode codes -6 to -8 that onMemberAction posts.
     */
    final int loadMembersWhat = -9;

	private void initViews() {
        initTitleBar();
		searchEdit = (EditText) findViewById(R.id.search_edit_text);
		TextView searchButton = (TextView) findViewById(R.id.search_btn);
		resultContainer = (FrameLayout) findViewById(R.id.result_container);
		searchButton.setOnClickListener(new SearchMemberButtonListener(this));
	}

	private void loadMembers() {
		LoadingDialogHelper.showLoading(context, new FilterMembersTask(this));
	}

	protected void initTitleBar() {
		ImageButton backButton = (ImageButton) findViewById(R.id.back_btn);
		TextView titleView = (TextView) findViewById(R.id.title_textview);

		backButton.setOnClickListener(new GroupSearchMemberBackListener(this));
		titleView.setText(getResources().getString(R.string.search));
	}


	@Override
	public void onMemberAction(int mode, GroupMemberRecord member) {
        // The mode becomes msg.what and the member becomes msg.obj.
        sendMessage(mode,member);
    }

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case loadMembersWhat:
				if (null != members && members.size() > 0) {
					showResults();
				} else {
                    showNoResult();
				}
				break;
			case -6:
                // -6 and -7 only redraw the rows and flag a change; the list is not refetched.
                memberChanged = true;
				adapter.notifyDataSetChanged();
				break;
            case -7:
                memberChanged = true;
				adapter.notifyDataSetChanged();
				break;
            case -8:
                GroupMemberRecord member = (GroupMemberRecord)msg.obj;
                // remove finds the entry through GroupMemberRecord equality; the adapter is then
                // reset with the shortened list.
                members.remove(member);
                adapter.setMembers(members);
                memberDeleted = true;
                new ConfirmDialog2(GroupSearchMemberActivity.this, "成功删除成员"+member.getUserName(), new GroupSearchMemberNoopListener(GroupSearchMemberActivity.this)).show();
            }
	}

	@Override
	public void onError(String msg) {
		showToast(msg);
	}
	/**
	 * Same pattern as GroupSearchActivity.showResults: the list view is built once and reused, and
	 * refreshAdapter runs on every call.
	 */
	public void showResults() {
		if (resultListView == null) {
			resultListView = (ListView) inflater.inflate(R.layout.activity_contacts_search_listview, null);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			resultListView.setLayoutParams(layoutParams);
			refreshAdapter();
			resultListView.setAdapter(adapter);
			resultListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false));
			resultListView.setOnItemClickListener(new MemberItemClickListener(this));
            // Long-press actions are attached only for managers, and only when the list is first
            // built.
            if (isManager) {
               resultListView.setOnItemLongClickListener(new MemberItemLongClickListener(this));
            }
			resultContainer.removeAllViews();
			resultContainer.addView(resultListView);
		} else if (showingNoResult) {
			refreshAdapter();
			resultContainer.removeAllViews();
			resultContainer.addView(resultListView);
		}

		refreshAdapter();
		showingNoResult = false;
	}

	public void showNoResult() {
		if (noResultView == null) {
			noResultView = inflater.inflate(R.layout.activity_contacts_search_no_result, null);

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			noResultView.setLayoutParams(layoutParams);
		}
		resultContainer.removeAllViews();
		resultContainer.addView(noResultView);
		showingNoResult = true;
	}

	public void refreshAdapter() {
		if (adapter == null) {
			// GroupMemberAdapter receives the manager flag read in onCreate.
			adapter = new GroupMemberAdapter(this, isManager);
		}
		adapter.setMembers(members);
	}

	public void searchMembers() {
		String keyword = searchEdit.getText().toString().trim();
		// Unlike group search there is no minimum length, and an unchanged keyword does not
		// refetch.
		if (TextUtils.isEmpty(keyword)) {
			Toast.makeText(this, getString(R.string.search_key_no_empty), Toast.LENGTH_SHORT).show();
		} else if (this.keyword == null || !this.keyword.equals(keyword)) {
			this.keyword = keyword;
			page = 1;
			// page resets to 1 and old results are cleared before the new query runs.
			members.clear();
			loadMembers();
		}
	}


	@Override
	public void finish() {
		// 99 is the code GroupMembersActivity.onActivityResult treats as a reload request.
		if (memberDeleted || memberChanged){
			setResult(99);
		}
		super.finish();
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		//进入页面时弹出软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_search);
		context = this;
		inflater = LayoutInflater.from(this);
        groupId = getIntent().getIntExtra("GID", -1);
        presenter = new GroupMemberMenu(context,this);
        isManager = getIntent().getBooleanExtra("IF_MANAGER",false);
        // When GID is missing, groupId is -1 and the screen closes before any view is wired.
        if (groupId == -1) {
            finish();
        }else {
			initViews();
		}
	}
}
