/*
 * Background job that sends the ids of every list item whose status flag is "1" to the group
 * service for the activity's group. It then signals success through the activity's handler, or
 * shows a toast when nothing was selected.
 */
package com.mb.client;

import com.mb.cl.account.GroupService;
import com.mb.cl.bizmodel.SearchUserEntity;
import com.mb.cl.common.MBIdException;

class AddGroupMembersTask implements Runnable{

	final GroupAddMemberActivity activity;
	
	AddGroupMembersTask(GroupAddMemberActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void run() {
		try{
			int count=0;
			String memberStr = "[";
			for(int i=0;i<activity.items.size();i++){
				SearchUserEntity item = (SearchUserEntity) activity.items.get(i);
				if(item.getF_status().equals("1")){
					memberStr+=","+item.getUserId();
					count++;
				}
			}
			memberStr+="]";
			if(count>0){
				// Each id is added with a leading comma, so selecting ids 5 and 7 builds "[,5,7]",
				// and this replace turns it into "[5,7]".
				memberStr = memberStr.replace("[,", "[");
				GroupService.addMembers(activity.context, memberStr, activity.groupId);
				activity.sendEmptyMessage(activity.MSG_ADD_SUCCESS);
			}else{
				activity.showToast("请选择所要添加的用户");
			}
		}catch(MBIdException e){
			e.printStackTrace();
			activity.showToast(e.getMessage());
		}
	}

}
