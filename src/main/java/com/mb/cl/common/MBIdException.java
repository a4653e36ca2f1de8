/*
 * Subtype of MBException that passes each constructor straight through.
 */
package com.mb.cl.common;

public class MBIdException extends MBException {

	public MBIdException(int errorRedId) {
		super(errorRedId);
	}

	public MBIdException(String str) {
		super(str);
	}
	public MBIdException(String str, int errorCode) {
		super(str, errorCode);
	}

}
