/*
 * Unchecked app exception that carries either a string resource id, a literal message, or a
 * message plus an error code.
 */
package com.mb.cl.common;

public class MBException extends RuntimeException {

	int errorResId;
	private int errorCode;

	public MBException(int errorRedId) {
		super();
		this.setErrorResId(errorRedId);
	}

	public MBException(String str) {
		super(str);
	}

	public MBException(String str, int errorCode) {
		super(str);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return this.errorCode;
	}

	public void setErrorResId(int errorResId) {
		this.errorResId = errorResId;
	}

	/**
	 * A positive resource id takes priority and is resolved through the application. If that
	 * lookup throws, the exception is printed and null is returned. Otherwise the message given at
	 * construction is returned.
	 */
	@Override
	public String getMessage() {
		String eMessage = null;
		if (this.errorResId > 0) {
			try {
				eMessage = MBApplication.getInstance().getString(this.errorResId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			eMessage = super.getMessage();
		}

		return eMessage;
	}

}
