/*
 * Made by GroupMembersAdapter for one member row. A tap hands that member to the adapter's
 * listener through onMemberAdded.
 */
package com.mb.cl.adapter;

import android.view.View;

import com.mb.cl.db.entity.GroupMemberRecord;

class MemberClickListener implements View.OnClickListener{
	final GroupMembersAdapter adapter;
	private final GroupMemberRecord member;
	
	MemberClickListener(GroupMembersAdapter adapter,GroupMemberRecord member){
		this.adapter=adapter;
		this.member=member;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onMemberAdded(member);
	}

}
