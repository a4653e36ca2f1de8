/*
 * Builds a per-user database file name from the cached user id; for example, id 42 gives
 * "42CLink.db".
 */
package com.mb.cl.common;

import android.content.Context;

import com.mb.cl.account.AccountManager;

public class DatabasePath {
	public static final String getDbPath(final Context context) {
		return new StringBuilder(String.valueOf(AccountManager.getCachedUserId())).append("CLink.db").toString();
	}
}
