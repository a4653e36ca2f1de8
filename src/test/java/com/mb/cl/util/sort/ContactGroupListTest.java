package com.mb.cl.util.sort;

import static org.junit.Assert.assertEquals;

import com.mb.cl.db.entity.ContactRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Contacts in sections by the first letter of the name's pinyin, A-Z then #. */
@RunWith(RobolectricTestRunner.class)
public class ContactGroupListTest {

	@Test
	public void namesGroupByPinyinInitialAndSortBySpelling() {
		ContactGroupList list = new ContactGroupList();
		for (String name : new String[] {"王芳", "刘洋", "Amy", "123", "李娜", "陈晨", "alice", "", "周杰", "张伟"}) {
			ContactRecord c = new ContactRecord();
			c.setRealname(name);
			list.getGroups().add(c);
		}
		list.getGroups().sortGroups(new FirstLetterComparator());
		List<String> sections = new ArrayList<String>();
		for (int i = 0; i < list.getGroups().getGroupCount(); i++) {
			List<ContactRecord> group = list.getGroups().getGroup(i);
			Collections.sort(group, new RealnameComparator());
			StringBuilder names = new StringBuilder(list.getGroupName(group.get(0)) + ":");
			for (ContactRecord c : group)
				names.append(c.getRealname()).append(' ');
			sections.add(names.toString().trim());
		}
		// zhang (张) before zhou (周); # holds what has no letter.
		assertEquals(Arrays.asList("A:alice Amy", "C:陈晨", "L:李娜 刘洋", "W:王芳", "Z:张伟 周杰", "#: 123"), sections);
		assertEquals(5, list.getGroups().indexOfGroup("#"));
		assertEquals(2, list.getGroups().indexOfGroup("L"));
		assertEquals(-1, list.getGroups().indexOfGroup("B"));
	}
}
