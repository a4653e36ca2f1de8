/*
 * Lists four row states: none, modified, added and deleted.
 */
package com.mb.cl.database;

public enum RowState
{
	None,
	Modified,
	Added,
	Deleted
}
