/*
 * Describes the hotline table with a constant per column and a singleton that getInstance builds
 * on its first call, registering a Column for each constant in initColumns.
 */
package com.mb.cl.db.entity;

import com.mb.cl.database.Column;
import com.mb.cl.database.TableSchema;

/**热线*/
public class HotlineSchema extends TableSchema {
	
	/**
	* 获取单例
	* */
	public static HotlineSchema getInstance() {
		if (instance == null)
			initColumns();

		return instance;
	}

	/**
	 * 构造TableSchema
	 * */
	public HotlineSchema() {
		super();
		tableName = "hotline";
	}

	protected static HotlineSchema instance;
	public static String TABLE_NAME = "hotline";

	public static String HOTLINE_ID = "hotline_id";
	public static String HOTLINE_NAME = "hotline_name";
	public static String ICON_URL = "icon_url";
	/**
	 * sort_id is snake_case here while ContactSchema names its column sortID; each table's own
	 * spelling is the one that matches.
	 */
	public static String SORT_ID = "sort_id";
	public static String USER_ID = "user_id";
	public static String STATUS = "status";
	public static String SUMMARY = "summary";

	/**
	 * Static columns init
	 * */
	private static void initColumns() {
		// Only this instance gets columns; the public constructor alone sets just the table name.
		instance = new HotlineSchema();

		// hotline_id is the only column with the flag true.
		instance.putColumn(HOTLINE_ID, new Column(HOTLINE_ID, "HotlineId", true, "Integer"));
		instance.putColumn(HOTLINE_NAME, new Column(HOTLINE_NAME, "HotlineName", false, "String"));
		instance.putColumn(ICON_URL, new Column(ICON_URL, "IconUrl", false, "String"));
		instance.putColumn(SORT_ID, new Column(SORT_ID, "SortId", false, "Integer"));
		instance.putColumn(USER_ID, new Column(USER_ID, "UserId", false, "Integer"));
		instance.putColumn(STATUS, new Column(STATUS, "Status", false, "Integer"));
		instance.putColumn(SUMMARY, new Column(SUMMARY, "Summary", false, "String"));

	}

}
