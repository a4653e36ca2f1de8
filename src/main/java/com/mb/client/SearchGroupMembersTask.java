/*
 * Fetches one page of up to 10 users for the group id and last keyword. The total page count is
 * stored in offset, the users are appended to the shared items list, and the search-done message
 * is sent.
 */
package com.mb.client;

import com.mb.cl.account.GroupService;
import com.mb.cl.bizmodel.SearchUserEntity;
import com.mb.cl.bizmodel.SearchUserResultEntity;
import com.mb.cl.common.MBIdException;

import java.util.ArrayList;

class SearchGroupMembersTask implements Runnable{

	final GroupAddMemberActivity activity;
	
	SearchGroupMembersTask(GroupAddMemberActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void run() {
		// Only the error path below clears loading; after a successful fetch it stays true here.
		activity.loading=true;
		try{
			SearchUserResultEntity result = GroupService.searchUsers(activity.context, activity.groupId, activity.lastKeyword, 10, activity.page);
			if(result!=null){
				activity.offset=result.getTotalPage();
				ArrayList<SearchUserEntity> arr = result.getUserList();
				if(arr!=null && arr.size()>0){
					activity.items.addAll(arr);
				}
			}
			activity.sendEmptyMessage(activity.MSG_SEARCH_DONE);
		}catch(MBIdException e){
			e.printStackTrace();
			activity.showToast(e.getMessage());
			activity.loading=false;
		}
	}

}
