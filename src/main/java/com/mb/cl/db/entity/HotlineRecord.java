/*
 * Typed accessors for one hotline row under HotlineSchema column names, via SetData and GetData.
 * As a ChatContact it reports ContactType.HOTLINE, uses icon_url as avatar and hotline_name as
 * name, and builds its jid from the hotline id instead of storing one.
 */
package com.mb.cl.db.entity;

import com.mb.cl.database.BaseModel;
import com.mb.cl.push2.ChatContact;
import com.mb.cl.push2.ContactType;

/**
 * 热线记录
 *
 */
public class HotlineRecord extends BaseModel implements ChatContact {
	public HotlineRecord() {
		_tableSchema = HotlineSchema.getInstance();
	}
	
	public Integer getHotlineId() {
		return (Integer)GetData(HotlineSchema.HOTLINE_ID);
	}
	
	public void setHotlineId(Integer hotlineId) {
		SetData(HotlineSchema.HOTLINE_ID, hotlineId);
	}
	
	public void setHotlineName(String hotlineName) {
		SetData(HotlineSchema.HOTLINE_NAME, hotlineName);
	}
	
	public String getHotlineName() {
		return (String)GetData(HotlineSchema.HOTLINE_NAME);
	}
	
	public void setSortId(Integer sortId) {
		SetData(HotlineSchema.SORT_ID, sortId);
	}
	
	public void setIconUrl(String iconUrl) {
		SetData(HotlineSchema.ICON_URL, iconUrl);
	}
	
	public String getIconUrl() {
		return (String)GetData(HotlineSchema.ICON_URL);
	}
	
	public void setUserId(Integer userId) {
		// user_id is an Integer here, as in ContactRecord, but a String in the group records.
		SetData(HotlineSchema.USER_ID, userId);
	}
	
	public Integer getUserId() {
		return (Integer)GetData(HotlineSchema.USER_ID);
	}
	
	public void setStatus(Integer status) {
		SetData(HotlineSchema.STATUS, status);
	}
	
	public void setSummary(String summary) {
		SetData(HotlineSchema.SUMMARY, summary);
	}
	
	public String getSummary() {
		return (String)GetData(HotlineSchema.SUMMARY);
	}
	
	
	@Override
	public String getAvatar() {
		return getIconUrl();
	}
	
	@Override
	public String getExtra() {
		// Hotlines supply no extra data, so the extra text is empty.
		return "";
	}
	
	@Override
	public String getJid() {
		// The jid is "h_" plus the hotline id, so id 12 gives "h_12"; the hotline table has no jid
		// column.
		return "h_"+ getHotlineId();
	}
	
	@Override
	public ContactType getMessageSource() {
		return ContactType.HOTLINE;
	}
	
	@Override
	public String getName() {
		return getHotlineName();
	}
	
}
