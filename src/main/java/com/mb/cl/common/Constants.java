package com.mb.cl.common;

/**
 * Broadcast names under the name DataSyncStarter uses; the value is the one MainActivity listens to.
 */
public class Constants {
	public static final String contactChanged = ActionNames.contactChanged;
}
