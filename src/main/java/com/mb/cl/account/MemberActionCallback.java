/*
 * Receives the outcome of member actions run by the menu: an error message, or an action code with
 * the member.
 */
package com.mb.cl.account;

import com.mb.cl.db.entity.GroupMemberRecord;

public interface MemberActionCallback {
	void onError(String message);
	void onMemberAction(int actionId,GroupMemberRecord member);
}
