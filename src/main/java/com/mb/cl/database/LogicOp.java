package com.mb.cl.database;

/**
 * 逻辑运算
 *
 */
public class LogicOp {
	///AND
	public static String AND = "AND";
	//OR
	public static String OR = "OR";
	//NOT
	public static String NOT = "NOT";
}
