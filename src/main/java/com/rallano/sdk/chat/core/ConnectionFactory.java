package com.rallano.sdk.chat.core;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

/**
 * Builds the connection to the IM server. It is returned unconnected: ConnectTask connects, logs in
 * and sends the available presence itself.
 */
public class ConnectionFactory {

	private static final String HOST = "im.chat.example";

	private static final int PORT = 5222;

	private static final String SERVICE_NAME = "im.chat.example";

	private static ConnectionFactory instance;

	public static ConnectionFactory getInstance() {
		if (instance == null) {
			instance = new ConnectionFactory();
		}
		return instance;
	}

	public XMPPTCPConnection createConnection() {
		ConnectionConfiguration config = new ConnectionConfiguration(HOST, PORT, SERVICE_NAME);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		config.setReconnectionAllowed(true);
		config.setSendPresence(false);
		return new XMPPTCPConnection(config);
	}
}
