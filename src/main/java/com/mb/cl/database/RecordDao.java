/*
 * Maps BaseModel records to SQL and back through their TableSchema. Each operation comes in two
 * forms. The Context methods open a new DbOpenHelper under the shared LOCK, run one step and close
 * it. The DbOpenHelper methods use the caller's open helper and leave closing it to the caller.
 * Reads build rows with querySql, which reads each column by its schema type, and writes build
 * parameterised INSERT, UPDATE and DELETE statements from the key and value columns.
 */
package com.mb.cl.database;

import android.content.Context;
import android.database.Cursor;

import com.mb.cl.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public final class RecordDao {
	static final String TAG = RecordDao.class.getSimpleName();
	
	/**
	 * Serialises every Context-based call in this class, since each one opens and closes its own
	 * helper.
	 */
	public static final Object LOCK =new Object();

	/**
	 * Fills only the first key column of a new instance with keyValue, queries through a
	 * SqlBuilder built from that record and returns the first row; it returns null when the schema
	 * has no key column or nothing matches.
	 */
	public static <T extends BaseModel> T findByKey(Class<T> clazz,Context context, Object keyValue) {
		T record=null;
		try {
			record = clazz.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		List<Column> columns = record.GetOringTableSchema().getKeyColumns();
		if (columns == null || columns.size() == 0)
			return null;
		record.SetData(columns.get(0).name, keyValue);
		ArrayList<T> rs = findAllByRecord(clazz,context, record);
		if (rs!=null&&rs.size() > 0)
			record = rs.get(0);
		else
			record=null;
		return record;
	}
/**
 * Does the same lookup as above, but on the caller's open helper.
 */
public static <T extends BaseModel> T findByKey(Class<T> clazz,DbOpenHelper helper, Object keyValue) {
		
		T record=null;
		try {
			record = clazz.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		List<Column> columns = record.GetOringTableSchema().getKeyColumns();
		if (columns == null || columns.size() == 0)
			return null;
		record.SetData(columns.get(0).name, keyValue);
		ArrayList<T> rs = findAllByRecord(clazz,helper, record);
		if (rs!=null&&rs.size() > 0)
			record = rs.get(0);
		else
			record=null;
		return record;
	}
	
	/**
	 * Returns the first row of the query, or null when there is none.
	 */
	public static <T extends BaseModel> T findFirst(Class<T> clazz,DbOpenHelper helper, String sql) {
		ArrayList<T> rs = findAllBySql(clazz,helper,sql);
		if (rs!=null&&rs.size() > 0)
			return rs.get(0);
		return null;
	}
	// Joins column names with the given prefix, or a "?" placeholder per column
	private static String joinColumns(List<Column> columns, String s) {
		String r = "";
		for (Column column : columns) {
			if(s.equals("?"))
			{
				r += s + ",";
			}else
			{
				r += s + column.name + ",";
			}
		}
		// Trims the trailing comma: the columns id,name give "id,name" or "?,?", and an empty list
		// gives "".
		if (r.length() > 1)
			return r.substring(0, r.length() - 1);
		return r;
	}
	// /// normal use ///////////
	public static <T extends BaseModel> ArrayList<T> findAll(Class<T> clazz,Context context) {
		T model = null;
		try {
			model = clazz.newInstance();
		} catch (IllegalAccessException e) {
			LogUtil.logError(e);
		} catch (InstantiationException e) {
			LogUtil.logError(e);
		}

		// Reads every row of the class's table, using a new instance only for its schema.
		return findAllBySql(clazz,context, "SELECT * FROM ["
				+ model.GetOringTableSchema().getTableName() + "]");
	}
	
	/**
	 * Returns an empty list when nothing matches.
	 */
	public static <T extends BaseModel> ArrayList<T> findAllByRecord(Class<T> clazz,Context context, T record) {
		return findAllByQuery(clazz, context, new SqlBuilder(record));
	}

	public static <T extends BaseModel> ArrayList<T> findAllByQuery(Class<T> clazz,Context context, SqlBuilder query) {
		return querySql(clazz, context, query.build(),
				query.parameters);
	}

	
	public static <T extends BaseModel> ArrayList<T> findAllBySql(Class<T> clazz,Context context, String sql) {
		return querySql(clazz,context, sql, null);
	}

	public static <T extends BaseModel> ArrayList<T> querySql(Class<T> clazz, Context context, String sql,
			ArrayList<String> values) {
		// The helper is closed in finally, so it is released even when the query throws.
		synchronized(LOCK)
		{
		ArrayList<T> records = new ArrayList<T>();
		DbOpenHelper helper = DbFactory.open(context);
		try {
			records = querySql(clazz,helper, sql, values);
		} finally {
			helper.close();
		}
		return records;
		}
	}
	
	
	
	////////////////helper use ,no open and close ///////////////
	
	public static <T extends BaseModel> ArrayList<T> findAllByRecord(Class<T> clazz,DbOpenHelper helper, T record) {
		return findAllByQuery(clazz, helper, new SqlBuilder(record));
	}

	public static <T extends BaseModel> ArrayList<T> findAllByQuery(Class<T> clazz,DbOpenHelper helper, SqlBuilder query) {
		return querySql(clazz, helper, query.build(),
				query.parameters);
	}

	
	public static <T extends BaseModel> ArrayList<T> findAllBySql(Class<T> clazz,DbOpenHelper helper, String sql) {
		return querySql(clazz,helper, sql, null);
	}

	public static <T extends BaseModel> ArrayList<T> querySql(Class<T> clazz,
			DbOpenHelper helper, String sql, ArrayList<String> values) {
		ArrayList<T> records = new ArrayList<T>();
		Cursor c = null;
		// With values, each "?" in sql is bound in list order; without them, the sql runs as it
		// is.
		if (values != null) {
			c = helper.acquireReadable().rawQuery(sql,
					values.toArray(new String[values.size()]));
			LogUtil.logDebug(TAG, sql,values);
		} else {
			c = helper.acquireReadable().rawQuery(sql, null);
			LogUtil.logDebug(TAG, sql);
		}
		// Result column names are read once and matched to schema columns by name for every row.
		int len = c.getColumnCount();
		List<String> columnNames = new ArrayList<String>();
		for (int i = 0; i < len; i++) {
			columnNames.add(c.getColumnName(i));
		}
		try {
			c.moveToFirst();
			LogUtil.logDebug("DB", "Total records:"+c.getCount());
		
			// The loop ends when the position reaches the count; for an empty result moveToFirst
			// already leaves it there, so no record is built.
			while (c.getPosition() != c.getCount()) {
				
			T record=clazz.newInstance();

				for (int i = 0; i < len; i++) {
					// Result columns missing from the schema are skipped, and a type not listed
					// below leaves the value null.
					Column column=record.GetOringTableSchema().getColumn(columnNames.get(i));
					if(column==null)
						continue;
					Object value=null;

					// Type names are compared ignoring case, so "Long" and "String" also match;
					// "datetime" is read as text.
					if(column.sqlType.equalsIgnoreCase("int")||column.sqlType.equalsIgnoreCase("Integer"))
					{
						value=c.getInt(i);
					}else if(column.sqlType.equalsIgnoreCase("long"))
					{
						value=c.getLong(i);
					}
                    else if(column.sqlType.equalsIgnoreCase("double"))
					{
						value=c.getDouble(i);
					}
					else if(column.sqlType.equalsIgnoreCase("string"))
					{
						value=c.getString(i);
					}else if(column.sqlType.equalsIgnoreCase("datetime"))
					{
						value=c.getString(i);
					}

					record.SetData(columnNames.get(i),value);
				}
				records.add(record);
				c.moveToNext();
			}

		} catch (Exception ex) {
			// Any mapping error is logged and rethrown unchecked; the cursor is still closed in
			// finally.
			LogUtil.logError(ex);
			throw new RuntimeException(ex);
		} finally {
			c.close();
		}
		return records;
	}

	// /// normal changes ////
	public static void deleteAllRows(Context context, BaseModel record,DbOpenHelper helper) {
		// Exceptions here are logged and swallowed, so the caller gets no sign of a failed delete.
		try {
			SqlBuilder query = new SqlBuilder("DELETE FROM ["
					+ record.GetOringTableSchema().getTableName() + "]");
			helper.acquireWritable().execSQL(query.build());
			LogUtil.logDebug(TAG, query.build());
		} catch (Exception ex) {
			LogUtil.logError(ex);
		}
	}

	public static void updateRow(BaseModel record,DbOpenHelper helper) {
		// SET takes the value columns and WHERE takes the key columns; with value columns a,b and
		// key column id this gives "a=? ,b=? " and "id=? ".
		String sql = "UPDATE ["
				+ record.GetOringTableSchema().getTableName() + "] SET "
				+ joinWhere(record.GetOringTableSchema().getValueColumns(), ",") +
		" WHERE "+joinWhere(record.GetOringTableSchema().getKeyColumns()," AND ");

		// Parameters follow the same cached column lists, values first and then keys, so each one
		// lines up with its "?".
		ArrayList<Object> parameters = new ArrayList<Object>();
		for (Column column : record.GetOringTableSchema().getValueColumns()) {
			parameters.add(record.GetData(column.name));
		}
		for (Column column : record.GetOringTableSchema().getKeyColumns()) {
			parameters.add(record.GetData(column.name));
		}
		
		helper.acquireWritable().execSQL(sql, parameters.toArray());
		LogUtil.logDebug(TAG, sql,parameters.toArray());
	}
	
	/**
	 * Runs every update on the same helper; an exception stops the loop at the failing record.
	 */
	public static <T extends BaseModel> void updateRows(List<T> records,DbOpenHelper helper) {
		
		for(T r:records)
		{
			updateRow(r,helper);
		}
	}
	


	

	/**
	 * Logs and returns false when the update throws; otherwise it returns true.
	 */
	public static boolean updateRecord(Context context, BaseModel record) {
		synchronized(LOCK)
		{

		boolean flag = true;
		DbOpenHelper helper = DbFactory.open(context);
		try {  
			updateRow(record,helper);
		} catch (Exception ex) {
			LogUtil.logError(ex);
			return false;
		} finally {
			helper.close();
		}
		return flag;
		}
	}

	/**
	 * Runs raw sql on a new helper; false means the statement threw.
	 */
	public static  boolean executeSql(Context context, String s) {
		synchronized(LOCK)
		{
		boolean flag = true;
		DbOpenHelper helper = DbFactory.open(context);
		try {
			helper.acquireWritable().execSQL(s);
			LogUtil.logDebug(TAG, s);
		} catch (Exception ex) {
			LogUtil.logError(ex);
			return false;
		} finally {
			helper.close();
		}
		return flag;
		}
	}
	
	
	public static <T extends BaseModel> boolean updateRecords(Context context, List<T> records) {
		synchronized(LOCK)
		{
		
		DbOpenHelper helper = DbFactory.open(context);
		try {
			// acquireWritable returns the cached handle each time, so begin, success and end all
			// act on one transaction. If an update throws, the transaction ends without success,
			// every update is rolled back, and the exception goes on to the caller.
			helper.acquireWritable().beginTransaction();
			updateRows(records,helper);
			helper.acquireWritable().setTransactionSuccessful();
		} catch (Exception ex) {
			LogUtil.logError(ex);
			throw ex;
		} finally {
			helper.acquireWritable().endTransaction();
			helper.close();
		}
		return true;
		}
	}
	
	
	
	
	/**
	 * Returns the first match for the record, or null when there is none.
	 */
	public static <T extends BaseModel> T findFirstByRecord(
			Class<T> clazz, Context context, T record) {
		ArrayList<T> results = findAllByRecord(clazz, context, record);
		if (results == null || results.size() == 0)
			return null;
		return results.get(0);
	}

	// Builds "name=? <separator>" for each column, dropping the trailing separator
	private static String joinWhere(List<Column> columns, String s) {
		String r = "";
		for (Column column : columns) {
			 
				r += column.name + "=? " + s ;
			
		}
		// The trailing separator is cut by its own length, and an empty list gives "".
		if (r.length() > 1)
			return r.substring(0, r.length() - s.length());
		return r;
	}
	
	
	
	public static void insertRow(BaseModel record,DbOpenHelper helper) {
		// The columns id,name give "INSERT INTO [t] ( id,name ) VALUES( ?,?)", and the values are
		// read in the same cached column order.
		String sql = "INSERT INTO ["
				+ record.GetOringTableSchema().getTableName() + "] ( "
				+ joinColumns(record.GetOringTableSchema().getAllColumns(), "") 
				+ " ) VALUES( "
				+ joinColumns(record.GetOringTableSchema().getAllColumns(), "?")
				+ ")";

		ArrayList<Object> values = new ArrayList<Object>();
		for (Column column : record.GetOringTableSchema().getAllColumns()) {
			values.add(record.GetData(column.name));
			
		}
		helper.acquireWritable().execSQL(sql, values.toArray());
		LogUtil.logDebug(TAG, sql, values.toArray());
	}
	
	
	
	/**
	 * Same steps as executeSql: runs sql on a new helper and returns false if it threw.
	 */
	public static  boolean executeSql2(Context context, String sql) {
		synchronized(LOCK)
		{
			boolean flag = true;
			DbOpenHelper helper = DbFactory.open(context);
			try {
				helper.acquireWritable().execSQL(sql);
				LogUtil.logDebug(TAG, sql);
			} catch (Exception ex) {
				LogUtil.logError(ex);
				return false;
			} finally {
				helper.close();
		}
		return flag;
	}
	}

	
	
	
	/**
	 * Opens a helper, inserts one row and closes the helper; false means the insert threw.
	 */
	public static boolean insertRecord(Context context, BaseModel record) {
		synchronized(LOCK)
		{
			

			boolean flag = true;
			DbOpenHelper helper = DbFactory.open(context);
			try {
				insertRow(record,helper);
			} catch (Exception ex) {
				LogUtil.logError(ex);
				return false;
			} finally {
				helper.close();
			}
			return flag;
		}
	}
	public static   void deleteRow(BaseModel record,DbOpenHelper helper) {
		// Deletes by all key columns joined with AND, binding the values in key-column order.
		String sql = "DELETE FROM ["
				+ record.GetOringTableSchema().getTableName() + "] WHERE "+
		joinWhere(record.GetOringTableSchema().getKeyColumns()," AND ");

		ArrayList<Object> parameters = new ArrayList<Object>();
		for (Column column : record.GetOringTableSchema().getKeyColumns()) {
			parameters.add(record.GetData(column.name));
		}
		helper.acquireWritable().execSQL(sql,parameters.toArray());
		LogUtil.logDebug(TAG, sql,parameters.toArray());
	}
	/**
	 * Logs and returns false when the delete throws.
	 */
	public static boolean deleteRecord(Context context, BaseModel record) {
		synchronized(LOCK)
		{
		boolean flag = true;
		DbOpenHelper helper = DbFactory.open(context);
		try {
			deleteRow(record,helper);
		} catch (Exception ex) {
			LogUtil.logError(ex);
			return false;
		} finally {
			helper.close();
		}
		return flag;
		}
	}
	
	/**
	 * Clears the record's whole table on a new helper; false means the delete threw.
	 */
	public static boolean deleteAllRecords(Context context, BaseModel record) {
		synchronized(LOCK)
		{
		boolean flag = true;
		DbOpenHelper helper = DbFactory.open(context);
		try {
			SqlBuilder query = new SqlBuilder("DELETE FROM ["
					+ record.GetOringTableSchema().getTableName() + "]");
			helper.acquireWritable().execSQL(query.build());
			LogUtil.logDebug(TAG, query.build());
		} catch (Exception ex) {
			LogUtil.logError(ex);
			return false;
		} finally {
			helper.close();
		}
		return flag;
		}
	}


	

}
