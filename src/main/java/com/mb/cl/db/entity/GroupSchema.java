/*
 * Describes the group table with a constant per column and a singleton that getInstance builds on
 * the first call. initColumns registers a Column for each constant, with its property name, flag
 * and Java type name.
 */
package com.mb.cl.db.entity;

import com.mb.cl.database.Column;
import com.mb.cl.database.TableSchema;

/**群组*/
public class GroupSchema extends TableSchema {
	
	/**
	* 获取单例
	* */
	public static GroupSchema getInstance() {
		if (instance == null)
			initColumns();

		return instance;
	}

	/**
	 * 构造TableSchema
	 * */
	public GroupSchema() {
		super();
		// The table is named "group"; SqlBuilder's entity constructor writes it inside square
		// brackets, giving "SELECT * FROM [group]".
		tableName = "group";
	}

	protected static GroupSchema instance;
	public static String TABLE_NAME = "group";

	public static String GROUP_ID = "groupid";
	public static String JID = "jid";
	/**
	 * companyid and userid are registered as String, unlike CompanySchema's Integer company_id.
	 */
	public static String COMPANY_ID = "companyid";
	public static String USER_ID = "userid";
	public static String TYPE = "type";
	public static String ICON = "icon";
	public static String NAME = "name";
	public static String DESCRIPTION = "description";
	public static String CREATE_BY = "create_by";
	public static String CREATE_TIME = "create_time";
	public static String STATUS = "status";
	public static String ROLE = "role";

	/**
	 * Static columns init
	 * */
	private static void initColumns() {
		// Only this instance gets columns; objects from the public constructor hold the table name
		// alone.
		instance = new GroupSchema();

		// groupid is the only column built with the flag true.
		instance.putColumn(GROUP_ID, new Column(GROUP_ID, "Groupid", true, "Integer"));
		instance.putColumn(JID, new Column(JID, "Jid", false, "String"));
		instance.putColumn(COMPANY_ID, new Column(COMPANY_ID, "Companyid", false, "String"));
		instance.putColumn(USER_ID, new Column(USER_ID, "Userid", false, "String"));
		instance.putColumn(TYPE, new Column(TYPE, "Type", false, "String"));
		instance.putColumn(ICON, new Column(ICON, "Icon", false, "String"));
		instance.putColumn(NAME, new Column(NAME, "Name", false, "String"));
		instance.putColumn(DESCRIPTION, new Column(DESCRIPTION, "Description", false, "String"));
		instance.putColumn(CREATE_BY, new Column(CREATE_BY, "CreateBy", false, "String"));
		instance.putColumn(CREATE_TIME, new Column(CREATE_TIME, "CreateTime", false, "Integer"));
		instance.putColumn(STATUS, new Column(STATUS, "Status", false, "Integer"));
		instance.putColumn(ROLE, new Column(ROLE, "Role", false, "Integer"));

	}

}
