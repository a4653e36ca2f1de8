/*
 * Searches users on the network by keyword, one page of 10 at a time. The total page count goes
 * into offset, any users are appended to the shared items list, and the update message is sent.
 */
package com.mb.client;

import com.mb.cl.account.UserSearcher;
import com.mb.cl.bizmodel.SearchUserEntity;
import com.mb.cl.bizmodel.SearchUserResultEntity;
import com.mb.cl.common.MBIdException;

import java.util.ArrayList;

class SearchNetUsersTask implements Runnable {

	final ContactsSearchFromNetActivity activity;
	
	SearchNetUsersTask(ContactsSearchFromNetActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void run() {
		// Only the catch branch resets loading; on success this task leaves it true.
		activity.loading=true;
		try{
			// UserSearcher takes the page before the page size, the reverse of the group search's
			// argument order.
			SearchUserResultEntity result = UserSearcher.searchUsers(activity.context, activity.searchKeyword, activity.page, 10);
			if(result!=null){
				activity.offset=result.getTotalPage();
				ArrayList<SearchUserEntity> arr = result.getUserList();
				if(arr!=null && arr.size()>0){
					activity.items.addAll(arr);
				}
			}
			activity.sendEmptyMessage(activity.updateResultMessage);
		}catch(MBIdException e){
			e.printStackTrace();
			activity.showToast(e.getMessage());
			activity.loading=false;
		}
		
	}

}
