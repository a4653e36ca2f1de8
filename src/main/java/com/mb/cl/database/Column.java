/*
 * Holds one table column's metadata: name, caption, key flag, type name and a default value chosen
 * from the type name; position starts at -1 and changed at false.
 */
package com.mb.cl.database;

public class Column
{
	public String name;
	public boolean isKey;
	public String sqlType;
	public String caption;
	public Object defaultValue;
	public int position;
	public boolean changed;

	/**
	 * Type matching is case-sensitive: "int"/"Integer" give 0, "long"/"Long" 0L, "String" "",
	 * "double"/"Double" 0.0; any other name, such as "datetime", leaves the default null.
	 */
	public Column(String name, String caption,boolean k,String sqlType)
	{
		Object dv=null;
		if(sqlType.equals("int")||sqlType.equals("Integer"))
		{
			dv=0;
		}else if(sqlType.equals("long")||sqlType.equals("Long"))
		{
			dv=0L;
		}else if(sqlType.equals("String"))
		{
			dv="";
		}else if(sqlType.equals("double")||sqlType.equals("Double"))
		{
			dv=0.0;
		}
		init(name, caption,k,sqlType, dv);
	}
	void init(String name,String caption, boolean k,String sqlType,Object defaultValue)
	{
		this.name=name;
		this.caption=caption;
		this.isKey=k;
		this.sqlType=sqlType;
		this.changed=false;
		this.defaultValue=defaultValue;
		this.position=-1;
	}
}
