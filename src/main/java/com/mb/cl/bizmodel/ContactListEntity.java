/*
 * Pairs a list of ContactRecord entries with a list of HotlineRecord entries, exposed as public
 * fields. The constructor stores both references as given without copying them, so either may be
 * null.
 */
package com.mb.cl.bizmodel;

import com.mb.cl.db.entity.ContactRecord;
import com.mb.cl.db.entity.HotlineRecord;

import java.util.ArrayList;

/**
 * @description 通讯录
 */
public class ContactListEntity {
	
	//通讯录
	public ArrayList<ContactRecord> contactEntitys;
	//热线电话
	public ArrayList<HotlineRecord> hotLineEntitys;
	
	
	public ContactListEntity(ArrayList<ContactRecord> contactEntitys, ArrayList<HotlineRecord> hotLineEntitys){
		this.contactEntitys = contactEntitys;
		this.hotLineEntitys = hotLineEntitys;
	}
}
