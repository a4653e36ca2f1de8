/*
 * Diagnostics screen that shows chat client status and app build details as coloured HTML text,
 * with buttons to refresh, reconnect or disconnect. Each display method rebuilds a full HTML
 * string and replaces its text view, so refreshing just calls both again. Reconnect logs in
 * directly and closes the screen. Disconnect runs a task behind a loading dialog, and its outcome
 * returns as one of four negative message codes handled in handleMessage.
 */
package com.mb.client;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.kofsoft.mobile.R;
import com.mb.cl.account.AccountManager;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.dialog.LoadingDialogHelper;
import com.mb.cl.util.Analytics;
import com.mb.cl.util.DeviceUtils;
import com.mb.cl.util.PreferenceStore;
import com.rallano.sdk.chat.core.IMCoreClient;

import java.util.Iterator;
import java.util.Map.Entry;

public class XmppInfoActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Set to this activity in onCreate; used for toasts and the analytics lookups.
	 */
	private Context context;

	
	/**
	 * The result codes are negative constants. Only the two disconnect codes are package-visible,
	 * so other classes in the package can read them while the connect codes stay private.
	 */
	final int disconnectSuccessCode = -9;
	private final int connectSuccessCode = -8;
	final int disconnectFailedCode = -7;
	private final int connectFailedCode = -6;
	
	private TextView xmppInfoTextView;
	private TextView appInfoTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xmpp_info);
		context = this;
		initViews();
	}
	
	/**
	 * Wires every button to this activity's onClick and fills both panels once. Each show method
	 * writes straight to its text view field, so it must run after that view is found.
	 */
	private void initViews() {
		View backBtn = this.findViewById(R.id.back_btn);	
		backBtn.setOnClickListener(this);
		
		TextView titleTv = (TextView)this.findViewById(R.id.title_textview);
		titleTv.setText("xmppInfo");
		
		View refreshBtn = this.findViewById(R.id.refresh_button);
		refreshBtn.setOnClickListener(this);
		View reconnectBtn = this.findViewById(R.id.reconnect_button);
		reconnectBtn.setOnClickListener(this);
		View disconnectBtn = this.findViewById(R.id.disconnect_button);
		disconnectBtn.setOnClickListener(this);
		
		xmppInfoTextView = (TextView)this.findViewById(R.id.xmpp_info_textView);
		showXmppInfo();
		
		appInfoTextView = (TextView)this.findViewById(R.id.app_info_textView);
		showAppInfo();
	}
	
	/**
	 * Rebuilds both panels from current values and confirms with a toast. It is called from the
	 * refresh button and after either success code.
	 */
	private void refreshInfo() {
		showAppInfo();
		showXmppInfo();
		Toast.makeText(context, "refresh success", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Builds the app panel as label lines separated by double breaks, each value wrapped in a blue
	 * font tag, then renders it with Html.fromHtml.
	 */
	private void showAppInfo() {
		String appInfo = "";
		appInfo += "VersionName : <font color=\"blue\">" + Analytics.getVersionName(context) + "</font>";
		appInfo += "<br/><br/>";
		appInfo += "VersionCode : <font color=\"blue\">" + Analytics.getVersionCode(context) + "</font>";
		appInfo += "<br/><br/>";
		appInfo += "API_URL : <font color=\"blue\">" + "http://api.example/api/" + "</font>";
		appInfo += "<br/><br/>";
		appInfo += "PRINT_LOG : <font color=\"blue\">" + "false" + "</font>";
		
		String deviceId = DeviceUtils.getDeviceId();
		appInfo += "<br/><br/>";
		appInfo += "deviceId : <font color=\"blue\">" + deviceId + "</font>";
		
		// Only emptiness of this manifest metadata value matters: empty shows the production
		// label, and any other value shows the development label.
		if (TextUtils.isEmpty(Analytics.getMetaData(context, "XG_V2_SECRET_KEY"))) {
			appInfo += "<br/><br/>";
			appInfo += "信鸽配置环境 : <font color=\"blue\">正式</font>";
		} else {
			appInfo += "<br/><br/>";
			appInfo += "信鸽配置环境 : <font color=\"blue\">开发</font>";
		}
		// Needs a current user, because its id selects the preference store that holds the push
		// token shown below.
		int userId = AccountManager.getCurrentUser().getUserId();
		PreferenceStore ps = new PreferenceStore(this, userId);
		String xgToken = ps.getXgToken();
		appInfo += "<br/><br/>";
		appInfo += "信鸽TOKEN : <font color=\"blue\">" + xgToken + "</font>";
		appInfoTextView.setText(Html.fromHtml(appInfo));
	}
	
	/**
	 * Walks the chat client's status properties and casts every key and value to String. A value
	 * of "0" becomes a red abnormal label, "1" a green normal label, and anything else is shown
	 * unchanged.
	 */
	private void showXmppInfo() {
		String result = "";
		Iterator<Entry<Object, Object>> iterator = IMCoreClient.getInstance().getStatusProperties().entrySet().iterator();
		while(iterator.hasNext()) {
			Entry<Object, Object> entry = iterator.next();
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();
			if (value.equals("0")) {
				value = "<font color=\"red\">异常</font>";
			} else if (value.equals("1")) {
				value = "<font color=\"green\">正常</font>";
			}
			result += key + " : " + value;
			result += "<br/><br/>";
		}
		xmppInfoTextView.setText(Html.fromHtml(result));
	}
	
	/**
	 * When already logged in this only shows a toast. Otherwise it logs in with the user id as
	 * text and the md5 of the stored password plus a secret resource string, then finishes without
	 * waiting for the outcome.
	 */
	private void reconnect() {
		if(IMCoreClient.getInstance().isLoggedIn()) {
			Toast.makeText(context, "Connected User", Toast.LENGTH_SHORT).show();
		} else {
			IMCoreClient.getInstance().login("" + AccountManager.getCurrentUser().getUserId(), Analytics.md5(AccountManager.getCurrentUser().getPassword() + getResources().getString(R.string.xmpp_secret_key)));
			this.finish();
		}
	}
	
	/**
	 * The disconnect task runs behind a loading dialog only while logged in; otherwise a toast
	 * reports that the user is already disconnected.
	 */
	private void disconnect() {
		if(IMCoreClient.getInstance().isLoggedIn()) {
			LoadingDialogHelper.showLoading(context, new XmppConnectTask(this));
		} else {
			Toast.makeText(context, "Disconnected User", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * super.handleMessage runs first for every message. Both failure codes only toast, both
	 * success codes also refresh the panels, and other codes do nothing more here.
	 */
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what) {
		case connectFailedCode:
			Toast.makeText(context, "Connect Failed", Toast.LENGTH_SHORT).show();
			break;
		case connectSuccessCode:
			Toast.makeText(context, "Connect Success", Toast.LENGTH_SHORT).show();
			refreshInfo();
			break;
		case disconnectFailedCode:
			Toast.makeText(context, "Disconnect Failed", Toast.LENGTH_SHORT).show();
			break;
		case disconnectSuccessCode:
			Toast.makeText(context, "Disconnect Success", Toast.LENGTH_SHORT).show();
			refreshInfo();
			break;
		}
	}
	
	/**
	 * Dispatches by view id; the back button simply finishes the screen.
	 */
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()) {
		case R.id.back_btn:
			this.finish();
			break;
		case R.id.refresh_button:
			refreshInfo();
			break;
		case R.id.reconnect_button:
			reconnect();
			break;
		case R.id.disconnect_button:
			disconnect();
			break;
		}
	}
}
