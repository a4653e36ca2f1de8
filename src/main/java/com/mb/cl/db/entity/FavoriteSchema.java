/*
 * Describes the favorite table with a String constant per column and a singleton that getInstance
 * builds on its first call. initColumns registers a Column for each constant, with its property
 * name, flag and Java type name.
 */
package com.mb.cl.db.entity;

import com.mb.cl.database.Column;
import com.mb.cl.database.TableSchema;

/**收藏*/
public class FavoriteSchema extends TableSchema {
	
	/**
	* 获取单例
	* */
	public static FavoriteSchema getInstance() {
		if (instance == null)
			initColumns();

		return instance;
	}

	/**
	 * 构造TableSchema
	 * */
	public FavoriteSchema() {
		super();
		tableName = "favorite";
	}

	protected static FavoriteSchema instance;
	public static String TABLE_NAME = "favorite";

	public static String FAV_ID = "fav_id";
	public static String TITLE = "title";
	public static String CONTENT = "content";
	public static String ICON_URL = "icon_url";
	public static String DATA_URL = "data_url";
	public static String DATA_TYPE = "data_type";
	public static String EXTRA_DATA = "extra_data";
	public static String STATUS = "status";
	public static String CREATE_TIME = "create_time";
	/**
	 * update_time is the same column name ContactSchema uses; each schema registers it on its own
	 * instance.
	 */
	public static String UPDATE_TIME = "update_time";

	/**
	 * Static columns init
	 * */
	private static void initColumns() {
		// Only this instance gets the columns; objects from the public constructor carry the table
		// name alone.
		instance = new FavoriteSchema();

		// fav_id is the only column with the flag true and is typed String, matching
		// FavoriteRecord's String getter.
		instance.putColumn(FAV_ID, new Column(FAV_ID, "FavId", true, "String"));
		instance.putColumn(TITLE, new Column(TITLE, "Title", false, "String"));
		instance.putColumn(CONTENT, new Column(CONTENT, "Content", false, "String"));
		instance.putColumn(ICON_URL, new Column(ICON_URL, "IconUrl", false, "String"));
		instance.putColumn(DATA_URL, new Column(DATA_URL, "DataUrl", false, "String"));
		instance.putColumn(DATA_TYPE, new Column(DATA_TYPE, "DataType", false, "Integer"));
		instance.putColumn(EXTRA_DATA, new Column(EXTRA_DATA, "ExtraData", false, "String"));
		instance.putColumn(STATUS, new Column(STATUS, "Status", false, "Integer"));
		instance.putColumn(CREATE_TIME, new Column(CREATE_TIME, "CreateTime", false, "Integer"));
		instance.putColumn(UPDATE_TIME, new Column(UPDATE_TIME, "UpdateTime", false, "Integer"));

	}

}
