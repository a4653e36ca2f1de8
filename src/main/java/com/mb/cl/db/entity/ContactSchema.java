/*
 * Describes the contact table with a String constant per column name. It also holds a singleton
 * that initColumns builds on the first getInstance call, registering a Column for each constant
 * with its property name, a boolean flag and a Java type name. Later calls return the same
 * instance.
 */
package com.mb.cl.db.entity;

import com.mb.cl.database.Column;
import com.mb.cl.database.TableSchema;

/**联系人*/
public class ContactSchema extends TableSchema {
	
	/**
	* 获取单例
	* */
	public static ContactSchema getInstance() {
		// Columns are registered on the first call only; later calls skip initColumns while
		// instance is non-null.
		if (instance == null)
			initColumns();

		return instance;
	}

	/**
	 * 构造TableSchema
	 * */
	public ContactSchema() {
		super();
		// Sets the table name inherited from TableSchema; TABLE_NAME below holds the same text.
		tableName = "contact";
	}

	protected static ContactSchema instance;
	public static String TABLE_NAME = "contact";

	/**
	 * user_id and userid are two columns: user_id is registered as Integer with the flag true,
	 * userid as String.
	 */
	public static String USER_ID = "user_id";
	public static String REALNAME = "realname";
	public static String USERID = "userid";
	public static String JID = "jid";
	public static String FIRST_CHAR = "first_char";
	public static String PINGYIN = "pingyin";
	public static String AVATAR = "avatar";
	public static String CONSTELLATION = "constellation";
	public static String GENDER = "gender";
	public static String SIGNATURE = "signature";
	public static String PHONE = "phone";
	public static String QQ = "qq";
	public static String WECHAT = "wechat";
	public static String EMAIL = "email";
	public static String LABELS = "labels";
	public static String UPDATE_TIME = "update_time";
	/**
	 * sortID and isPraise are not snake_case; these exact strings are the column names, so SQL
	 * built from them, such as SqlBuilder's conditions, uses this spelling.
	 */
	public static String SORT_ID = "sortID";
	public static String PRAISE = "praise";
	public static String IS_PRAISE = "isPraise";
	public static String CLICK = "click";
	public static String HOME_BJ = "home_bj";
	public static String CITY_ID = "city_id";
	public static String ADDRESS = "address";
	public static String BIRTHDAY = "birthday";

	/**
	 * Static columns init
	 * */
	private static void initColumns() {
		// Only this instance receives columns; one made with the public constructor has the table
		// name but none of these entries.
		instance = new ContactSchema();

		// user_id is the only column built with the flag set to true.
		instance.putColumn(USER_ID, new Column(USER_ID, "UserId", true, "Integer"));
		instance.putColumn(REALNAME, new Column(REALNAME, "Realname", false, "String"));
		instance.putColumn(USERID, new Column(USERID, "Userid", false, "String"));
		instance.putColumn(JID, new Column(JID, "Jid", false, "String"));
		instance.putColumn(FIRST_CHAR, new Column(FIRST_CHAR, "FirstChar", false, "String"));
		instance.putColumn(PINGYIN, new Column(PINGYIN, "Pingyin", false, "String"));
		instance.putColumn(AVATAR, new Column(AVATAR, "Avatar", false, "String"));
		instance.putColumn(CONSTELLATION, new Column(CONSTELLATION, "Constellation", false, "String"));
		instance.putColumn(GENDER, new Column(GENDER, "Gender", false, "Integer"));
		instance.putColumn(SIGNATURE, new Column(SIGNATURE, "Signature", false, "String"));
		instance.putColumn(PHONE, new Column(PHONE, "Phone", false, "String"));
		instance.putColumn(QQ, new Column(QQ, "Qq", false, "String"));
		instance.putColumn(WECHAT, new Column(WECHAT, "Wechat", false, "String"));
		instance.putColumn(EMAIL, new Column(EMAIL, "Email", false, "String"));
		instance.putColumn(LABELS, new Column(LABELS, "Labels", false, "String"));
		// Times and birthday are registered with the Java type name Integer, matching the Integer
		// casts in ContactRecord.
		instance.putColumn(UPDATE_TIME, new Column(UPDATE_TIME, "UpdateTime", false, "Integer"));
		instance.putColumn(SORT_ID, new Column(SORT_ID, "Sortid", false, "Integer"));
		instance.putColumn(PRAISE, new Column(PRAISE, "Praise", false, "Integer"));
		instance.putColumn(IS_PRAISE, new Column(IS_PRAISE, "Ispraise", false, "Integer"));
		instance.putColumn(CLICK, new Column(CLICK, "Click", false, "Integer"));
		instance.putColumn(HOME_BJ, new Column(HOME_BJ, "HomeBj", false, "String"));
		instance.putColumn(CITY_ID, new Column(CITY_ID, "CityId", false, "Integer"));
		instance.putColumn(ADDRESS, new Column(ADDRESS, "Address", false, "String"));
		instance.putColumn(BIRTHDAY, new Column(BIRTHDAY, "Birthday", false, "Integer"));

	}

}
