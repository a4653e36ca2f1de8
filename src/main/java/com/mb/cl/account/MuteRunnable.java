/*
 * Toggles a member's mute state on the server and mirrors it locally. Status 2 sends gag false,
 * becomes 1 and is reported with code -6. Any other status sends gag true, becomes 2 and is
 * reported with -7. On an MBIdException the status stays unchanged and the message goes to
 * onError.
 */
package com.mb.cl.account;

import com.mb.cl.common.MBIdException;
import com.mb.cl.db.entity.GroupMemberRecord;

class MuteRunnable implements Runnable {
	final MuteConfirmListener listener;
	private final GroupMemberRecord member;
	private final int position;

	MuteRunnable(MuteConfirmListener listener, GroupMemberRecord member,
			int position) {
		this.listener = listener;
		this.member = member;
		this.position = position;
	}

	@Override
	public void run() {
		try {
			int id = Integer.parseInt(member.getUserId());
			if (member.getStatus() == 2) {
				GroupService.setMemberGag(listener.menu.context,position, id, false);
				member.setStatus(1);
				listener.menu.callback.onMemberAction(-6,member);
			} else {
				GroupService.setMemberGag(listener.menu.context,position, id, true);
				member.setStatus(2);
				listener.menu.callback.onMemberAction(-7,member);
			}
		} catch (MBIdException e) {
			e.printStackTrace();
			listener.menu.callback.onError(e.getMessage());
		}
	}
}
