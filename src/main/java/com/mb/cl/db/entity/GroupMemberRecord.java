/*
 * Typed accessors for one group_member row, storing and reading values under GroupMemberSchema
 * column names through SetData and GetData; the constructor binds the record to the
 * GroupMemberSchema singleton.
 */
package com.mb.cl.db.entity;

import com.mb.cl.database.BaseModel;

/**
 * 群组成员记录
 *
 */
public class GroupMemberRecord extends BaseModel {
	public GroupMemberRecord() {
		_tableSchema = GroupMemberSchema.getInstance();
	}
	
	public Integer getGroupId() {
		// groupid is an Integer, the same type GroupRecord uses for its group id.
		return (Integer)GetData(GroupMemberSchema.GROUP_ID);
	}
	
	public void setGroupId(Integer groupId) {
		SetData(GroupMemberSchema.GROUP_ID, groupId);
	}
	
	/**
	 * The member's user id is a String here, while ContactRecord's getUserId returns an Integer;
	 * the two types differ.
	 */
	public void setUserId(String userId) {
		SetData(GroupMemberSchema.USER_ID, userId);
	}
	
	public String getUserId() {
		return (String)GetData(GroupMemberSchema.USER_ID);
	}
	
	public void setStatus(Integer status) {
		SetData(GroupMemberSchema.STATUS, status);
	}
	
	public void setUserName(String userName) {
		SetData(GroupMemberSchema.USER_NAME, userName);
	}
	
	public String getUserName() {
		return (String)GetData(GroupMemberSchema.USER_NAME);
	}
	
	public void setAvatar(String avatar) {
		SetData(GroupMemberSchema.AVATAR, avatar);
	}
	
	public String getAvatar() {
		return (String)GetData(GroupMemberSchema.AVATAR);
	}
	
	public void setNickname(String nickname) {
		SetData(GroupMemberSchema.NICKNAME, nickname);
	}
	
	public String getUserType() {
		return (String)GetData(GroupMemberSchema.USER_TYPE);
	}
	
	public void setUserType(String userType) {
		SetData(GroupMemberSchema.USER_TYPE, userType);
	}
	
	public Integer getStatus() {
		return (Integer)GetData(GroupMemberSchema.STATUS);
	}
	
}
