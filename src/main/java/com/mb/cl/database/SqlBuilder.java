/*
 * Assembles a parameterized SELECT. A constructor fixes the base query. Each condition call
 * appends "link modifier field comparator?" to one shared WHERE string and adds its value to
 * parameters in placeholder order. build then drops the first link word and joins the two parts.
 */
package com.mb.cl.database;

import java.util.ArrayList;
import java.util.Set;

/**
 * 构造SQL
 * */
public class SqlBuilder {
	private String _baseQuery;
	private String _whereClause;

	public boolean stripLeadingKeyword;
	
	public ArrayList<String> parameters;
	
	/**
	 * 基于Entity对象生成查询sql
	 * */
	public SqlBuilder(BaseModel entity) {
		_baseQuery = "SELECT * FROM [" + entity.GetOringTableSchema().getTableName() + "]";
		_whereClause = "";	
		
		stripLeadingKeyword = true;
		
		parameters = new ArrayList<String>();
		addRecord(entity);
	}	
	
	/**
	 * 直接使用传入的字符串生成sql语句。
	 */
	public SqlBuilder(String expr) {
		_whereClause = "";	
		stripLeadingKeyword = true;
		_baseQuery = expr;
		parameters = new ArrayList<String>();
	}

	public String build() {
		String exec = _whereClause.trim();
		// 去掉第一个条件前的连接词
		if(stripLeadingKeyword && exec.length() > 3) {
			// Cuts everything before the first space, so "AND  company_id =?" becomes "company_id
			// =?" and the result is "SELECT * FROM [company] WHERE company_id =?".
			exec = exec.substring(exec.indexOf(" "));
		}
		return (exec.trim().length() > 0) ? _baseQuery + " WHERE " + exec : _baseQuery;
	}

	public void addRecord(BaseModel entity) {
		Set<String> keys = entity.GetDataCollection().keySet();
		for (String fieldName : keys) {
			if(entity.GetData(fieldName) == null) 
				continue;
			
			// Null values and empty strings add no condition; every other value becomes an AND
			// field = ? condition.
			if((!(entity.GetData(fieldName) instanceof String)) || ((String)entity.GetData(fieldName)).length() != 0)
				addEquals(fieldName, entity.GetData(fieldName));
		}		
	}

	public void addEquals(String field, Object fieldValue) {
		addCondition("", "", field, "=", fieldValue, "");	
	}

	public void addCondition(String modifierLeft, String tableName,
			String field, String comparator, Object fieldValue, String modifierRight) {

		appendClause(LogicOp.AND, modifierLeft, tableName, field, comparator, fieldValue, modifierRight);
	}

	public void appendClause(String fieldLink, String modifierLeft, String tableName,
			String field, String comparator, Object fieldValue, String modifierRight) {

		if (tableName.length() > 0)
			field = tableName + "." + field;

		// When the clause so far ends in "(", the link word is left out, leaving only modifierLeft
		// before the field.
		if (_whereClause.trim().length() > 0 && _whereClause.trim().charAt(_whereClause.trim().length() - 1) == '(')
			_whereClause += "  " + modifierLeft + " " + field + " ";
		else
			_whereClause += " " + fieldLink + " " + modifierLeft + " " + field + " ";

		_whereClause += comparator.toUpperCase();

		_whereClause += "?" + modifierRight;
		
		// Values are kept as their toString text; a null value throws NullPointerException here.
		parameters.add(fieldValue.toString()); 
	}

	
}
