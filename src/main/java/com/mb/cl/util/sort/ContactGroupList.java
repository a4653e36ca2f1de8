package com.mb.cl.util.sort;

import com.mb.cl.db.entity.ContactRecord;
import com.mb.cl.util.pinyin.LetterSections;

import java.util.List;

/**
 * Contacts in sections by the first letter of their real names.
 */
public class ContactGroupList {

	private Groups groups = new Groups();

	public Groups getGroups() {
		return groups;
	}

	/**
	 * The header of the contact's section: "A" to "Z" or "#", as indexOfGroup takes it.
	 */
	public String getGroupName(ContactRecord contact) {
		return groups.letterOf(contact);
	}

	public static class Groups extends LetterSections<ContactRecord> {

		@Override
		protected String nameOf(ContactRecord item) {
			return item.getRealname();
		}

		public void sortGroups(FirstLetterComparator comparator) {
			sort(comparator);
		}

		public int getGroupCount() {
			return getSectionCount();
		}

		public List<ContactRecord> getGroup(int index) {
			return getSection(index);
		}

		public int indexOfGroup(String letter) {
			return indexOfSection(letter);
		}

		public ContactRecord getChild(int group, int index) {
			return getItem(group, index);
		}
	}
}
