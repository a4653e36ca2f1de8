/*
 * Base activity that hands work to the thread that built it through a Handler keyed by message
 * codes, and logs the user out after a long pause. onPause stamps the pause time and onResume
 * compares it with the auto-logout minutes; if the limit has passed, a LogoutThread logs out and
 * posts code 1003 back here. In onCreate each activity joins the app's ActivityTracker, so
 * clearUserData's backgrounded event reaches onChanged and finishes every joined activity that
 * keeps this onChanged. onCreate must run before the pause and resume hooks, since they use
 * appSettings. Every setContentView overload runs view injection after the layout is set.
 */
package com.mb.cl.common;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.ViewGroup;

import com.kofsoft.mobile.R;
import com.mb.client.LoginActivity;
import com.mb.client.MainActivity;
import com.mb.cl.account.FriendManager;
import com.mb.cl.account.JidCache;
import com.mb.cl.inject.ActivityInjectHelper;
import com.mb.cl.push2.ChatContact;
import com.mb.cl.util.AppPreferences;
import com.mb.cl.util.LogUtil;
import com.mb.cl.util.MessageUtil;
import com.rallano.sdk.chat.core.ChatMessage;
import com.rallano.sdk.chat.core.ChatType;
import com.rallano.sdk.chat.core.IMCoreClient;
import com.tencent.android.tpush.XGPushManager;

public abstract class BaseActivity extends FragmentActivity implements ChangeListener {
	public MBApplication app;
	protected boolean enabled = true;
	@SuppressLint("HandlerLeak")
	public Handler handler = new ActivityHandler(this);
	protected NotificationManager notificationManager;
	AppPreferences appSettings;

	/**
	 * A stamp of -1 means no pause was recorded. The limit is in minutes: a setting of 5 gives
	 * 5*60*1000 = 300000 ms, so a pause of 301000 ms starts the logout thread. The stamp goes back
	 * to -1 either way, so each pause is judged only once.
	 */
	private void checkAutoLogout() {
		if (MBApplication.isInForeground) {
			long goSleepTime = appSettings.getGoSleepTime();
			if (goSleepTime != -1) {
				long autoLogoutTime = appSettings.getAutoLogoutTime() * 60 * 1000;
				if (System.currentTimeMillis() - goSleepTime > autoLogoutTime) {
					LogoutThread logoutThread = new LogoutThread(this);
					logoutThread.start();
				}
				appSettings.setGoSleepTime(-1);
			}
		}
	}

	/**
	 * Records the time the activity left view, but only while the foreground flag is set, matching
	 * the same check in checkAutoLogout.
	 */
	private void stampPauseTime() {
		if (MBApplication.isInForeground) {
			appSettings.setGoSleepTime(System.currentTimeMillis());
		}
	}

	/**
	 * Wraps the code and payload in a pooled Message and queues it, so handleMessage runs later on
	 * the handler's thread rather than in the caller.
	 */
	public void sendMessage(int what, Object resultObject) {
		Message msg = handler.obtainMessage(what, resultObject);
		handler.sendMessage(msg);
	}

	/**
	 * Subclasses that override this should fall back to super, so the shared codes 1001, 1002,
	 * 1003 and 9009 keep working; any other code is ignored here.
	 */
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		// show a long toast
		case 1001:
			if (msg.obj != null) {
				MessageUtil.showLongToast(msg.obj.toString());
			}
			break;
		// close the activity
		case 1002: {
			try {
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		// return to the login screen
		case 1003: {
			// The backgrounded event goes out first, finishing the joined activities through
			// onChanged; then the login screen is opened and the process exits.
			clearUserData();
			Intent intent = new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
			System.exit(0);
		}
			break;
		// logged in from another place
		case 9009: {
			if (msg.obj != null && msg.obj.toString().length() > 0) {
				LogUtil.logDebug("PageUtil.DisplayLongToast\ufffd\ufffd" + msg.obj);
				MessageUtil.showShortToast(msg.obj.toString());
			}
			// Passes kickOut=true to MainActivity, which is started with the single-top and
			// clear-top flags of startActivityWithExtras.
			Bundle bundle=new Bundle();
			bundle.putBoolean("kickOut",true);
			startActivityWithExtras(MainActivity.class,bundle);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Runs when the ActivityTracker this activity joined in onCreate notifies, so a single tracker
	 * event closes each joined activity.
	 */
	@Override
	public void onChanged(Notifier sender) {
		finish();
	}

	/**
	 * Acts only while the chat client reports that it is paused. For one-to-one chats, the sender
	 * id must parse as an integer and belong to a friend; a parse error or any other exception
	 * drops the notice.
	 */
	public void showNotification(ChatMessage message) {
		if (message != null && IMCoreClient.getInstance().isPaused()) {

			// 不是好友不显示通知
			if (message.getChatType() == ChatType.CHAT) {
				try {
					if (!FriendManager.isFriend(this, Integer.parseInt(message
							.getFrom()))) {
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}

			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					new Intent(), 0);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					this).setSmallIcon(getApplicationInfo().icon)
					.setWhen(System.currentTimeMillis() + 2000)
					.setContentIntent(contentIntent).setAutoCancel(true);
			ChatContact contact = JidCache.getInstance(this).getByJid(
					message.getFrom());
			// The ticker names the sender when the jid is in the cache; otherwise it falls back to
			// a generic text.
			String ticker = contact != null ? contact.getName() + " : 给你发来一条消息"
					: "你有一条新消息";
			builder.setTicker(ticker);

			Notification notification = builder.build();
			// Posts under the fixed id 11 and cancels that same id at once, so no entry stays in
			// the tray.
			notificationManager.notify(11,
					notification);
			notificationManager
					.cancel(11);
		}
	}

	/**
	 * Together, SINGLE_TOP and CLEAR_TOP bring an existing instance to the front and close the
	 * activities above it, instead of stacking a new copy.
	 */
	public void startActivityClear(Class<?> classcz) {
		Intent intent = new Intent(this, classcz);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.act_in, R.anim.act_out);
	}

	public void startActivityWithExtras(Class<?> classcz, Bundle bundle) {
		Intent intent = new Intent(this, classcz);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.act_in, R.anim.act_out);
	}

	public void sendHandlerMessage(Message message) {
		handler.sendMessage(message);
	}

	/**
	 * Both toast helpers post code 1001 through the handler, so they can be called from background
	 * threads.
	 */
	public void showToast(String msgs) {
		Message message = new Message();
		message.what = 1001;
		message.obj = msgs;
		handler.sendMessage(message);
	}

	public void sendEmptyMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	public void showToastRes(int resId) {
		Message message = new Message();
		message.what = 1001;
		message.obj = getString(resId);
		handler.sendMessage(message);
	}

	@Override
	public void finish() {
		super.finish();
	}

	public void sendFinishMessage() {
		handler.sendEmptyMessage(1002);
	}

	void initInjectedViews() {
		ActivityInjectHelper act = new ActivityInjectHelper(this);
		act.initView();
	}

	/**
	 * Only fires the tracker event; the joined activities finish themselves through onChanged.
	 */
	public void clearUserData() {
		app.getActivityTracker().onBackgrounded();
	}

	/**
	 * Sets app, tracker membership, notificationManager and appSettings, which the pause, resume
	 * and notification code all rely on.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MBApplication) getApplication();
		app.getActivityTracker().addListener(this);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		appSettings = new AppPreferences(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		XGPushManager.onActivityStoped(this);
		com.umeng.analytics.MobclickAgent.onPause(this);
		IMCoreClient.getInstance().onPause();
		// Stamps the pause time that checkAutoLogout compares on the next resume.
		stampPauseTime();

	}

	@Override
	protected void onResume() {
		LogUtil.logDebug(getClass().toString() + "------------onResume");
		super.onResume();
		XGPushManager.onActivityStarted(this);
		com.umeng.analytics.MobclickAgent.onResume(this);
		IMCoreClient.getInstance().onResume();
		checkAutoLogout();
	}

	/**
	 * Each overload injects views right after the layout is attached, so injected fields are ready
	 * once setContentView returns.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initInjectedViews();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initInjectedViews();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		initInjectedViews();
	}

}
