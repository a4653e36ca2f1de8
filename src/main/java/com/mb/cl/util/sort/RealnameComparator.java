package com.mb.cl.util.sort;

import com.mb.cl.db.entity.ContactRecord;
import com.mb.cl.util.pinyin.NameComparator;

/**
 * Orders contacts by the pinyin of their real names.
 */
public class RealnameComparator extends NameComparator<ContactRecord> {

	@Override
	protected String nameOf(ContactRecord item) {
		return item.getRealname();
	}
}
