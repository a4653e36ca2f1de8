package com.rallano.sdk.chat.core;

/**
 * Ends the IM session of the client.
 */
public class IQLoader {

	private static IQLoader instance;

	public static IQLoader getInstance() {
		if (instance == null) {
			instance = new IQLoader();
		}
		return instance;
	}

	public void logout() {
		IMCoreClient.getInstance().logout();
	}
}
