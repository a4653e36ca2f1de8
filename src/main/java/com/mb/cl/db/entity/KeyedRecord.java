/*
 * Typed accessors bound to the MessageGroupTable singleton whose names differ from the columns
 * they use: key is jidColumn, count is jidTypeColumn, level is badgeColumn, label is summaryColumn
 * and flags is updateTimeColumn.
 */
package com.mb.cl.db.entity;

import com.mb.cl.database.BaseModel;

public class KeyedRecord extends BaseModel {
	public KeyedRecord() {
		_tableSchema = MessageGroupTable.getInstance();
	}
	
	public String getKey() {
		return (String)GetData(MessageGroupTable.jidColumn);
	}
	
	public void setCount(Integer count) {
		// setCount and getCount share jidTypeColumn, so a non-Integer stored there makes
		// getCount's cast throw ClassCastException.
		SetData(MessageGroupTable.jidTypeColumn, count);
	}
	
	public void setKey(String key) {
		SetData(MessageGroupTable.jidColumn, key);
	}
	
	public Integer getCount() {
		return (Integer)GetData(MessageGroupTable.jidTypeColumn);
	}
	
	public void setLevel(Integer level) {
		SetData(MessageGroupTable.badgeColumn, level);
	}
	
	public void setLabel(String label) {
		SetData(MessageGroupTable.summaryColumn, label);
	}
	
	public String getLabel() {
		   return (String)GetData(MessageGroupTable.summaryColumn);
	}
	
	public void setFlags(Integer flags) {
		SetData(MessageGroupTable.updateTimeColumn, flags);
	}
	
	public Integer getLevel() {
		return (Integer)GetData(MessageGroupTable.badgeColumn);
	}
	
	public Integer getFlags() {
		return (Integer)GetData(MessageGroupTable.updateTimeColumn);
	}
	
}
