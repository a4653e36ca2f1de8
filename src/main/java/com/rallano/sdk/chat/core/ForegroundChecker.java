package com.rallano.sdk.chat.core;

/**
 * Reports whether the app is in the foreground, to suppress notifications.
 */
public interface ForegroundChecker {
	boolean isForeground();
}
