/*
 * Process-wide XMPP chat client built on Smack. It keeps one TCP connection, stores the account in
 * the "file_storage" preferences, logs in, sends messages and posts notifications. login and
 * relogin both end in loginIfCredentialsSet, which starts a StartupTask thread when no connection
 * exists and calls reconnect otherwise. startServiceWithCallback must run first: it sets the
 * context that the preference, notification and service methods depend on, and it starts
 * IMCoreService together with a repeating TimerReceiver alarm. Before each teardown, the listener
 * objects held in fields are removed from the connection, so a dropped connection no longer calls
 * back into the client.
 */
package com.rallano.sdk.chat.core;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import com.rallano.sdk.IconIds;
import com.rallano.sdk.chat.util.ChatUtils;
import com.rallano.sdk.chat.util.NetworkUtils;
import com.rallano.sdk.receiver.TimerReceiver;

import java.util.List;
import java.util.Properties;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;

public class IMCoreClient {

	/**
	 * Set only by startServiceWithCallback; methods that read preferences or system services fail
	 * while it is still null.
	 */
	Context context;

	private NotificationManager notificationManager;
	
	/**
	 * Set to true by onResume and to false by onPause; isPaused returns it unchanged.
	 */
	boolean paused = false;

	/**
	 * Gets the same connection events as secondaryLoginListener; either one may be null.
	 */
	ChatCallback primaryLoginListener;

	ChatCallback secondaryLoginListener;
	
	/**
	 * Null until it is created; every teardown sets it back to null, which sends the next login
	 * through StartupTask instead of reconnect.
	 */
	XMPPTCPConnection connection;

	/**
	 * login keeps these in memory and in preferences; relogin reloads them from preferences when
	 * username is empty.
	 */
	String username, password;

	/** The login under way (StartupTask, then its ConnectTask): one login at a time. */
	Thread loginThread;

	static {
		// 预加载，触发其静态初始化
		try {
			Class.forName("org.jivesoftware.smack.ReconnectionManager");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static IMCoreClient instance;

	/**
	 * Creates the shared instance on the first call; every later call returns that same object.
	 */
	public static IMCoreClient getInstance() {
		if (instance == null) {
			instance = new IMCoreClient();
		}
		return instance;
	}

	/**
	 * Synchronized so that checks of loginThread and connection by one caller are not interleaved
	 * with another's. Nothing happens unless both username and password are non-empty. While
	 * loginThread is alive, a further call is only logged, so two logins never run at once.
	 */
	private synchronized void loginIfCredentialsSet() {
		if (!ChatUtils.isEmpty(username) && !ChatUtils.isEmpty(password)) {
			ChatUtils.log("IMCoreClient", "-------------------login");
			if (loginThread != null && loginThread.isAlive()) {
				ChatUtils.log("IMCoreClient", "login under way");
			} else if (connection == null) {
				ChatUtils.log("IMCoreClient", "-------------------createConnection");
				loginThread = new Thread(new StartupTask(this));
				loginThread.start();
			} else {
				reconnect();
			}
		}
	}

	public void startService(final Context context) {
		// Passing no callback leaves any earlier statusCallback in place.
		startServiceWithCallback(context, (MessageHandler) null);
	}

	public void startServiceWithCallback(final Context context, final MessageHandler callback) {

		// Writes through the static instance, which is this object when the client is reached
		// through getInstance.
		instance.context = context;
		// A null callback keeps the current statusCallback rather than clearing it.
		if (callback != null) {
			statusCallback = callback;
		}
		
		this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The service and alarm are set up only when IMCoreService is not already running, so
		// repeat calls do not reset the alarm schedule.
		if (isServiceRunning(this.context, IMCoreService.class.getName()) == false) {
			ChatUtils.log("IMCoreClient", "starting service ... ");
			Intent intent = new Intent(this.context, IMCoreService.class);
			this.context.startService(intent);
			Intent intentTimer = new Intent(this.context, TimerReceiver.class);
			intentTimer.setAction("repeating");
			// The same request code and intent give the same PendingIntent each time, so cancel
			// removes any earlier alarm before the new one is set.
			PendingIntent sender = PendingIntent.getBroadcast(this.context, 0, intentTimer, 0);
			AlarmManager am = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
			am.cancel(sender);
			am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 30000, 60 * 1000, sender); // 30秒后首次触发，之后每60秒重复
		}
	}

	public void setPrimaryLoginListener(ChatCallback listener) {
		primaryLoginListener = listener;
	}

	MessageHandler statusCallback;

	public void setStatusCallback(MessageHandler callback) {
		statusCallback = callback;
	}

	ReceiptReceivedListener receiptListener = new ReceiptBroadcaster(this);
	
	/**
	 * Each listener is created once for this client, so the same object can be removed from
	 * whichever connection is torn down.
	 */
	ConnectionListener connectionListener = new ConnectionEventListener(this);

	/**
	 * Builds a Smack Message from chatMessage and posts its sending to a Handler on the calling
	 * thread, passing the callback to SendResultListener and PacketSender. A disconnected
	 * connection reports onError(0) at once and marks the message FAIL.
	 */
	public void sendMessage(final ChatMessage chatMessage, final SendCallback callback) {
		if (connection == null) {
			connection = getConnection();
		}
		if (connection.isConnected()) {
			final Message message = new Message();

			message.setPacketID(chatMessage.getPacketId());
			if (chatMessage.getChatType() == ChatType.CHAT) {
				message.setType(Message.Type.chat);
				message.setTo(chatMessage.getTo() + "@im.chat.example");

				message.setFrom(chatMessage.getFrom() + "@im.chat.example");
			} else if (chatMessage.getChatType() == ChatType.GROUPCHAT) {
				message.setType(Message.Type.groupchat);

				message.setTo(chatMessage.getTo() + "@group.im.chat.example");

				message.setFrom(chatMessage.getFrom() + "@im.chat.example");

			} else {
				/* 其他类型不发送，直接回调 */
				
				callback.onSuccess();
				return;
			}

			// The local send time in milliseconds and the content type value, as a string, travel
			// as Jive properties on the message.
			JivePropertiesManager.addProperty(message, "sendtime", System.currentTimeMillis());
			JivePropertiesManager.addProperty(message, "msgtype", chatMessage.getContentType().getValue() + "");
			
			message.setSubject(chatMessage.getSubject());
			message.setBody(chatMessage.getBody());

			// The sending listener, filtered by MessageFilter, is registered before the send is
			// posted, so it is in place when the packet goes out.
			this.connection.addPacketSendingListener(new SendResultListener(this, callback), new MessageFilter());

			// new Handler() binds to the calling thread's Looper, so the send runs later on that
			// thread, after sendMessage has returned.
			Handler handler = new Handler();
			handler.post(new PacketSender(this, message, callback));
		} else {
			callback.onError(0);
			chatMessage.setStatus(SendStatus.FAIL);
		}
	}

	/**
	 * Saves both credentials to preferences before logging in, so relogin can restore them after
	 * the process restarts; the context must already be set.
	 */
	public void login(String username, String password) {
		
		ChatUtils.log("IMCoreClient", "this is login and save account");

		getContext().getSharedPreferences("file_storage", Context.MODE_PRIVATE).edit().putString("username", username).commit();
		getContext().getSharedPreferences("file_storage", Context.MODE_PRIVATE).edit().putString("password", password).commit();

		this.username = username;
		this.password = password;

		loginIfCredentialsSet();
	}

	/**
	 * Posts a notification that opens activity with extra under the key "to". Every call uses the
	 * same id, so a new notification replaces the previous one. NotificationSettings decides sound
	 * and vibration; any exception is only printed.
	 */
	public void showNotification(String title, String msg, Class activity, String extra) {

		try {
			Intent intent = new Intent(context, activity);
			intent.putExtra("to", extra);
			// FLAG_UPDATE_CURRENT with request code 0 makes the one PendingIntent carry the latest
			// extra.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
			mBuilder.setAutoCancel(true).setWhen(System.currentTimeMillis());

			mBuilder.setSmallIcon(IconIds.ic_launcher);
			mBuilder.setTicker(title).setContentTitle(title);

			mBuilder.setContentText(msg);
			mBuilder.setNumber(0);
			
			// Starts from no defaults, then ORs in sound and vibration only when each one is
			// enabled.
			int flag = 0;
			if (NotificationSettings.getInstance().isSoundEnabled()) {
				flag |= Notification.DEFAULT_SOUND;
			}

			if (NotificationSettings.getInstance().isVibrateEnabled()) {
				flag |= Notification.DEFAULT_VIBRATE;
			}
			mBuilder.setDefaults(flag);
			mBuilder.setContentIntent(contentIntent);

			notificationManager.notify("Nothing".hashCode(), mBuilder.getNotification());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Checks at most 50 running services for an exact class-name match; an empty list gives false.
	 */
	public boolean isServiceRunning(Context context, String className) {
		boolean isRunning = false;

		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(50);

		if (serviceList.size() <= 0) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}

		if (null != serviceList) {
			serviceList.clear();
		}
		return isRunning;
	}

	public Context getContext() {
		return context;
	}

	public void setSecondaryLoginListener(ChatCallback listener) {
		secondaryLoginListener = listener;
	}

	/**
	 * Clears this app's notifications, sets paused, and logs in again only when a network is
	 * available.
	 */
	public void onResume() {
		
		if (notificationManager != null) {
			notificationManager.cancelAll();
		}
		
		paused = true;
		
		if (NetworkUtils.isNetworkAvailable(context)) {
			IMCoreClient.getInstance().relogin();
		}
		
		ChatUtils.log("IMCoreClient", "IM resume");
	}

	public void onPause() {
		paused = false;
		if (connection != null) {
			// Smack's ping interval is in seconds, so the server is pinged every minute while the
			// client is in this state.
			PingManager.getInstanceFor(connection).setPingInterval(60);
		}
		ChatUtils.log("IMCoreClient", "IM pause");
	}

	public boolean isPaused() {
		return paused;
	}

	/**
	 * Reloads credentials from preferences only when username is empty, so values already in
	 * memory win; nothing is saved, unlike login.
	 */
	public void relogin() {
		
		ChatUtils.log("IMCoreClient", "this is relogin");

		if (ChatUtils.isEmpty(username)) {
			this.username = getContext().getSharedPreferences("file_storage", Context.MODE_PRIVATE).getString("username", null);
			this.password = getContext().getSharedPreferences("file_storage", Context.MODE_PRIVATE).getString("password", null);
		}
		loginIfCredentialsSet();
	}

	/**
	 * Tears the connection down as disconnect does, and also erases the credentials in memory and
	 * in preferences. The connection listener is removed before disconnect, so
	 * ConnectionEventListener does not handle this close.
	 */
	public void logout() {

		try {
			if (connection != null) {
				connection.removeConnectionListener(connectionListener);
				connection.removePacketListener(packetListener);
				connection.disconnect();
				connection = null;
			}
			password = null;
			username = null;
			context.getSharedPreferences("file_storage", Context.MODE_PRIVATE).edit().putString("username", null).commit();
			context.getSharedPreferences("file_storage", Context.MODE_PRIVATE).edit().putString("password", null).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Drops the connection but keeps the credentials, so a later relogin can connect again.
	 */
	public void disconnect() {
		try {
			if (connection != null) {
				connection.removeConnectionListener(connectionListener);
				connection.removePacketListener(packetListener);
				connection.disconnect();
				connection = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only for an existing connection that is both connected and authenticated; any exception
	 * counts as not logged in.
	 */
	public boolean isLoggedIn() {
		boolean isLoggedIn = false;
		try {
			if (connection != null) {
				isLoggedIn = connection.isConnected() && connection.isAuthenticated();
			}
		} catch (Exception e) {
			isLoggedIn = false;
		}
		return isLoggedIn;
	}

	/**
	 * Incoming-message listener for this client; removed from the connection at each teardown.
	 */
	PacketListener packetListener = new IncomingMessageListener(this);
	
	/**
	 * Asks ConnectionFactory for a connection on first use and returns that same one until a
	 * teardown sets it to null.
	 */
	public XMPPTCPConnection getConnection() {
		if (this.connection == null) {
			this.connection = ConnectionFactory.getInstance().createConnection();
		}
		return this.connection;
	}

	/**
	 * Expects a non-null connection, which loginIfCredentialsSet ensures. Connected and
	 * authenticated: nothing to do. Neither: a ConnectTask thread runs on the existing connection.
	 * Exactly one of the two: the half-open connection is torn down, so the next login builds a
	 * new one through StartupTask.
	 */
	public synchronized void reconnect() {
		if (connection.isConnected() && connection.isAuthenticated()) {
			ChatUtils.log("IMCoreClient", "have logined ,no need to relogin");
			return;
		}
		
		if (!connection.isConnected()) {
			ChatUtils.log("IMCoreClient", "isConnected false");
		}
		if (!connection.isAuthenticated()) {
			ChatUtils.log("IMCoreClient", "isAuthenticated false");
		}

		if (!connection.isConnected() && !connection.isAuthenticated()) {
			loginThread = new Thread(new ConnectTask(this));
			loginThread.start();
		} else {
			try {
				if (connection != null) {
					ChatUtils.log("IMCoreClient", "clear connection");
					connection.removeConnectionListener(connectionListener);
					connection.removePacketListener(packetListener);
					connection.disconnect();
					connection = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public Properties getStatusProperties() {
		Properties properties = new Properties();
		try {
			// Values are "1" or "0" strings; the connection entries are added only when a
			// connection exists, and any exception returns what was gathered so far.
			properties.setProperty("serviceStatus", isServiceRunning(context, IMCoreService.class.getName()) ? "1" : "0");
			if (connection == null) {
				properties.setProperty("connectionInited", "0");
			} else {
				properties.setProperty("connectionInited", "1");
				if (connection.getUser() != null) {
					properties.setProperty("connectionUser", connection.getUser());
				}
				if (password != null) {
					// Whether a password is set, shown as the other flags are; never the password itself.
					properties.setProperty("connectionPass", "1");
				}
				properties.setProperty("connectionConnected", connection.isConnected() ? "1" : "0");
				properties.setProperty("connectionAuth", connection.isAuthenticated() ? "1" : "0");
				// connectionSockedClosed is "0" when isSocketClosed is true and "1" otherwise.
				properties.setProperty("connectionSockedClosed", connection.isSocketClosed() ? "0" : "1");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return properties;
	}

}
