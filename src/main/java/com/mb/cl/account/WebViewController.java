/*
 * Sets up a WebView for app pages: it enables JavaScript and zoom, registers JsBridge as
 * "appFunction", and attaches the download, error, chrome and long-click handlers, each holding
 * this controller as owner. Two fields decide what happens when the image picker returns.
 * fileCallback is set by WebChromeHandler for a page file input, and uploadParam is set by
 * JsBridge.startUploadPic for a direct upload. The host activity must forward onActivityResult so
 * the picker can deliver its result.
 */
package com.mb.cl.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;

import com.mb.client.ZoomImageShowActivity;
import com.mb.cl.common.MBApplication;
import com.mb.cl.db.entity.UserRecord;
import com.mb.cl.dialog.LoadingDialog;
import com.mb.cl.qiniu.BitmapUtils;
import com.mb.cl.qiniu.QiNiuUploader;
import com.mb.cl.qiniu.UploadHost;
import com.mb.cl.util.Analytics;
import com.mb.cl.util.ImagePickCallback;
import com.mb.cl.util.ImagePicker;
import com.mb.cl.util.NetworkUtil;
import com.mb.cl.widget.MyWebView;

import java.io.File;
import java.util.ArrayList;

/**
 * 负责处理WebView启动后的一系列回调事件
 */
public class WebViewController implements ImagePickCallback {
	/**
	 * The host's sink for page requests and load events; JsBridge, WebChromeHandler and
	 * WebErrorClient reach it through their owner field.
	 */
	final WebViewCallback callback;
	
	//JS回调拨打电话等事件需要与界面相关联
	final Activity activity;
	
	//需要与WebView相关联
	MyWebView webView;
	
	private ImagePicker photoDialog;
	
	public WebViewController(Activity activity, MyWebView webView, WebViewCallback callback){
		this.activity = activity;
		this.webView = webView;
		this.callback = callback;
		initWebView();
	}
	
	public static boolean isClinkUrl(String url) {
		// Plain substring test, so a match anywhere in the string, including path or query,
		// counts.
		return url.contains("app.example");
	}
	
	/**
	 * 初始化WebView
	 */
	private void initWebView() {
		WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true); 

        // Pages call the bridge through this global name, for example appFunction.closeWindow().
        webView.addJavascriptInterface(new JsBridge(this), "appFunction");
        webView.setDownloadListener(new WebDownloadListener(this));
        webView.setWebViewClient(new WebErrorClient(this));
        webView.setWebChromeClient(new WebChromeHandler(this));

        webView.freeMemory();

        webView.setOnLongClickListener(new WebLongClickListener(this));
	}
	
	/**
	 * 显示大图
	 */
	final void showImage(String url) {
		ArrayList<String> pictures = new ArrayList<String>();
		pictures.add(url);
		Intent intent = new Intent(activity, ZoomImageShowActivity.class);
		intent.putExtra("pic_array", pictures);
		activity.startActivity(intent);
	}
	
	/**
	 * 组装session信息
	 */
	final String buildSessionParams(){
		// 构造session参数信息
		String params = "sysType=android";
		// 系统版本
		params += ("&sysVersion=" + Analytics.getSystemVersion());
		// 网络状态
		params += ("&networkType=" + NetworkUtil.getNetworkDescription());
		// 设置语言
		params += "&lang=cn";
		// APP版本
		params += ("&appVersion=" + MBApplication.getInstance().getVersionCode());
		// 设置session信息
		UserRecord curUser = AccountManager.loadCurrentUser(true);
		// The sessionid pair is added only when a current user loads; the deviceId pair always
		// ends the string.
		if (curUser != null) {
			String sessionId = curUser.getSessionId();
			params += ("&sessionid=" + sessionId);
		}
		String deviceId = Analytics.getDeviceId();
		params += ("&deviceId=" + deviceId);
		return params;
	}
	
	/**
	 * 上传图片
	 */
	private void uploadImage(String localImagePath) {
		// 显示正在加载图片的对话框
		final LoadingDialog progressDialog = new LoadingDialog(activity);
		// The dialog cannot be dismissed by the user; only PicUploadCallback closes it, on success
		// or error.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.show();

		new QiNiuUploader(activity, new PicUploadCallback(this, progressDialog)).uploadLocalFile(UploadHost.clinkWeb, localImagePath);
	}
	
	final void showPhotoChooser() {
		// The picker is created once and reused, so onActivityResult reaches the same instance
		// that started the pick.
		if (photoDialog == null) {
			photoDialog = new ImagePicker(activity, this);
		}
		photoDialog.showChoosePhotoDialog();
	}
	
	/** 文件上传接口回调 */
	ValueCallback<Uri> fileCallback;
	
	/** 需要上传的页面参数 */
	String uploadParam;

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are ignored until the chooser has been shown at least once.
		if (photoDialog != null) {
			photoDialog.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	private void onFileSelected(String localImagePath){
		// The page receives the cached copy made by BitmapUtils rather than the picked file; a
		// null path or missing file sends null instead.
		String compressedPath = BitmapUtils.saveBitmapToCache(activity, localImagePath);
		File file = compressedPath == null ? null : new File(compressedPath);
		if (file != null && file.exists() && fileCallback != null) {
			Uri uri = Uri.fromFile(file);
			fileCallback.onReceiveValue(uri);
		} else if (fileCallback != null) {
			fileCallback.onReceiveValue(null);
		}
	}

	@Override
	public void onPickCancelled() {
		// Sends null so a page file input waiting on the WebView's callback is told that no file
		// was chosen.
		if (fileCallback != null) {
			fileCallback.onReceiveValue(null);
		}
	}

	@Override
	public void onImageSelected(String localImagePath) {
		// 文件选择上传
		if (fileCallback != null) {
			// Both branches run independently: if a file input and an upload request are both
			// pending, the same image goes to each.
			onFileSelected(localImagePath);
		}

		// 页面通用上传
		if (uploadParam != null) {
			uploadImage(localImagePath);
		}
	}

	@Override
	public void onError() {
		if (fileCallback != null) {
			fileCallback.onReceiveValue(null);
		}
	}
}
