/*
 * Writes a row's checked state back to the item at the same position in GroupMemberAdapter2's
 * users list: "1" when checked and "0" when not.
 */
package com.mb.cl.adapter;

import android.widget.CompoundButton;

class StatusCheckListener implements CompoundButton.OnCheckedChangeListener{
	final GroupMemberAdapter2 adapter;
	private final int position;
	
	StatusCheckListener(GroupMemberAdapter2 adapter,int position){
		this.adapter=adapter;
		this.position=position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			adapter.users.get(position).setF_status("1");
		}else {
			adapter.users.get(position).setF_status("0");
		}
	}

}
