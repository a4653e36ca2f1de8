package com.mb.cl.util.pinyin;

import com.mb.cl.db.entity.GroupMemberRecord;

/**
 * Group members in sections by the first letter of their user names.
 */
public class PinyinIndex {

	private Sections sections = new Sections();

	public Sections getSections() {
		return sections;
	}

	/**
	 * The header of the member's section: "A" to "Z" or "#".
	 */
	public String getSectionName(GroupMemberRecord member) {
		return sections.letterOf(member);
	}

	public static class Sections extends LetterSections<GroupMemberRecord> {

		@Override
		protected String nameOf(GroupMemberRecord item) {
			return item.getUserName();
		}
	}
}
