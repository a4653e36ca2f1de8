/*
 * Typed accessors for one contact row, stored through SetData and read through GetData under
 * ContactSchema column names, with each getter casting to String or Integer. As a ChatContact it
 * also serves the chat layer, mapping its name to realname, its avatar and jid to their columns,
 * and its kind to ContactType.CONTACT. The constructor binds the record to the ContactSchema
 * singleton, so the schema's columns exist before any field is set.
 */
package com.mb.cl.db.entity;

import com.mb.cl.database.BaseModel;
import com.mb.cl.push2.ChatContact;
import com.mb.cl.push2.ContactType;

/**
 * 联系人记录
 *
 */
public class ContactRecord extends BaseModel implements ChatContact {
	public ContactRecord() {
		_tableSchema = ContactSchema.getInstance();
	}
	
	
	/**
	 * Returns the schema set in the constructor, typed as ContactSchema instead of the inherited
	 * field's type.
	 */
	public ContactSchema TableSchema() {		
		return (ContactSchema)_tableSchema;
	}
	
	public String getAddress() {
		return (String)GetData(ContactSchema.ADDRESS);
	}
	
	@Override
	public String getAvatar() {
		return (String)GetData(ContactSchema.AVATAR);
	}
	
	public Integer getBirthday() {
		// Birthday, like update time, is held as an Integer; a value of another type stored under
		// this key makes the cast throw ClassCastException.
		return (Integer)GetData(ContactSchema.BIRTHDAY);
	}
	
	public Integer getCityId() {
		return (Integer)GetData(ContactSchema.CITY_ID);
	}
	
	public Integer getClick() {
		return (Integer)GetData(ContactSchema.CLICK);
	}
	
	public String getConstellation() {
		return (String)GetData(ContactSchema.CONSTELLATION);
	}
	
	public String getEmail() {
		return (String)GetData(ContactSchema.EMAIL);
	}
	
	@Override
	public String getExtra() {
		// Contacts supply no extra data to the chat layer, so an empty string is returned.
		return "";
	}
	
	public String getFirstChar() {
		return (String)GetData(ContactSchema.FIRST_CHAR);
	}
	
	public Integer getGender() {
		return (Integer)GetData(ContactSchema.GENDER);
	}
	
	public String getHomeBj() {
		return (String)GetData(ContactSchema.HOME_BJ);
	}
	
	public Integer getIspraise() {
		return (Integer)GetData(ContactSchema.IS_PRAISE);
	}
	
	@Override
	public String getJid() {
		// The jid is read straight from the jid column, unlike HotlineRecord, which derives it
		// from its id.
		return (String)GetData(ContactSchema.JID);
	}
	
	public String getLabels() {
		return (String)GetData(ContactSchema.LABELS);
	}
	
	@Override
	public ContactType getMessageSource() {
		// GroupRecord and HotlineRecord return GROUP and HOTLINE, which lets callers tell the
		// three ChatContact kinds apart.
		return ContactType.CONTACT;
	}
	
	@Override
	public String getName() {
		// The chat display name is the realname column; ContactSchema has no separate name column.
		return getRealname();
	}
	
	public String getPhone() {
		return (String)GetData(ContactSchema.PHONE);
	}
	
	public String getPingyin() {
		return (String)GetData(ContactSchema.PINGYIN);
	}
	
	public Integer getPraise() {
		return (Integer)GetData(ContactSchema.PRAISE);
	}
	
	public String getQq() {
		return (String)GetData(ContactSchema.QQ);
	}
	
	public String getRealname() {
		return (String)GetData(ContactSchema.REALNAME);
	}
	
	public String getSignature() {
		return (String)GetData(ContactSchema.SIGNATURE);
	}
	
	public Integer getSortid() {
		return (Integer)GetData(ContactSchema.SORT_ID);
	}
	
	public Integer getUpdateTime() {
		return (Integer)GetData(ContactSchema.UPDATE_TIME);
	}
	
	public Integer getUserId() {
		// Reads the Integer user_id column, which is a different column from the String userid
		// read by getUserid.
		return (Integer)GetData(ContactSchema.USER_ID);
	}
	
	public String getUserid() {
		// String userid column, not to be confused with the Integer user_id column behind
		// getUserId.
		return (String)GetData(ContactSchema.USERID);
	}
	
	public String getWechat() {
		return (String)GetData(ContactSchema.WECHAT);
	}
	
	public void setAddress(String address) {
		SetData(ContactSchema.ADDRESS, address);
	}
	
	public void setAvatar(String avatar) {
		SetData(ContactSchema.AVATAR, avatar);
	}
	
	public void setBirthday(Integer birthday) {
		SetData(ContactSchema.BIRTHDAY, birthday);
	}
	
	public void setCityId(Integer cityId) {
		SetData(ContactSchema.CITY_ID, cityId);
	}
	
	public void setClick(Integer click) {
		SetData(ContactSchema.CLICK, click);
	}
	
	public void setConstellation(String constellation) {
		SetData(ContactSchema.CONSTELLATION, constellation);
	}
	
	public void setEmail(String email) {
		SetData(ContactSchema.EMAIL, email);
	}
	
	public void setFirstChar(String firstChar) {
		SetData(ContactSchema.FIRST_CHAR, firstChar);
	}
	
	public void setGender(Integer gender) {
		SetData(ContactSchema.GENDER, gender);
	}
	
	public void setHomeBj(String homeBj) {
		SetData(ContactSchema.HOME_BJ, homeBj);
	}
	
	public void setIspraise(Integer ispraise) {
		SetData(ContactSchema.IS_PRAISE, ispraise);
	}
	
	public void setJid(String jid) {
		SetData(ContactSchema.JID, jid);
	}
	
	public void setLabels(String labels) {
		SetData(ContactSchema.LABELS, labels);
	}
	
	public void setPhone(String phone) {
		SetData(ContactSchema.PHONE, phone);
	}
	
	public void setPingyin(String pingyin) {
		SetData(ContactSchema.PINGYIN, pingyin);
	}
	
	public void setPraise(Integer praise) {
		SetData(ContactSchema.PRAISE, praise);
	}
	
	public void setQq(String qq) {
		SetData(ContactSchema.QQ, qq);
	}
	
	public void setRealname(String realname) {
		SetData(ContactSchema.REALNAME, realname);
	}
	
	public void setSignature(String signature) {
		SetData(ContactSchema.SIGNATURE, signature);
	}
	
	public void setSortid(Integer sortid) {
		SetData(ContactSchema.SORT_ID, sortid);
	}
	
	public void setUpdateTime(Integer updateTime) {
		SetData(ContactSchema.UPDATE_TIME, updateTime);
	}
	
	public void setUserId(Integer userId) {
		// Writes user_id, the column ContactSchema flags true; setUserid writes the separate
		// userid column.
		SetData(ContactSchema.USER_ID, userId);
	}
	
	public void setUserid(String userid) {
		SetData(ContactSchema.USERID, userid);
	}
	
	public void setWechat(String wechat) {
		SetData(ContactSchema.WECHAT, wechat);
	}
	
	
}
