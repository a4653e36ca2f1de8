/*
 * Reports a push token to the account server on a background thread, then saves it in a preference
 * store opened for the current user's id; an MBCodeException from the upload skips saving and
 * calls the receiver's failure hook.
 */
package com.mb.cl.push;

import android.content.Context;

import com.mb.cl.account.AccountManager;
import com.mb.cl.common.MBCodeException;
import com.mb.cl.util.PreferenceStore;

class RegisterTokenThread extends Thread {
	final MessageReceiver receiver;
	private final String token;
	private final Context context;

	RegisterTokenThread(final MessageReceiver receiver, final String token,
			final Context context) {
		super();
		this.receiver = receiver;
		this.token = token;
		this.context = context;
	}

	@Override
	public void run() {
		try {

			// The upload comes first: if it throws, setXgToken is never reached, so a token the
			// server rejected is not saved here.
			AccountManager.uploadPushToken(token);
			int userId = AccountManager.getCurrentUser().getUserId();
			PreferenceStore ps = new PreferenceStore(context, userId);
            ps.setXgToken(token);
		} catch (final MBCodeException ce) {
			ce.printStackTrace();
			receiver.onRegisterFailed();
		}

	}

}
