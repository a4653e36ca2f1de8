/*
 * Describes the user_message table. A singleton created on first use registers twelve columns,
 * each under its SQL name, and UserMessageRecord reads and writes values by those same names, so a
 * constant changed here changes the key the record uses.
 */
package com.mb.cl.db.entity;

import com.mb.cl.database.TableSchema;

public class UserMessageTable extends TableSchema {

	/**
	 * Shared by all callers; stays null until getInstance first runs initialize.
	 */
	protected static UserMessageTable instance = null;
	public static String tableName3 = "user_message";

	/**
	 * These are public static and not final, so they can be reassigned at run time. The record
	 * class reads them on every access, but the schema copies them only once in initialize, so a
	 * later reassignment would make the two disagree.
	 */
	public static String messageIdColumn = "message_id";
    public static String userIdColumn = "user_id";
    public static String titleColumn = "title";
    public static String contentColumn = "content";
    public static String typeColumn = "type";
    public static String extraDataColumn = "extra_data";
    public static String updateTimeColumn = "update_time";
    public static String jidColumn = "jid";
    public static String jidTypeColumn = "jid_type";
    public static String statusColumn = "status";
    public static String isFavColumn = "is_fav";
    public static String directionTypeColumn = "direction_type";

    public UserMessageTable() {
		super();
		tableName = "user_message";
	}

	/**
	 * Builds the schema on first use only; afterwards it returns the same object.
	 */
	public static UserMessageTable getInstance() {
		if (instance == null) initialize();
		return instance;
	}

	/**
	 * The boolean argument is true only for message_id; all other columns pass false.
	 */
	private static void initialize() {

		instance = new UserMessageTable();

		instance.putColumn(UserMessageTable.messageIdColumn , new com.mb.cl.database.Column(UserMessageTable.messageIdColumn  , "MessageId" , true , "String" ));
		instance.putColumn(UserMessageTable.userIdColumn , new com.mb.cl.database.Column(UserMessageTable.userIdColumn  , "UserId" , false , "String" ));
		instance.putColumn(UserMessageTable.titleColumn , new com.mb.cl.database.Column(UserMessageTable.titleColumn  , "Title" , false , "String" ));
		instance.putColumn(UserMessageTable.contentColumn , new com.mb.cl.database.Column(UserMessageTable.contentColumn  , "Content" , false , "String" ));
		instance.putColumn(UserMessageTable.typeColumn , new com.mb.cl.database.Column(UserMessageTable.typeColumn  , "Type" , false , "Integer" ));
		instance.putColumn(UserMessageTable.extraDataColumn , new com.mb.cl.database.Column(UserMessageTable.extraDataColumn  , "ExtraData" , false , "String" ));
		// Registered with the lowercase type name long, where every other non-text column here
		// uses Integer; UserMessageRecord stores this value as a Long.
		instance.putColumn(UserMessageTable.updateTimeColumn , new com.mb.cl.database.Column(UserMessageTable.updateTimeColumn  , "UpdateTime" , false , "long" ));
		instance.putColumn(UserMessageTable.jidColumn , new com.mb.cl.database.Column(UserMessageTable.jidColumn  , "Jid" , false , "String" ));
		instance.putColumn(UserMessageTable.jidTypeColumn , new com.mb.cl.database.Column(UserMessageTable.jidTypeColumn  , "JidType" , false , "Integer" ));
		instance.putColumn(UserMessageTable.statusColumn , new com.mb.cl.database.Column(UserMessageTable.statusColumn  , "Status" , false , "Integer" ));
        instance.putColumn(UserMessageTable.isFavColumn , new com.mb.cl.database.Column(UserMessageTable.isFavColumn  , "IsFav" , false , "Integer" ));
        instance.putColumn(UserMessageTable.directionTypeColumn , new com.mb.cl.database.Column(UserMessageTable.directionTypeColumn  , "DirectionType" , false , "Integer" ));
    }
}
