// Stand-in for the Tencent XG push receiver base class (com.tencent.android.tpush.XGPushBaseReceiver),
// whose SDK is not on Maven Central. It turns the stand-in's broadcasts (action
// XGPushManager.ACTION_PUSH_MESSAGE, see XGPushManager) into the callbacks that the app's receiver
// implements, chosen by the "type" extra.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);

	@Override
	public void onReceive(Context context, Intent intent) {
		String type = intent.getStringExtra("type");
		int errorCode = intent.getIntExtra("error_code", 0);
		if (XGPushManager.TYPE_REGISTER.equals(type)) {
			onRegisterResult(context, errorCode, new XGPushRegisterResult(intent.getStringExtra("token")));
		} else if (XGPushManager.TYPE_UNREGISTER.equals(type)) {
			onUnregisterResult(context, errorCode);
		} else if (XGPushManager.TYPE_SET_TAG.equals(type)) {
			onSetTagResult(context, errorCode, intent.getStringExtra("tag"));
		} else if (XGPushManager.TYPE_DELETE_TAG.equals(type)) {
			onDeleteTagResult(context, errorCode, intent.getStringExtra("tag"));
		} else if (XGPushManager.TYPE_TEXT.equals(type)) {
			onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("title"),
					intent.getStringExtra("content"), intent.getStringExtra("custom_content")));
		} else if (XGPushManager.TYPE_CLICKED.equals(type)) {
			// This stub's click result holds only the action type and custom content, while the
			// SDK's also gives the message id, title and content.
			onNotifactionClickedResult(context, new XGPushClickedResult(intent.getLongExtra("action_type", 0L),
					intent.getStringExtra("custom_content")));
		} else if (XGPushManager.TYPE_SHOWED.equals(type)) {
			// In this stub the showed result is always empty, while the SDK's XGPushShowedResult
			// carries the shown notification's message id, title and content.
			onNotifactionShowedResult(context, new XGPushShowedResult());
		}
	}
}
