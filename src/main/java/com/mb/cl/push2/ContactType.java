/*
 * Lists the contact kinds, each with a fixed integer code from 0 to 5 that getCode returns.
 */
package com.mb.cl.push2;

public enum ContactType {
	CONTACT(0), WIDGET(1), GROUP(2), HOTLINE(3), NEW_FRIEND(4), CURRENT_USER(5);

	private int code = 0;

	private ContactType(int code) {
		this.code = code;
	}

	public int getCode() {
		return this.code;
	}
}
