/*
 * Opens the app's SQLite database at the path DatabasePath gives, at schema version 1, and builds
 * or migrates it from text assets. onCreate runs the semicolon-ended statements of the asset
 * DB/create, and onUpgrade runs each line of DB/upgrade_vN for every version passed. The writable
 * and readable handles are cached on the first acquire call and dropped by close, so one helper
 * hands out the same database objects until it is closed.
 */
package com.mb.cl.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mb.cl.common.DatabasePath;
import com.mb.cl.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库帮助类
 * 
 */
public class DbOpenHelper extends SQLiteOpenHelper {

	private static String TAG = DbOpenHelper.class.getSimpleName();
	private Context context;
	/**
	 * Cached handles, null until first acquired and null again after close.
	 */
	private SQLiteDatabase writableDb = null;
	private SQLiteDatabase readableDb = null;


	/**
	 * 构造函数
	 *
	 * @param context
	 */
	public DbOpenHelper(Context context) {
		super(context, DatabasePath.getDbPath(context), null, 1);
		LogUtil.logDebug(TAG, "Use DB:" + DatabasePath.getDbPath(context));
		this.context = context;
	}

	/**
	 * 可写入的数据库
	 *
	 * @return SQLiteDatabase
	 */
	public synchronized SQLiteDatabase acquireWritable() {
		// Opening errors are logged and swallowed, so this returns null when the database can't be
		// opened, and the next call tries again.
		if (writableDb == null) {
			try {
				writableDb = this.getWritableDatabase();
				LogUtil.logDebug(TAG, "getWritableDatabase");
			} catch (Exception ex) {
				LogUtil.logDebug(TAG, ex.getMessage());
			}
		}
		return this.writableDb;
	}

	/**
	 * 返回可读数据库
	 *
	 * @return SQLiteDatabase
	 */
	public SQLiteDatabase acquireReadable() {
		// Unlike acquireWritable, this is not synchronized and lets opening errors propagate.
		if (readableDb == null) {
			readableDb = this.getReadableDatabase();
		}
		LogUtil.logDebug(TAG, "getReadableDatabase");
		return this.readableDb;
	}

	/**
	 * 读取asset资源下的内容
	 *
	 * @param fileName the file name
	 * @return List<String>
	 */
	public List<String> readAssetLines(String fileName) {
		List<String> rs = new ArrayList<String>();
		BufferedReader bufReader = null;
		try {
			InputStreamReader inputReader = new InputStreamReader(context
					.getAssets().open(fileName));
			bufReader = new BufferedReader(inputReader);

			String line;
			while ((line = bufReader.readLine()) != null) {
				// Blank lines are skipped; on a read error the lines read so far are returned.
				if (line.length() > 0)
					rs.add(line);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (IOException ignored) {
				}
			}
		}
		return rs;
	}


    /**
     * 读取asset资源下的内容
     *
     * @param fileName the file name
     * @return List<String>
     */
	public List<String> readAssetStatements(String fileName) {
		List<String> rs = new ArrayList<String>();
		BufferedReader bufReader = null;
		try {
			InputStreamReader inputReader = new InputStreamReader(context
					.getAssets().open(fileName));
			bufReader = new BufferedReader(inputReader);

			String line;
			String s = "";
			// Joins lines until a statement ends with ";"
			while ((line = bufReader.readLine()) != null) {
				if (line.length() > 0) {
					// The lines "CREATE TABLE t (" and "id INTEGER);" become " CREATE TABLE t ( id
					// INTEGER);" with a leading space; any text after the last ";" is dropped.
					s += " " + line.trim();
				}
				if (s.endsWith(";")) {
					rs.add(s);
					s = "";
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (IOException ignored) {
				}
			}
		}
		return rs;
	}

	/**
	 * 关闭接口
	 */
	@SuppressLint("NewApi")
	@Override
	public synchronized void close() {
		// Both cached handles are set to null even if a close throws, so the next acquire reopens
		// the database.
		super.close();
		try {
			if (writableDb != null) {
				writableDb.close();
			}
			if (readableDb != null) {
				readableDb.close();
			}
		} finally {
			readableDb = null;
			writableDb = null;
		}
	}

	/**
	 * 创建接口
	 *
	 * @see SQLiteOpenHelper#onCreate(SQLiteDatabase)
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(SQLiteDatabase db) {
		List<String> ss = this.readAssetStatements("DB/create");
		for (String s : ss) {
			// Each statement runs on its own, so a failing one is reported to the analytics
			// service and the remaining statements still run.
			try {
				db.execSQL(s);
				LogUtil.logDebug(TAG, "SLQ:" + s);
			} catch (Exception ex) {
				ex.printStackTrace();
				// 统计错误日志
				com.umeng.analytics.MobclickAgent.reportError(context,
						new StringBuilder(String.valueOf(s)).append(
								ex.getMessage()).append(ex.getStackTrace())
								.toString());


			}
		}
	}

	/**
	 *
	 * @see SQLiteOpenHelper#onUpgrade(SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Going from version 1 to 3 runs upgrade_v2 and then upgrade_v3; a failing line skips the
		// rest of that file, but later versions still run.
		for (int i = oldVersion + 1; i <= newVersion; i++) {
			try {
				List<String> ss = this
						.readAssetLines("DB/upgrade_v" + i);
				for (String s : ss) {
					db.execSQL(s);
				}
			} catch (Exception e) {
				e.printStackTrace();
				com.umeng.analytics.MobclickAgent.reportError(context, e);
			}
		}
		LogUtil.logDebug(TAG, "Upgrade DB Finised");
	}

}
