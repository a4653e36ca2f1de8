/*
 * Searches groups by keyword with paged results. searchGroups validates the text and, for a new
 * keyword, resets paging and starts SearchGroupTask behind a loading dialog. A loadGroupsWhat
 * message then swaps the result container between a list of whatever groups holds and a no-result
 * view, and advances the page. Scrolling to the end calls onReachedEnd to request the next page,
 * and tapping a result opens GroupIntroduceActivity with the group's name, avatar and description.
 */
package com.mb.client;

import android.content.Context;
import android.content.Intent;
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
import com.mb.cl.adapter.ListEndListener;
import com.mb.cl.adapter.SearchResultAdapter;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.db.entity.GroupRecord;
import com.mb.cl.dialog.LoadingDialogHelper;

import java.util.ArrayList;

public class GroupSearchActivity extends BaseActivity implements ListEndListener {
	public Context context;
	TextView titleView;
	private FrameLayout resultContainer;
	private EditText searchEdit;
	public ListView resultListView;
	private View noResultView;
	private LayoutInflater inflater;
	private SearchResultAdapter adapter;

	/**
	 * Cleared after each loadGroupsWhat message; together with noMoreData it gates onReachedEnd.
	 */
	boolean loading;
	private boolean showingNoResult;

	ArrayList<GroupRecord> groups = new ArrayList<>();
	/**
	 * One-based page of the next request; reset to 1 for a new keyword and incremented after every
	 * load message, including one that brought no results.
	 */
	int page = 1;
	private final int pageSize = 10;
	boolean noMoreData = false;
	String keyword;
	final int loadGroupsWhat = -8;

	private void initViews() {
		initTitleBar();
		searchEdit = (EditText) findViewById(R.id.search_edit_text);
		TextView searchButton = (TextView) findViewById(R.id.search_btn);
		resultContainer = (FrameLayout) findViewById(R.id.result_container);


		searchButton.setOnClickListener(new GroupSearchButtonListener(this));
	}

	private void initTitleBar() {
		ImageButton backButton = (ImageButton) findViewById(R.id.back_btn);
		titleView = (TextView) findViewById(R.id.title_textview);

		backButton.setOnClickListener(new GroupSearchBackListener(this));
		titleView.setText(getResources().getString(R.string.search));
	}



	private void loadGroups() {
		LoadingDialogHelper.showLoading(context, new SearchGroupTask(this));
	}

	public void showResults() {
		if (resultListView == null) {
			// Built lazily on the first results; refreshAdapter runs only after the list view
			// exists because SearchResultAdapter takes it as an argument.
			resultListView = (ListView) inflater.inflate(R.layout.activity_contacts_search_listview, null);

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			resultListView.setLayoutParams(layoutParams);

			refreshAdapter();
			resultListView.setAdapter(adapter);
			resultListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false));
			resultListView.setOnItemClickListener(new GroupSearchItemClickListener(this));

			resultContainer.removeAllViews();
			resultContainer.addView(resultListView);
		} else if (showingNoResult) {
			refreshAdapter();
			resultContainer.removeAllViews();
			resultContainer.addView(resultListView);
		}

		// Runs on every call so newly loaded pages reach the adapter.
		refreshAdapter();
		showingNoResult = false;
	}

	public void openGroupIntro(int position){
		Intent intent = new Intent(GroupSearchActivity.this, GroupIntroduceActivity.class);
		// These keys match what GroupIntroduceActivity.readExtras reads.
		intent.putExtra("GNAME", ((GroupRecord) adapter.getItem(position)).getName());
		intent.putExtra("GAVATAR", ((GroupRecord)adapter.getItem(position)).getAvatar());
		intent.putExtra("GINFO",((GroupRecord)adapter.getItem(position)).getDescription());
		startActivity(intent);
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case loadGroupsWhat:
				if (null != groups && groups.size() > 0) {
					showResults();
				} else {
					showNoResult();
				}
				// page advances and loading clears whether or not any groups were returned.
				page++;
				loading = false;
				break;
		}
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
			adapter = new SearchResultAdapter(this, handler, resultListView, this);
		}
		adapter.setResults(groups);
	}

	public void searchGroups() {
		String keyword = searchEdit.getText().toString().trim();
		// Example: "a" is rejected as too short, "ab" starts page 1, and pressing search again
		// with "ab" does nothing because the keyword is unchanged.
		if (TextUtils.isEmpty(keyword)) {
			Toast.makeText(this, getString(R.string.search_key_no_empty), Toast.LENGTH_SHORT).show();
		} else if (keyword.length()<2) {
			Toast.makeText(this, getString(R.string.search_key_size_too_less), Toast.LENGTH_SHORT).show();
		} else if (this.keyword == null || !this.keyword.equals(keyword)) {
			this.keyword = keyword;
			page = 1;
			noMoreData = false;
			// Clearing groups before loading drops the results of the previous keyword.
			groups.clear();
			loadGroups();
		}
	}

	@Override
	public void onReachedEnd() {
		// Skips the request while a load is in flight or once noMoreData is set.
		if (!loading && !noMoreData) {
			loadGroups();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//进入页面时弹出软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// The window flag is applied before super.onCreate and setContentView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_search);
		context = this;
		inflater = LayoutInflater.from(this);
		initViews();
	}
}
