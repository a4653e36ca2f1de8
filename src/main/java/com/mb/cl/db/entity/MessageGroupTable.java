/*
 * Describes the message_group table for the database layer. A singleton, built on first request,
 * holds one Column entry per column name. Record classes obtain it through getInstance, so they
 * share one schema object instead of rebuilding the column list.
 */
package com.mb.cl.db.entity;

import com.mb.cl.database.TableSchema;

public class MessageGroupTable extends TableSchema {

	/**
	 * Null until the first getInstance call; initialize fills it, and every later call returns
	 * this same object.
	 */
	protected static MessageGroupTable instance = null;
	public static String tableName2 = "message_group";

	public static String jidColumn = "jid";
    public static String userIdColumn = "user_id";
    public static String jidTypeColumn = "jid_type";
    public static String summaryColumn = "summary";
    public static String badgeColumn = "badge";
    public static String updateTimeColumn = "update_time";
    public static String extraDataColumn = "extra_data";
    public static String titleColumn = "title";
    public static String thumbColumn = "thumb";

    public MessageGroupTable() {
		super();
		tableName = "message_group";
	}

	/**
	 * The first call builds the singleton through initialize; later calls skip straight to the
	 * return.
	 */
	public static MessageGroupTable getInstance() {
		if (instance == null) initialize();
		return instance;
	}

	/**
	 * Creates the instance first, because putColumn is called on it. Each Column gets the SQL
	 * column name, a capitalized name, a boolean that is true only for jid, and a type name.
	 */
	private static void initialize() {

		instance = new MessageGroupTable();

		instance.putColumn(MessageGroupTable.jidColumn , new com.mb.cl.database.Column(MessageGroupTable.jidColumn  , "Jid" , true , "String" ));
		instance.putColumn(MessageGroupTable.userIdColumn , new com.mb.cl.database.Column(MessageGroupTable.userIdColumn  , "UserId" , false , "Integer" ));
		instance.putColumn(MessageGroupTable.jidTypeColumn , new com.mb.cl.database.Column(MessageGroupTable.jidTypeColumn  , "JidType" , false , "Integer" ));
		instance.putColumn(MessageGroupTable.summaryColumn , new com.mb.cl.database.Column(MessageGroupTable.summaryColumn  , "Summary" , false , "String" ));
        instance.putColumn(MessageGroupTable.badgeColumn , new com.mb.cl.database.Column(MessageGroupTable.badgeColumn  , "Badge" , false , "Integer" ));
		instance.putColumn(MessageGroupTable.updateTimeColumn , new com.mb.cl.database.Column(MessageGroupTable.updateTimeColumn  , "UpdateTime" , false , "Integer" ));
		instance.putColumn(MessageGroupTable.extraDataColumn , new com.mb.cl.database.Column(MessageGroupTable.extraDataColumn  , "ExtraData" , false , "String" ));

        instance.putColumn(MessageGroupTable.titleColumn , new com.mb.cl.database.Column(MessageGroupTable.titleColumn  , "Title" , false , "String" ));
        instance.putColumn(MessageGroupTable.thumbColumn , new com.mb.cl.database.Column(MessageGroupTable.thumbColumn  , "Thumb" , false , "String" ));
    }
}
