/*
 * Searches the user's friends stored on the device while the user types, reusing the list, adapter
 * and search field of ContactsSearchActivity. Each text change trims the input, queries
 * FriendManager.searchFriends, replaces items and posts updateResultMessage. handleMessage then
 * shows either the list or the empty state. A long press asks for confirmation, then deletes the
 * friend through DeleteFriendTask behind a loading dialog.
 */
package com.mb.client;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.kofsoft.mobile.R;
import com.mb.cl.account.FriendManager;
import com.mb.cl.adapter.ContactsAdapter;
import com.mb.cl.db.entity.ContactRecord;
import com.mb.cl.dialog.ConfirmDialog;
import com.mb.cl.dialog.LoadingDialogHelper;

import java.util.List;

/**
 * 联系人页面 -> 搜索好友
 */
public class ContactsSearchFromLocalActivity extends ContactsSearchActivity{

	private String searchKeyword;

	private final int updateResultMessage = 9;
	
	/**
	 * 删除好友
	 * @param record 联系人信息
	 */
	final void deleteFriend(ContactRecord record){
		LoadingDialogHelper.showLoading(context, new DeleteFriendTask(this, record));
	}

	private void confirmDeleteFriend(int position) {
		// position indexes the inherited items list, which holds ContactRecord objects on this
		// screen.
		ContactRecord item = (ContactRecord)items.get(position);
		String tips1 = context.getString(R.string.delete_friend_tips1);
		String tips2 = context.getString(R.string.delete_friend_tips2);
		String ok = context.getString(R.string.delete);
		String cancel = context.getString(R.string.cancel);
		// The message is the first tip, then the friend's real name, then the second tip.
		String content = tips1 + item.getRealname() + tips2;

		// The dialog has a null title, the confirm button reads "delete", and DeleteFriendConfirm
		// holds the chosen record.
		ConfirmDialog dlg = new ConfirmDialog(context, null,
				content, ok, cancel, new DeleteFriendConfirm(this, item));
		dlg.show();
	}

	private void refreshResults(){
		
		// searchKeyword must be non-null here, and both callers set it first; an empty keyword
		// clears the list, which leads to the no-result view.
		if(searchKeyword.length()>0){
            List<ContactRecord> data = FriendManager.searchFriends(this, searchKeyword.toString());
            items.clear();
            items.addAll(data);

            // The view is updated in handleMessage, not directly here.
            sendEmptyMessage(updateResultMessage);
		}
		else{
			items.clear();
			sendEmptyMessage(updateResultMessage);
		}
	}
	
	@Override
	public void onResultClick(int position) {
		Intent intent = new Intent(context, UserHomePagerActivity.class);
		ContactRecord item = (ContactRecord)items.get(position);
		intent.putExtra("userId", item.getUserId());
		intent.putExtra("userName", item.getRealname());
        intent.putExtra("avatar", item.getAvatar());
		context.startActivity(intent);
	}
	
	
	@Override
	public boolean onResultLongClick(int position) {
		
		confirmDeleteFriend(position);
		// Returning true consumes the long press.
		return true;
	}
	
	/**
	 * 将结果设置到Adapter
	 */
	@Override
	public void loadResults(){
		// The adapter is created once, and each call then hands it the current items.
		if(adapter == null){
			adapter = new ContactsAdapter(this);
		}
		((ContactsAdapter)adapter).setContacts(items);
	}


	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case updateResultMessage: {
			// A null or empty list shows the no-result state.
			if(items != null && items.size() > 0){
				showResults();
			}
			else{
				showNoResult();
			}

			break;
		}

		}
	}



	@Override
	public void onSearchTextChanged(CharSequence s) {
		searchKeyword = s.toString().trim();


        refreshResults();
	}
	
	@Override
	public void onSearchClick(){

		String searchKey = searchEdit.getText().toString().trim();

		if (TextUtils.isEmpty(searchKey)) {
			Toast.makeText(this,
					getString(R.string.search_key_no_empty),
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		// A search runs only when the key differs from the stored keyword; onSearchTextChanged
		// already stores the trimmed text, so clicking on unchanged text starts nothing.
		if(searchKeyword == null || !searchKeyword.equals(searchKey)){
			searchKeyword = searchKey;
			// page is reset to 1 for each new keyword.
			page = 1;
			items.clear();
			refreshResults();
		}
	}
}
