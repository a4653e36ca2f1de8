/*
 * Handles push-library callbacks for the chat client. Pass-through messages carry a JSON custom
 * payload that onTextMessage turns into a received ChatMessage. Silent ones go out as an ordered
 * broadcast inside this app; all others are queued to MessagePusher, which is started if idle, and
 * may raise a notification. A successful registration hands the token to RegisterTokenThread and
 * sets a company tag and a gender tag. A failed registration, or a failed token upload on that
 * thread, reaches onRegisterFailed. Click, clear, unregister and tag callbacks only build and log
 * a status text.
 */
package com.mb.cl.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.mb.cl.account.AccountManager;
import com.mb.cl.push2.MessagePusher;
import com.mb.cl.util.AppPreferences;
import com.rallano.sdk.chat.util.ChatUtils;
import com.rallano.sdk.chat.core.ChatMessage;
import com.rallano.sdk.chat.core.ChatType;
import com.rallano.sdk.chat.core.ContentType;
import com.rallano.sdk.chat.core.IMCoreClient;
import com.rallano.sdk.chat.core.MessageDirection;
import com.rallano.sdk.chat.core.NotificationSettings;
import com.rallano.sdk.chat.core.SendStatus;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信鸽推送的自定义接收器，继承自XGPushBaseReceiver。
 */
public class MessageReceiver extends XGPushBaseReceiver {

	// 通知展示
	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {
		
	}

	// 通知点击回调 actionType=2为该消息被清除，actionType=0为该消息被点击
	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		// Both arguments are used below; a null one ends the callback with nothing logged.
		if (context == null || message == null) {
			return;
		}
		String text = "";
		// Action types are compared as longs; any type other than these two leaves text empty, so
		// an empty line is logged at the end.
		if (message.getActionType() == 0L) {
			// 通知在通知栏被点击
			text = "通知被打开 :" + message;
		} else if (message.getActionType() == 2L) {
			// 通知被清除
			text = "通知被清除 :" + message;
		}

		Log.d("TPushReceiver", "广播接收到通知被点击:" + message.toString());
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		// The custom payload is optional; a malformed one only prints a stack trace and the
		// callback carries on.
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				// key为前台配置的key
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d("TPushReceiver", "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d("TPushReceiver", text);
		showResult(context, text);
	}

	// 反注册
	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		// Error code 0 means success; any other code is appended to the failure text, e.g. code 2
		// gives "反注册失败2".
		if (errorCode == 0) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		Log.d("TPushReceiver", text);
		showResult(context, text);
	}

	// 设置标签
	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		// Same rule as unregistering: 0 is success, and the tag name is quoted in the text either
		// way.
		if (errorCode == 0) {
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		Log.d("TPushReceiver", text);

		showResult(context, text);
	}

	// 删除标签
	@Override
	public void onDeleteTagResult(Context context, int errorCode,
			String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		Log.d("TPushReceiver", text);

		showResult(context, text);
	}

	private void showResult(Context context, String text) {
	}

	/**
	 * Each report runs on a new RegisterTokenThread, so the callback returns without waiting for
	 * the upload; this receiver is passed along so the thread can reach its failure hook.
	 */
	private void startTokenReport(final Context context,
			final String token) {
		RegisterTokenThread req = new RegisterTokenThread(this, token, context);
		req.start();
	}

	// 透传消息
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		String text = "Receive Message:" + message.toString();
		Log.d("TPushReceiver", text);
		String customContent = message.getCustomContent();
		// Without a custom payload the message is only logged; nothing is queued, broadcast or
		// notified.
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				// The payload must hold int "type" and "msgtype" and string "msgid", "sendtime"
				// and "from", where sendtime is numeric text, e.g. "1500" becomes 1500L. A missing
				// key or a non-numeric sendtime throws, the broad catch below prints it, and the
				// message is dropped.
				ChatMessage msg = new ChatMessage();
				   msg.setDirection(MessageDirection.RECEIVE);
		            msg.setChatType(ChatType.fromValue(obj.getInt("type")));
		            msg.setContentType(ContentType.fromValue(obj.getInt("msgtype")));
		            msg.setPacketId(obj.getString("msgid"));
		            msg.setSendTime(Long.parseLong(obj.getString("sendtime")));
		            msg.setStatus(SendStatus.SUCCESS);
		            msg.setSubject(message.getTitle());
		            msg.setFrom(obj.getString("from"));
		            // The recipient is the logged-in user's id as a string, so a current user must
		            // exist when a push arrives.
		            msg.setTo(AccountManager.getCurrentUser().getUserId() + "");
		            msg.setBody(message.getContent());
				// Silent messages skip the queue and the notification; setPackage keeps the
				// ordered broadcast inside this app, and receivers find the ChatMessage under
				// "message_content".
				if (msg.getChatType() == ChatType.SILENT) {
					// 静默消息, 不需要入库和通知, 直接发送有序广播
					ChatUtils.log("TPushReceiver",
							"Received one silent message , no need save to db.");
					Intent broadcastIntent = new Intent();
					broadcastIntent.setAction("action_message_silent");
					broadcastIntent.setPackage(context.getPackageName());
					broadcastIntent.putExtra("message_content", msg);
					context.sendOrderedBroadcast(broadcastIntent, null);
				}else{
					ChatUtils.log("TPushReceiver", "Received one normal mesage and will nofify");
					// A PUSH whose sender contains "g_" anywhere switches on the notice flag for
					// that sender id in AppPreferences.
					if(msg.getChatType() == ChatType.PUSH &&  msg.getFrom().contains("g_")){
						AppPreferences ap = new AppPreferences(context);
						ap.setGroupNoticeOn(msg.getFrom());
					}
					
					// The message is queued first, and the pusher is started only when isRunning
					// reports false, so repeated pushes don't start it again.
					MessagePusher.enqueue(msg);
					if (!MessagePusher.isRunning()) {
						MessagePusher.start(context);
					}
					// A notification shows only when the IM client isn't paused and the app isn't
					// in the foreground; its text is the push title, and the sender id is passed
					// as the last argument.
					if(!IMCoreClient.getInstance().isPaused() && !NotificationSettings.getInstance().isForeground()){
						IMCoreClient.getInstance().showNotification("新消息",
								msg.getSubject(), NotificationSettings.getInstance().getActivityClass(), msg.getFrom());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		showResult(context, text);
	}

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = message + "注册成功";
			// Reporting runs on its own thread, so the tag calls below don't wait for it.
			startTokenReport(context, message.getToken());
			// Tags are built from the current user, so a user must be logged in when registration
			// succeeds; company id 7 gives "company_tag:7".
			XGPushManager.setTag(context, "company_tag:"+AccountManager.getCurrentUser().getCompanyId());
	        // For gender 0, 1 or 2, the other two gender tags are deleted before the matching one
	        // is set; e.g. gender 1 deletes ":0" and ":2" and sets "user_gender_tag:1". Any other
	        // value changes no gender tag.
	        if(AccountManager.getCurrentUser().getGender() == 0){
	            XGPushManager.deleteTag(context, "user_gender_tag:"+1);
	            XGPushManager.deleteTag(context, "user_gender_tag:"+2);
	            XGPushManager.setTag(context, "user_gender_tag:"+0);
	        }else if(AccountManager.getCurrentUser().getGender() == 1){
	            XGPushManager.deleteTag(context, "user_gender_tag:"+0);
	            XGPushManager.deleteTag(context, "user_gender_tag:"+2);
	            XGPushManager.setTag(context, "user_gender_tag:"+1);
	        }else if(AccountManager.getCurrentUser().getGender() == 2){
	            XGPushManager.deleteTag(context, "user_gender_tag:"+0);
	            XGPushManager.deleteTag(context, "user_gender_tag:"+1);
	            XGPushManager.setTag(context, "user_gender_tag:"+2);
	        }
		} else {
			// The failure text keeps the error code, and the same failure hook that the token
			// thread uses is called.
			text = message + "注册失败，错误码：" + errorCode;
			onRegisterFailed();
		}
		Log.d("TPushReceiver", text);
		showResult(context, text);
	}

	/**
	 * Package-visible failure hook, reached from a registration error here and from
	 * RegisterTokenThread when the token upload throws MBCodeException.
	 */
	final void onRegisterFailed() {
		
	}

}
