/*
 * Describes the user table. A singleton, created on the first getInstance call, registers
 * twenty-six columns, each keyed by its SQL name, and only user_id gets a true flag. UserRecord
 * reads and writes its values under these same constants.
 */
package com.mb.cl.db.entity;

import com.mb.cl.database.TableSchema;

public class UserTable extends TableSchema {

	/**
	 * Shared singleton; null until initialize runs from getInstance, then reused by every
	 * UserRecord.
	 */
	protected static UserTable instance = null;
	/**
	 * Carries the same literal that the constructor assigns to tableName; the two are separate
	 * values, so changing one does not change the other.
	 */
	public static String tableName4 = "user";

	/**
	 * Each constant is both the SQL column name and the key UserRecord passes to GetData and
	 * SetData, so renaming one changes the key for both the schema and the record.
	 */
	public static String userIdColumn = "user_id";
    public static String companyIdColumn = "company_id";
    public static String employeeIdColumn = "employee_id";
    public static String sessionIdColumn = "session_id";

    public static String statusColumn = "status";
    public static String realnameColumn = "realname";
    public static String signatureColumn = "signature";
    public static String avatarColumn = "avatar";
    public static String departmentIdColumn = "department_id";
    public static String departmentColumn = "department";
    public static String titleColumn = "title";
    public static String constellationColumn = "constellation";
    public static String genderColumn = "gender";
    public static String birthdayColumn = "birthday";
    public static String phoneColumn = "phone";
    public static String emailColumn = "email";
    public static String qqColumn = "qq";
    public static String addressColumn = "address";
    public static String cityIdColumn = "city_id";
    public static String updateTimeColumn = "update_time";
    public static String wechatColumn = "wechat";
    public static String accountColumn = "account";
    public static String passwordColumn = "password";
    public static String homeBjColumn = "home_bj";
    /**
     * praise and click are registered as Integer columns like the rest; the schema holds them
     * whether or not a record class exposes accessors for them.
     */
    public static String praiseColumn = "praise";
    public static String clickColumn = "click";
	/**
	 * Sets the inherited tableName after super has run, so this assignment is the value left in
	 * place.
	 */
	public UserTable() {
		super();
		tableName = "user";
	}

	/**
	 * The first call runs initialize, which assigns instance before adding columns; later calls
	 * return that object.
	 */
	public static UserTable getInstance() {
		if (instance == null) initialize();
		return instance;
	}

	/**
	 * Each putColumn call passes the SQL name twice, once as the key argument and once inside the
	 * Column. The Column also gets a capitalized name, a boolean and a type name.
	 */
	private static void initialize() {

		instance = new UserTable();

		// user_id is the only column here given true, and it is typed Integer, which matches the
		// Integer cast in UserRecord.getUserId.
		instance.putColumn(UserTable.userIdColumn , new com.mb.cl.database.Column(UserTable.userIdColumn  , "UserId" , true , "Integer" ));
		instance.putColumn(UserTable.companyIdColumn , new com.mb.cl.database.Column(UserTable.companyIdColumn  , "CompanyId" , false , "Integer" ));
        instance.putColumn(UserTable.employeeIdColumn, new com.mb.cl.database.Column(UserTable.employeeIdColumn, "EmployeeId", false, "String"));

        instance.putColumn(UserTable.sessionIdColumn , new com.mb.cl.database.Column(UserTable.sessionIdColumn  , "SessionId" , false , "String" ));
		instance.putColumn(UserTable.statusColumn , new com.mb.cl.database.Column(UserTable.statusColumn  , "Status" , false , "Integer" ));
        instance.putColumn(UserTable.realnameColumn , new com.mb.cl.database.Column(UserTable.realnameColumn  , "Realname" , false , "String" ));
		instance.putColumn(UserTable.signatureColumn , new com.mb.cl.database.Column(UserTable.signatureColumn  , "Signature" , false , "String" ));
		instance.putColumn(UserTable.avatarColumn , new com.mb.cl.database.Column(UserTable.avatarColumn  , "Avatar" , false , "String" ));
		instance.putColumn(UserTable.departmentIdColumn, new com.mb.cl.database.Column(UserTable.departmentIdColumn, "DepartmentId", false, "Integer"));
        instance.putColumn(UserTable.departmentColumn , new com.mb.cl.database.Column(UserTable.departmentColumn  , "Department" , false , "String" ));
		instance.putColumn(UserTable.titleColumn , new com.mb.cl.database.Column(UserTable.titleColumn  , "Title" , false , "String" ));
		instance.putColumn(UserTable.constellationColumn , new com.mb.cl.database.Column(UserTable.constellationColumn  , "Constellation" , false , "String" ));
		instance.putColumn(UserTable.genderColumn , new com.mb.cl.database.Column(UserTable.genderColumn  , "Gender" , false , "Integer" ));
		instance.putColumn(UserTable.birthdayColumn , new com.mb.cl.database.Column(UserTable.birthdayColumn  , "Birthday" , false , "String" ));
		instance.putColumn(UserTable.phoneColumn , new com.mb.cl.database.Column(UserTable.phoneColumn  , "Phone" , false , "String" ));
		instance.putColumn(UserTable.emailColumn , new com.mb.cl.database.Column(UserTable.emailColumn  , "Email" , false , "String" ));
		instance.putColumn(UserTable.qqColumn , new com.mb.cl.database.Column(UserTable.qqColumn  , "Qq" , false , "String" ));
		instance.putColumn(UserTable.addressColumn , new com.mb.cl.database.Column(UserTable.addressColumn  , "Address" , false , "String" ));
		instance.putColumn(UserTable.cityIdColumn , new com.mb.cl.database.Column(UserTable.cityIdColumn  , "CityId" , false , "Integer" ));
        // update_time is Integer in this table, while user_message registers its update_time as
        // long.
        instance.putColumn(UserTable.updateTimeColumn , new com.mb.cl.database.Column(UserTable.updateTimeColumn  , "UpdateTime" , false , "Integer" ));
		instance.putColumn(UserTable.wechatColumn , new com.mb.cl.database.Column(UserTable.wechatColumn  , "Wechat" , false , "String" ));
		instance.putColumn(UserTable.accountColumn , new com.mb.cl.database.Column(UserTable.accountColumn  , "Account" , false , "String" ));
		instance.putColumn(UserTable.passwordColumn , new com.mb.cl.database.Column(UserTable.passwordColumn  , "Password" , false , "String" ));
        instance.putColumn(UserTable.homeBjColumn , new com.mb.cl.database.Column(UserTable.homeBjColumn  , "HomeBj" , false , "String" ));
        instance.putColumn(UserTable.praiseColumn , new com.mb.cl.database.Column(UserTable.praiseColumn,"Praise" , false , "Integer" ));
        instance.putColumn(UserTable.clickColumn , new com.mb.cl.database.Column(UserTable.clickColumn  , "Click" , false , "Integer" ));

    }
}
