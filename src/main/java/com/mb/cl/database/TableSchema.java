/*
 * Describes one table: its name and its columns, keyed by name. The list getters build their lists
 * from the map on the first call and cache them. All columns must therefore be put before any list
 * is read, because later puts don't reach the cached lists.
 */
package com.mb.cl.database;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class TableSchema implements Serializable{

	public HashMap<String, Column> columns = new HashMap<String, Column>();

	protected String tableName;
	protected ArrayList<Column> allColumns;
	protected ArrayList<Column> keyColumns;
	protected ArrayList<Column> valueColumns;
	protected ArrayList<String> columnNames;

	/**
	 * Returns null for a name not in the map; querySql relies on this to skip unknown result
	 * columns.
	 */
	public Column getColumn(String name) {
		return columns.get(name);
	}

	public String getTableName() {
		return this.tableName;
	}


	public void putColumn(Column c, String n) {
		columns.put(n, c);
	}

	public void putColumn(String n, Column c) {
		this.putColumn(c, n);
	}

	public ArrayList<Column> getAllColumns() {
		// The order follows HashMap iteration, not insertion, and the cached list itself is
		// returned, so all callers share it.
		if (allColumns == null) {
			allColumns = new ArrayList<Column>();
			for (Column column : columns.values()) {
				allColumns.add(column);
			}
		}
		return allColumns;
	}
	public ArrayList<String> getColumnNames() {
		if (columnNames == null) {
			columnNames = new ArrayList<String>();
			for (Column column : columns.values()) {
				columnNames.add(column.name);
			}
		}
		return columnNames;
	}
	public ArrayList<Column> getKeyColumns() {
		if (keyColumns == null) {
			keyColumns = new ArrayList<Column>();
			for (Column column : columns.values()) {
				if (column.isKey)
					keyColumns.add(column);
			}
		}
		return keyColumns;
	}

	public ArrayList<Column> getValueColumns() {
		if (valueColumns == null) {
			valueColumns = new ArrayList<Column>();
			for (Column column : columns.values()) {
				if (!column.isKey)
					valueColumns.add(column);
			}
		}
		return valueColumns;
	}

}
