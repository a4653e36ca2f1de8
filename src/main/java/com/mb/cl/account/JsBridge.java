/*
 * Exposes app actions to page JavaScript; each @JavascriptInterface method becomes callable from
 * the page once WebViewController registers this object. Every method reaches the activity, the
 * host WebViewCallback and other helpers through the shared WebViewController. Page requests such
 * as closing, full screen, re-login and plain share become callback calls. Dialing, favouriting,
 * image viewing and sharing with data start their work here. startUploadPic writes the
 * controller's uploadParam, which later decides whether a picked image gets uploaded.
 */
package com.mb.cl.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.mb.client.ShareContactsListActivity;
import com.mb.cl.bizmodel.MsgJumpEntity;
import com.mb.cl.common.MsgRouter;
import com.mb.cl.db.entity.FavoriteRecord;
import com.mb.cl.util.Analytics;
import com.mb.cl.util.LogUtil;
import com.mb.cl.util.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 前端调客户端的方法
 */
public class JsBridge{
	final WebViewController owner;
	
	public JsBridge(WebViewController owner){
		this.owner = owner;
	}
	
	@JavascriptInterface
    public void call(String numbers){
    	Analytics.trackEvent(owner.activity, "Call");
    	// intent, 告知拨号的数字
       	Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + numbers));
       	// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
       	// call.
       	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       	owner.activity.startActivity(intent);
    }
    
    @JavascriptInterface
    public String checkConnection(){
    	String status =  NetworkUtil.getNetworkTypeName();
    	LogUtil.logDebug("netType = " + status);
    	return status;
    }
    
    @JavascriptInterface
    public void closeWindow() {
    	owner.callback.onCloseWindow();
    }
    
    @JavascriptInterface
    public void favorite(String data){
    	try {
	    	// All five keys are required: a missing key or non-JSON input throws JSONException and
	    	// shows the failure toast. Saving is tried only when createFavorite returns a record.
	    	JSONObject params = new JSONObject(data);
			String title = params.getString("title");
			String summary = params.getString("summary");
			String imgUrl = params.getString("thumb");
			int type = params.getInt("type");
			String url = params.getString("url");
			FavoriteRecord newFavorite = FavoriteManager.createFavorite(title, summary, imgUrl, type, url);
			if (newFavorite != null && FavoriteManager.saveFavorite(owner.activity, newFavorite)) {
				Toast.makeText(owner.activity, "收藏成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(owner.activity, "收藏失败", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(owner.activity, "收藏失败", Toast.LENGTH_SHORT).show();
		}
    }
    
    @JavascriptInterface
    public void fullScreen() {
    	owner.callback.onFullScreen();
    }
    
    @JavascriptInterface
    public String getSessionInfo() {
    	// Returns the query string from buildSessionParams, for example
    	// sysType=android&sysVersion=...&lang=cn..., for the page to parse.
    	return owner.buildSessionParams();
    }
    
    /**
     * 跳转到客户端视图
     */
    @JavascriptInterface
    public void jumpToAppView(String viewId, String viewParams){
    	LogUtil.logDebug("jumpToAppView :: viewId=" + viewId + ";viewParams" + viewParams);
    	MsgJumpEntity entity = new MsgJumpEntity();
    	entity.setView(viewId);
    	entity.setParams(viewParams);
    	// Routes the page's request through the same handler as message jumps, with viewParams
    	// passed on as raw text.
    	MsgRouter.handleMsgJump(owner.activity, entity);
    }
    
    @JavascriptInterface
    public void loginReplaced() {
    	owner.callback.onLoginReplaced();
    }
    
    @JavascriptInterface
    public void openImage(String image) {
		try {
			// Percent-decodes the image URL; if decoding throws, the undecoded string is shown
			// instead.
			image = URLDecoder.decode(image, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		owner.showImage(image);
    }
    
    @JavascriptInterface
    public void reLogin(String options){
    	LogUtil.logDebug("reLogin");
    	owner.callback.onReLogin(options);
    }
    
    @JavascriptInterface
    public void share(){
    	LogUtil.logDebug("share with out data");
    	// Does nothing when the controller has no callback.
    	if(owner.callback != null){
    		owner.callback.onShare();
    	}
    }
    
    @JavascriptInterface
    public void share(String data){
    	LogUtil.logDebug("share with json data");
		Bundle bundle = new Bundle();
    	try {
			JSONObject params = new JSONObject(data);
			// Page keys are renamed for the share screen: thumb becomes img and summary becomes
			// content. Any missing key aborts before the activity starts.
			bundle.putInt("share_type", 2);
			bundle.putString("url", params.getString("url"));
			bundle.putString("img", params.getString("thumb"));
			bundle.putString("title", params.getString("title"));
			bundle.putString("content", params.getString("summary"));
			Intent intent = new Intent(owner.activity, ShareContactsListActivity.class);
			intent.putExtra("share_data", bundle);
			owner.activity.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    @JavascriptInterface
    public void startUploadPic(String param){
    	// The parameter must be stored before the chooser opens, because onImageSelected uploads
    	// only while uploadParam is non-null, and PicUploadCallback hands it back to the page.
    	owner.uploadParam = param;
    	owner.showPhotoChooser();
    }
}
