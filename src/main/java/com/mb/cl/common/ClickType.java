/*
 * Kinds of click event: plain, long, item and item long click.
 */
package com.mb.cl.common;

public enum ClickType {
	Click, LongClick, ItemClick, itemLongClick,
}
