package com.mb.cl.util;

/**
 * Shows a failed reply's message; posted to the main thread by ApiClient2.
 */
class ApiErrorToast implements Runnable {
	private final String message;

	ApiErrorToast(String message) {
		this.message = message;
	}

	@Override
	public void run() {
		MessageUtil.showLongToast(message);
	}
}
