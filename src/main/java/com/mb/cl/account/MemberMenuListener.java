/*
 * Turns the choice in the member menu into a confirmation: index 0 asks to remove the member,
 * index 1 to mute or unmute, and any other index is ignored.
 */
package com.mb.cl.account;

import com.mb.cl.db.entity.GroupMemberRecord;
import com.mb.cl.dialog.ShareItemListener;

class MemberMenuListener implements ShareItemListener {
	final GroupMemberMenu menu;
	private final int position;
	private final GroupMemberRecord member;

	MemberMenuListener(GroupMemberMenu menu, int position,
			GroupMemberRecord member) {
		this.menu = menu;
		this.position = position;
		this.member = member;
	}

	@Override
	public void onItemSelected(int index) {
		if (index == 0) {
			menu.confirmRemoveMember(position, member);
		} else if (index == 1) {
			menu.confirmMute(position, member);
		}
	}
}
