package com.mb.cl.database;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of every record: a column-name to value map over one TableSchema. Only the values that were
 * set (by a setter or read from a cursor) are held; an unset column reads as null.
 */
public class BaseModel {

	protected TableSchema _tableSchema;

	private HashMap<String, Object> _data = new HashMap<String, Object>();

	public BaseModel() {
	}

	public TableSchema GetOringTableSchema() {
		return _tableSchema;
	}

	public Object GetData(String name) {
		return _data.get(name);
	}

	public void SetData(String name, Object value) {
		_data.put(name, value);
	}

	/**
	 * The values set so far, keyed by column name. SqlBuilder turns each one into a condition.
	 */
	public Map<String, Object> GetDataCollection() {
		return _data;
	}

	public String toJSON() {
		return new JSONObject(_data).toString();
	}

	public boolean insert(Context context) {
		return RecordDao.insertRecord(context, this);
	}

	public boolean update(Context context) {
		return RecordDao.updateRecord(context, this);
	}

	public boolean delete(Context context) {
		return RecordDao.deleteRecord(context, this);
	}

	/**
	 * Uses the caller's helper (and its transaction); exceptions reach the caller.
	 */
	public void insert(DbOpenHelper helper) {
		RecordDao.insertRow(this, helper);
	}

	public void update(DbOpenHelper helper) {
		RecordDao.updateRow(this, helper);
	}
}
