/*
 * Searches users on the server by keyword and loads the results page by page through
 * LoadMoreCallback2. onSearchClick checks the key, resets paging and runs SearchNetUsersTask
 * behind a loading dialog. Each finished page posts updateResultMessage, and handleMessage then
 * shows the list, advances page and clears loading. onRefresh requests the next page, and
 * isAllLoaded compares page with the inherited offset.
 */
package com.mb.client;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.kofsoft.mobile.R;
import com.mb.cl.adapter.LoadMoreCallback2;
import com.mb.cl.adapter.SearchUserAdapter;
import com.mb.cl.bizmodel.SearchUserEntity;
import com.mb.cl.dialog.LoadingDialogHelper;
import com.mb.cl.util.Analytics;

public class ContactsSearchFromNetActivity extends ContactsSearchActivity implements LoadMoreCallback2{
	
	final int updateResultMessage = -8;
	String searchKeyword;
	
	private void searchFromNet(){
		LoadingDialogHelper.showLoading(context, new SearchNetUsersTask(this));
	}
	
	
	@Override
	public void onResultClick(int position) {
		SearchUserEntity userEntity = (SearchUserEntity)items.get(position);
		
		Intent intent = new Intent(context, UserHomePagerActivity.class);
		intent.putExtra("userId", userEntity.getUserId());
		intent.putExtra("userName", userEntity.getRealname());
        intent.putExtra("avatar", userEntity.getAvatar());
		context.startActivity(intent);
	}
	
	/**
	 * 将结果设置到Adapter
	 */
	@Override
	public void loadResults(){
		if(adapter == null){
			// SearchUserAdapter gets the handler, the list view, and this activity as its
			// load-more callback.
			adapter = new SearchUserAdapter(this, handler, resultListView, this);
		}
		((SearchUserAdapter)adapter).setSearchUsers(items);
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case updateResultMessage: {
			if(items != null && items.size() > 0){
				showResults();
			}
			else{
				showNoResult();
			}
			// page advances after every result message, even an empty one, so the next onRefresh
			// asks for the following page.
			page++;
			loading = false;
			break;
		}

		}
	}

	@Override
	public void onSearchClick(){
		Analytics.onEvent(context, "AddressBookFindFriendSearch");
		String searchKey = searchEdit.getText().toString().trim();
		
		if (TextUtils.isEmpty(searchKey)) {
			Toast.makeText(this,
					getString(R.string.search_key_no_empty),
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Keys shorter than two characters are rejected: "a" shows a toast, while "ab" starts a
		// search.
		if(searchKey.length() < 2){
			Toast.makeText(this,
					getString(R.string.search_key_size_too_less),
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Repeating the current keyword does not search again.
		if(searchKeyword == null || !searchKeyword.equals(searchKey)){
			searchKeyword = searchKey;
			page = 1;
			items.clear();
			searchFromNet();
		}
	}


	@Override
	public boolean onResultLongClick(int position) {
		// Long presses are not consumed here.
		return false;
	}

	@Override
	public void onRefresh() {
		searchFromNet();
	}

	@Override
	public boolean isLoading() {
		return loading;
	}

	@Override
	public boolean isAllLoaded() {
		// Example: with offset 3, reaching page 4 reports that everything is loaded.
		return page > offset;
	}
}
