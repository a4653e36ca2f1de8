/*
 * Removes one group member through GroupService while the loading dialog is shown, then reports
 * the result to the menu's callback: code -8 with the member on success, or the exception's
 * message on failure.
 */
package com.mb.cl.account;

import com.mb.cl.common.MBIdException;
import com.mb.cl.db.entity.GroupMemberRecord;

class DeleteRunnable implements Runnable {
	final DeleteConfirmListener listener;
	private final GroupMemberRecord member;
	private final int position;

	DeleteRunnable(DeleteConfirmListener listener,
			GroupMemberRecord member, int position) {
		this.listener = listener;
		this.member = member;
		this.position = position;
	}

	@Override
	public void run() {
		try {
			GroupService.removeMember(listener.menu.context, member.getUserId(),
					position);
			// Reached only when removeMember returned without throwing.
			listener.menu.callback.onMemberAction(-8, member);
		} catch (MBIdException e) {
			e.printStackTrace();
			listener.menu.callback.onError(e.getMessage());
		}
	}
}
