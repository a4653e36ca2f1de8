/*
 * Describes the company table with column-name constants and a lazily built singleton; getInstance
 * creates that instance and registers one Column per constant on its first call, then returns the
 * same object.
 */
package com.mb.cl.db.entity;

import com.mb.cl.database.Column;
import com.mb.cl.database.TableSchema;

/**公司*/
public class CompanySchema extends TableSchema {
	
	/**
	* 获取单例
	* */
	public static CompanySchema getInstance() {
		if (instance == null)
			initColumns();

		return instance;
	}

	/**
	 * 构造TableSchema
	 * */
	public CompanySchema() {
		super();
		tableName = "company";
	}

	protected static CompanySchema instance;
	public static String TABLE_NAME = "company";

	public static String COMPANY_ID = "company_id";
	public static String COMPANY_CN_NAME = "company_cn_name";
	public static String COMPANY_EN_NAME = "company_en_name";
	public static String COMPANY_LOGO = "company_logo";
	public static String CITY_ID = "city_id";

	/**
	 * Static columns init
	 * */
	private static void initColumns() {
		// Only this instance gets columns; an object made through the public constructor has the
		// table name but no registered Column entries.
		instance = new CompanySchema();

		// company_id is the only column built with the flag set to true.
		instance.putColumn(COMPANY_ID, new Column(COMPANY_ID, "CompanyId", true, "Integer"));
		instance.putColumn(COMPANY_CN_NAME, new Column(COMPANY_CN_NAME, "CompanyCnName", false, "String"));
		instance.putColumn(COMPANY_EN_NAME, new Column(COMPANY_EN_NAME, "CompanyEnName", false, "String"));
		instance.putColumn(COMPANY_LOGO, new Column(COMPANY_LOGO, "CompanyLogo", false, "String"));
		instance.putColumn(CITY_ID, new Column(CITY_ID, "CityId", false, "Integer"));

	}

}
