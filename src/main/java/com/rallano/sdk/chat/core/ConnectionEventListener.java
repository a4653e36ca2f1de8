/*
 * Smack connection listener held by an IMCoreClient as its connectionListener. A plain close
 * detaches the client's listeners and drops its connection. A close caused by a stream conflict
 * logs the user out and reports "conflict" to both login callbacks. Reconnect attempts and
 * successes go to both callbacks; the remaining events are only logged.
 */
package com.rallano.sdk.chat.core;

import com.rallano.sdk.chat.util.ChatUtils;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

class ConnectionEventListener implements ConnectionListener {
	private final IMCoreClient owner;
	
	ConnectionEventListener(IMCoreClient owner) {
		this.owner = owner;
	}

	public void authenticated(XMPPConnection connection) {}

	public void connected(XMPPConnection connection) {}

	public void connectionClosed() { 
		ChatUtils.log("IMCoreClient", "ConnectionListener connectionClosed");
		try {
			// Logout, disconnect or reconnect may already have cleared the connection, so the null
			// check is needed; nulling it makes the next loginIfCredentialsSet start a fresh
			// StartupTask.
			if (this.owner.connection != null) {
				this.owner.connection.removeConnectionListener(this.owner.connectionListener);
				this.owner.connection.removePacketListener(this.owner.packetListener);
				this.owner.connection.disconnect();
				this.owner.connection = null;
			} 
		} catch (Exception e) {
		    e.printStackTrace();
		} 
	}
	
	public void connectionClosedOnError(Exception e) {
		ChatUtils.log("IMCoreClient", "ConnectionListener connectionClosedOnError " + e.getMessage());
		// Only this exact error message counts as the account being taken over elsewhere; any
		// other error is only logged here.
		if (!"stream:error (conflict)".equals(e.getMessage())) {
			ChatUtils.log("IMCoreClient", "close error and disconnected");
		} else {
			// 同一账号在其他设备登录
			ChatUtils.log("IMCoreClient", "Found others devices have logined");
			// logout also erases the saved username and password, so later relogin calls have no
			// account to log in with until login is called again.
			this.owner.logout();
			
			if (this.owner.primaryLoginListener != null) {
				this.owner.primaryLoginListener.onConnectionError("conflict");
			}
			if (this.owner.secondaryLoginListener != null) {
				this.owner.secondaryLoginListener.onConnectionError("conflict");
			}
		}
	}

	public void reconnectingIn(int time) {
		ChatUtils.log("IMCoreClient", "ConnectionListener reconnectingIn " + time);
		
		// Either callback may be unset, so each one is checked on its own and both are told when
		// present.
		if (this.owner.primaryLoginListener != null) {
			this.owner.primaryLoginListener.onReconnecting();
		}
		if (this.owner.secondaryLoginListener != null) {
			this.owner.secondaryLoginListener.onReconnecting();
		}
	}
	
	public void reconnectionFailed(Exception e) {
		ChatUtils.log("IMCoreClient", "ConnectionListener reconnectionFailed " + e.getMessage());
	}

	public void reconnectionSuccessful() {
		ChatUtils.log("IMCoreClient", "ConnectionListener reconnectionSuccessful");
		
		if (this.owner.primaryLoginListener != null) {
			this.owner.primaryLoginListener.onReconnected();
		}
		if (this.owner.secondaryLoginListener != null) {
			this.owner.secondaryLoginListener.onReconnected();
		}
	}
}
