/*
 * Uses MessageGroupRecord rows as a key-value store. putValue writes the key into jid and the
 * value into userId, and getValue looks a row up by key and returns its userId. Sync times are
 * kept under "SYNC_TIME_" plus a name. The two clear methods blank values with direct SQL updates
 * and leave the rows in place.
 */
package com.mb.cl.account;

import android.content.Context;

import com.mb.cl.database.DbFactory;
import com.mb.cl.database.DbOpenHelper;
import com.mb.cl.database.RecordDao;
import com.mb.cl.db.entity.MessageGroupRecord;
import com.mb.cl.db.entity.MessageGroupSchema;
import com.mb.cl.util.Analytics;
import com.mb.cl.util.LogUtil;

/**
 * 以键值形式保存同步时间等标志
 */
public class SyncStateStore {
	public static String getValue(Context ctx, String key) {
		// An absent key yields "".
		return getValue(ctx, key, "");
	}

	public static String getValue(Context ctx, String key, String defaultValue) {
		MessageGroupRecord r = RecordDao.findByKey(MessageGroupRecord.class, ctx, key);
		if (r != null) {
			return r.getUserId();
		}
		return defaultValue;
	}

	/**
	 * Blanks the value of every row whose value is 'saved', keeping the keys; returns
	 * RecordDao.executeSql2's result.
	 */
	public static boolean clearSavedFlags(Context context) {
		StringBuilder clearSql = new StringBuilder();
		clearSql.append("update ").append(MessageGroupSchema.TABLE_NAME)
				.append(" set ").append(MessageGroupSchema.USER_ID)
				.append(" =\"\" where ").append(MessageGroupSchema.USER_ID)
				.append(" = 'saved'");
		return RecordDao.executeSql2(context, clearSql.toString());
	}

	/**
	 * The time is stored as its decimal string, so getSyncTime returns a string ("" if never
	 * saved).
	 */
	public static boolean saveSyncTime(Context context, String name, int time) {
		return putValue(context, "SYNC_TIME_" + name, time + "");
	}

	/**
	 * Blanks the value of the single key "IF_HAVE_GET_IDS" plus time; for example, time "5"
	 * targets jid 'IF_HAVE_GET_IDS5'.
	 */
	public static boolean clearIdsFlag(Context context, String time) {
		StringBuilder clearSql = new StringBuilder();
		// 转义单引号,避免拼接的SQL被破坏
		clearSql.append("update ").append(MessageGroupSchema.TABLE_NAME)
				.append(" set ").append(MessageGroupSchema.USER_ID)
				.append(" =\"\" where ").append(MessageGroupSchema.JID)
				.append(" = 'IF_HAVE_GET_IDS" + String.valueOf(time).replace("'", "''") + "'");
		return RecordDao.executeSql2(context, clearSql.toString());
	}

	/**
	 * Holds RecordDao.LOCK across the lookup and the write so that concurrent puts of the same key
	 * cannot both insert. Returns false and logs the error on any exception.
	 */
	public static boolean putValue(Context ctx, String key, String value) {
		boolean result = true;
		synchronized (RecordDao.LOCK){
		DbOpenHelper  db = DbFactory.open(ctx);
		try {
			db.acquireWritable().beginTransaction();
			MessageGroupRecord r = RecordDao.findByKey(MessageGroupRecord.class,db, key);
			if (r == null) {
				r = new MessageGroupRecord();
				r.setJid(key);
				r.setUserId(value);
				// jidType records the time of the last write, and summary is fixed at 0 for new
				// rows.
				r.setJidType(Analytics.currentTime());
				r.setSummary(0);
				r.insert(db);
			} else {
				r.setUserId(value);
				r.setJidType(Analytics.currentTime());
				r.update(db);
			}
			// Without this mark, endTransaction in the finally block rolls the insert or update
			// back.
			db.acquireWritable().setTransactionSuccessful();
		} catch (Exception e) {
			result = false;
			LogUtil.logError(e);
		} finally {
			// The transaction is ended and the helper closed on both success and failure.
			db.acquireWritable().endTransaction();
			db.close();
		}
		}
		return result;
	}

	public static String getSyncTime(Context ctx, String name) {
		return getValue(ctx, "SYNC_TIME_" + name);
	}

}
