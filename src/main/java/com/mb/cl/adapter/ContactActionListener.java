/*
 * Callbacks that the expandable contacts adapter fires when a hot-line row or a contact row is
 * tapped.
 */
package com.mb.cl.adapter;

import com.mb.cl.db.entity.ContactRecord;
import com.mb.cl.db.entity.HotlineRecord;

public interface ContactActionListener {
	void onHotLineClicked(HotlineRecord hotLine);
	void onContactClicked(ContactRecord contact);
}
