/*
 * Describes the group_member table with a constant per column and a singleton that getInstance
 * builds once, on its first call, by registering a Column for each constant in initColumns.
 */
package com.mb.cl.db.entity;

import com.mb.cl.database.Column;
import com.mb.cl.database.TableSchema;

/**群组成员*/
public class GroupMemberSchema extends TableSchema {
	
	/**
	* 获取单例
	* */
	public static GroupMemberSchema getInstance() {
		if (instance == null)
			initColumns();

		return instance;
	}

	/**
	 * 构造TableSchema
	 * */
	public GroupMemberSchema() {
		super();
		tableName = "group_member";
	}

	protected static GroupMemberSchema instance;
	public static String TABLE_NAME = "group_member";

	/**
	 * groupid and userid use the same column names as GroupSchema's GROUP_ID and USER_ID.
	 */
	public static String GROUP_ID = "groupid";
	public static String USER_ID = "userid";
	public static String USER_NAME = "user_name";
	public static String AVATAR = "avatar";
	public static String NICKNAME = "nickname";
	public static String USER_TYPE = "user_type";
	public static String STATUS = "status";

	/**
	 * Static columns init
	 * */
	private static void initColumns() {
		// Only this instance has columns; one made with the public constructor has just the table
		// name.
		instance = new GroupMemberSchema();

		// groupid and userid are the two columns built with the flag true.
		instance.putColumn(GROUP_ID, new Column(GROUP_ID, "Groupid", true, "Integer"));
		instance.putColumn(USER_ID, new Column(USER_ID, "Userid", true, "String"));
		instance.putColumn(USER_NAME, new Column(USER_NAME, "UserName", false, "String"));
		instance.putColumn(AVATAR, new Column(AVATAR, "Avatar", false, "String"));
		instance.putColumn(NICKNAME, new Column(NICKNAME, "Nickname", false, "String"));
		instance.putColumn(USER_TYPE, new Column(USER_TYPE, "UserType", false, "String"));
		instance.putColumn(STATUS, new Column(STATUS, "Status", false, "Integer"));

	}

}
