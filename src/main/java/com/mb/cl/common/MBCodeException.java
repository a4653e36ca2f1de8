/*
 * Subtype of MBIdException that keeps an error code.
 */
package com.mb.cl.common;

public class MBCodeException extends MBIdException {

	public MBCodeException(String str, int errorCode) {
		super(str, errorCode);
	}

}
