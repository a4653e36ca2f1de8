/*
 * Set on member rows only in manage mode. A long press hands the member to the listener's
 * onMemberRemoved and returns true, so the press is consumed.
 */
package com.mb.cl.adapter;

import android.view.View;

import com.mb.cl.db.entity.GroupMemberRecord;

class MemberLongClickListener implements View.OnLongClickListener{
	final GroupMembersAdapter adapter;
	private final GroupMemberRecord member;
	
	MemberLongClickListener(GroupMembersAdapter adapter,GroupMemberRecord member){
		this.adapter=adapter;
		this.member=member;
	}

	@Override
	public boolean onLongClick(View v) {
		adapter.listener.onMemberRemoved(member);
		return true;
	}

}
