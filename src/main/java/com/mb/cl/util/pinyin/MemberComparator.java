package com.mb.cl.util.pinyin;

import com.mb.cl.db.entity.GroupMemberRecord;

/**
 * Orders group members by the pinyin of their user names.
 */
public class MemberComparator extends NameComparator<GroupMemberRecord> {

	@Override
	protected String nameOf(GroupMemberRecord item) {
		return item.getUserName();
	}
}
