/*
 * Dialog confirm handler that sets result code 98 on the add-member screen and then finishes it.
 */
package com.mb.client;

import com.mb.cl.dialog.ConfirmListener2;

class GroupAddMemberConfirm implements ConfirmListener2 {

	final GroupAddMemberActivity activity;
	
	GroupAddMemberConfirm(GroupAddMemberActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void confirm() {
			activity.setResult(98);
			activity.finish();
	}

}
