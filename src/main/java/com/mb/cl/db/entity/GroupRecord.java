/*
 * Typed accessors for one group row under GroupSchema column names, via SetData and GetData. As a
 * ChatContact it reports ContactType.GROUP, takes its avatar from the icon column, its name and
 * jid from their columns, and returns an empty extra string. The constructor binds it to the
 * GroupSchema singleton.
 */
package com.mb.cl.db.entity;

import com.mb.cl.database.BaseModel;
import com.mb.cl.push2.ChatContact;
import com.mb.cl.push2.ContactType;

/**
 * 群组记录
 *
 */
public class GroupRecord extends BaseModel implements ChatContact {
	public GroupRecord() {
		_tableSchema = GroupSchema.getInstance();
	}
	
	public Integer getGroupId() {
		return (Integer)GetData(GroupSchema.GROUP_ID);
	}
	
	public void setGroupId(Integer groupId) {
		SetData(GroupSchema.GROUP_ID, groupId);
	}
	
	public void setJid(String jid) {
		SetData(GroupSchema.JID, jid);
	}
	
	public String getIcon() {
		return (String)GetData(GroupSchema.ICON);
	}
	
	public void setCreateTime(Integer createTime) {
		SetData(GroupSchema.CREATE_TIME, createTime);
	}
	
	/**
	 * Company id is stored as a String, while CompanyRecord keeps its company id as an Integer.
	 */
	public void setCompanyId(String companyId) {
		SetData(GroupSchema.COMPANY_ID, companyId);
	}
	
	public String getDescription() {
		return (String)GetData(GroupSchema.DESCRIPTION);
	}
	
	public void setStatus(Integer status) {
		SetData(GroupSchema.STATUS, status);
	}
	
	public void setUserId(String userId) {
		SetData(GroupSchema.USER_ID, userId);
	}
	
	public Integer getStatus() {
		return (Integer)GetData(GroupSchema.STATUS);
	}
	
	public void setRole(Integer role) {
		SetData(GroupSchema.ROLE, role);
	}
	
	public void setType(String type) {
		SetData(GroupSchema.TYPE, type);
	}
	
	public Integer getRole() {
		return (Integer)GetData(GroupSchema.ROLE);
	}
	
	public void setIcon(String icon) {
		SetData(GroupSchema.ICON, icon);
	}
	
	public void setName(String name) {
		SetData(GroupSchema.NAME, name);
	}
	
	public void setDescription(String description) {
		SetData(GroupSchema.DESCRIPTION, description);
	}
	
	public void setCreateBy(String createBy) {
		SetData(GroupSchema.CREATE_BY, createBy);
	}
	
	@Override
	public String getAvatar() {
		// The chat avatar is the group icon column.
		return getIcon();
	}
	
	@Override
	public String getExtra() {
		return "";
	}
	
	@Override
	public String getJid() {
		// The jid is read from the stored column, not derived from the group id as HotlineRecord
		// does.
		return (String)GetData(GroupSchema.JID);
	}
	
	@Override
	public ContactType getMessageSource() {
		// GROUP lets the chat layer tell groups from contacts and hotlines among ChatContact
		// values.
		return ContactType.GROUP;
	}
	
	@Override
	public String getName() {
		return (String)GetData(GroupSchema.NAME);
	}
	
	
}
