package com.mb.cl.account;

import android.webkit.WebView;

/**
 * WebView相关回调
 */
public interface WebViewCallback {
	
	/** H5页面请求关闭窗口 */
	void onCloseWindow();
	
	/** 页面加载失败 */
	void onLoadError();
	
	/** H5页面请求全屏 */
	void onFullScreen();
	
	/** 进度条变化  */
	void onProgressChanged(WebView view, int process);
	
	/** H5 请求重新登录 */
	void onReLogin(String paramsJson);
	
	/** H5页面请求分享 */
	void onShare();
	
	/** H5页面通知登录被替换 */
	void onLoginReplaced();
}
