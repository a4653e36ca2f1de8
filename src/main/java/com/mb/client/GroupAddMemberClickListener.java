/*
 * Click listener that forwards any click on its view to the activity's addSelectedMembers.
 */
package com.mb.client;

import android.view.View;

class GroupAddMemberClickListener implements View.OnClickListener {

	final GroupAddMemberActivity activity;
	
	GroupAddMemberClickListener(GroupAddMemberActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.addSelectedMembers();
	}

}
