/*
 * Drives the actions offered when a group member is tapped: a choice between removal and mute or
 * unmute, each followed by a confirmation dialog whose listener runs the work behind a loading
 * dialog, plus opening the member's profile. The context and callback are package-visible so the
 * listeners and runnables reach them through this menu.
 */
package com.mb.cl.account;

import android.content.Context;
import android.content.Intent;

import com.mb.client.UserHomePagerActivity;
import com.mb.cl.db.entity.GroupMemberRecord;
import com.mb.cl.dialog.ConfirmDialog;
import com.mb.cl.dialog.ConfirmListener;
import com.mb.cl.dialog.ShareDialog;
import com.mb.cl.dialog.ShareItemListener;
import com.mb.cl.util.Analytics;

import java.util.ArrayList;

public class GroupMemberMenu {
	Context context;
	MemberActionCallback callback;

	public GroupMemberMenu(Context context,MemberActionCallback callback) {
		this.context = context;
		this.callback = callback;
	}
	
	public final void confirmRemoveMember(int position,GroupMemberRecord member) {
		String message = "你确定要删除群成员" + member.getUserName() + "吗？";
		ConfirmListener listener = new DeleteConfirmListener(this,member,position);
		ConfirmDialog dialog = new ConfirmDialog(context,null,message, listener);
		dialog.show();
	}
	
	/**
	 * Status 2 offers unmuting, and 1 or any other value offers muting, matching how MuteRunnable
	 * switches between 2 and 1.
	 */
	final void confirmMute(int position,GroupMemberRecord member) {

		String message = "";
		String string2 = "禁言";
		if (member.getStatus() == 1) {
			string2 = "禁言";
		} else if (member.getStatus() == 2) {
			string2 = "解除禁言";
		}

		message = "你确定要" + string2 + member.getUserName() + "吗？";
		ConfirmListener listener = new MuteConfirmListener(this,member,position);
		ConfirmDialog dialog = new ConfirmDialog(context, null, message, listener);
		dialog.show();
	}

	//点击群成员item,弹出对话框
	public void showMemberMenu(int position,GroupMemberRecord member) {
		// Only members whose user type is not 1 get the menu. Item 0 is removal and item 1 is
		// mute, the indices MemberMenuListener dispatches on.
		int type = Integer.parseInt(member.getUserType());
		if (type != 1) {
			String string = "禁言";
			ArrayList<String> list = new ArrayList<String>();
			list.add("删除群成员");

			if (member.getStatus() == 1) {
				string = "禁言";
			} else if (member.getStatus() == 2) {
				string = "解除禁言";
			}
			list.add(string);

			ShareItemListener listener = new MemberMenuListener(this,position,member);
			ShareDialog dialog = new ShareDialog(context,"请选择要进行的操作", list, listener);
			dialog.show();
		}
	}

	public void openMemberProfile(GroupMemberRecord member) {
		Analytics.logEvent(context, "AddressBookGroupOpenFriend");
		Intent intent = new Intent(context,UserHomePagerActivity.class);
		// The user id is passed as an int, so it must parse as a number.
		intent.putExtra("userId",Integer.parseInt(member.getUserId()));
		intent.putExtra("userName",member.getUserName());
		intent.putExtra("avatar",member.getAvatar());
		intent.putExtra("ifGroupFrom",true);
		context.startActivity(intent);
	}
}
