/*
 * Lets the user search for people and add them to the group whose id comes from the "GID" extra.
 * It relies on the search box, items, page, loading and adapter it inherits from
 * ContactsSearchActivity. A new keyword of two or more characters clears the list, resets page to
 * 1 and runs a SearchGroupMembersTask behind the loading dialog. handleMessage answers
 * MSG_SEARCH_DONE by showing results or the empty view and advancing page. The done button goes to
 * a GroupAddMemberClickListener, and MSG_ADD_SUCCESS shows a confirmation dialog.
 */
package com.mb.client;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.kofsoft.mobile.R;
import com.mb.cl.adapter.GroupMemberAdapter2;
import com.mb.cl.adapter.ListController;
import com.mb.cl.bizmodel.SearchUserEntity;
import com.mb.cl.dialog.ConfirmDialog2;
import com.mb.cl.dialog.LoadingDialogHelper;

/**
 * 添加人员到群
 * 
 *
 */
public class GroupAddMemberActivity extends ContactsSearchActivity implements
		ListController {
	final int MSG_SEARCH_DONE = -8;
	final int MSG_ADD_SUCCESS = -7;
	/**
	 * -1 when the intent carries no "GID" extra.
	 */
	int groupId;
	/**
	 * Remembers the last searched keyword, so pressing search again with unchanged text starts no
	 * new search.
	 */
	String lastKeyword;

	private void searchMembers() {
		LoadingDialogHelper.showLoading(context, new SearchGroupMembersTask(
				this));
	}

	final void addSelectedMembers() {
		LoadingDialogHelper.showLoading(context, new AddGroupMembersTask(this));
	}

	// ///////////////////////////////////////////////////
	// private member functions
	// ///////////////////////////////////////////////////

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		// Read during title-bar setup, so groupId is set before the done button becomes visible.
		groupId = getIntent().getIntExtra("GID", -1);

		ImageButton doneBtn = (ImageButton) findViewById(R.id.top_right_btn);
		doneBtn.setImageResource(R.drawable.icon_done);
		doneBtn.setOnClickListener(new GroupAddMemberClickListener(this));
		doneBtn.setVisibility(View.VISIBLE);
	}

	// ///////////////////////////////////////////////////
	// inherited member functions implementation from 'BaseActivity'
	// ///////////////////////////////////////////////////

	@Override
	public void onRefresh() {
		searchMembers();
	}

	@Override
	public boolean isLoading() {
		return loading;
	}

	@Override
	public boolean isAllLoaded() {
		// True once page has passed the inherited offset; page grows by one on every
		// MSG_SEARCH_DONE.
		return page > offset;
	}

	@Override
	public void loadResults() {
		// The adapter is created on the first call and reused; later calls only notify it that
		// items changed.
		if (adapter == null) {
			adapter = new GroupMemberAdapter2(this, items, this);
		}
		GroupMemberAdapter2 adapter2 = (GroupMemberAdapter2) adapter;
		adapter2.notifyDataSetChanged();
	}

	@Override
	public void onSearchClick() {
		// Trimmed first, so "  a " counts as one character and is rejected as too short.
		String keyword = searchEdit.getText().toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			Toast.makeText(this, getString(R.string.search_key_no_empty),
					Toast.LENGTH_SHORT).show();
		} else if (keyword.length() < 2) {
			Toast.makeText(this, getString(R.string.search_key_size_too_less),
					Toast.LENGTH_SHORT).show();
		} else {
			// Only a changed keyword restarts the search: "ab" after "ab" is ignored, while "abc"
			// after "ab" clears the list and goes back to page 1.
			if (null == lastKeyword || !lastKeyword.equals(keyword)) {
				lastKeyword = keyword;
				page = 1;
				items.clear();
				searchMembers();
			}
		}
	}

	@Override
	protected void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MSG_ADD_SUCCESS:
			new ConfirmDialog2(this, "添加成功！", new GroupAddMemberConfirm(this))
					.show();

			break;
		case MSG_SEARCH_DONE:
			// A page of results arrived: a list that has rows is shown; only an empty list
			// switches to the no-result view.
			if (items != null && items.size() > 0) {
				showResults();
			} else {
				showNoResult();
			}
			// page advances even when the returned page was empty.
			page++;
			loading = false;
			break;
		}
	}

	@Override
	public boolean onResultLongClick(final int position) {
		return false;
	}

	// ///////////////////////////////////////////////////
	// inherited member functions implementation from 'ListController'
	// ///////////////////////////////////////////////////

	@Override
	public void onResultClick(final int position) {
		// Casts each row to SearchUserEntity, so items must hold only that type on this screen.
		SearchUserEntity user = (SearchUserEntity) items.get(position);
		Intent intent = new Intent(context, UserHomePagerActivity.class);
		intent.putExtra("userId", user.getUserId());
		intent.putExtra("userName", user.getRealname());
		intent.putExtra("avatar", user.getAvatar());
		context.startActivity(intent);
	}
}
