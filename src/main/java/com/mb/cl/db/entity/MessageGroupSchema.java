package com.mb.cl.db.entity;

import com.mb.cl.database.Column;
import com.mb.cl.database.TableSchema;

/**
 * Key/value view of the "message_group" table used by SyncStateStore: key in jid, value in the
 * String user_id, save time in jid_type, summary 0. Chat summaries (MessageGroupTable) share the
 * table; the chat list drops these rows as jids it does not know.
 */
public class MessageGroupSchema extends TableSchema {

	public static MessageGroupSchema getInstance() {
		if (instance == null)
			initColumns();

		return instance;
	}

	public MessageGroupSchema() {
		super();
		tableName = "message_group";
	}

	protected static MessageGroupSchema instance;
	/**
	 * Keep this equal to the tableName set in the constructor.
	 */
	public static String TABLE_NAME = "message_group";

	public static String JID = "jid";
	public static String USER_ID = "user_id";

	public static String jidColumn = JID;
	public static String userIdColumn = USER_ID;
	public static String jidTypeColumn = "jid_type";
	public static String summaryColumn = "summary";

	private static void initColumns() {
		instance = new MessageGroupSchema();

		instance.putColumn(jidColumn, new Column(jidColumn, "Jid", true, "String"));
		instance.putColumn(userIdColumn, new Column(userIdColumn, "UserId", false, "String"));
		instance.putColumn(jidTypeColumn, new Column(jidTypeColumn, "JidType", false, "String"));
		instance.putColumn(summaryColumn, new Column(summaryColumn, "Summary", false, "Integer"));
	}

}
