/*
 * On confirm, runs a MuteRunnable for the member and its position while the loading dialog is
 * shown. Cancelling does nothing and leaves the member's status unchanged.
 */
package com.mb.cl.account;

import com.mb.cl.db.entity.GroupMemberRecord;
import com.mb.cl.dialog.ConfirmListener;
import com.mb.cl.dialog.LoadingDialogHelper;

class MuteConfirmListener implements ConfirmListener {
	final GroupMemberMenu menu;
	private final GroupMemberRecord member;
	private final int position;

	MuteConfirmListener(GroupMemberMenu menu, GroupMemberRecord member,
			int position) {
		this.menu = menu;
		this.member = member;
		this.position = position;
	}

	@Override
	public void confirm() {
		LoadingDialogHelper.showLoading(menu.context, new MuteRunnable(this,
				member,position));
	}

	@Override
	public void cancel() {
	}
}
