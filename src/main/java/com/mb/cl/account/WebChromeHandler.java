/*
 * Replaces the WebView's JavaScript alert and confirm boxes with the app's own dialogs and
 * forwards load progress to the host callback. File-input requests from the page go through the
 * controller's photo chooser, with the WebView's ValueCallback stored on the controller until a
 * result arrives.
 */
package com.mb.cl.account;

import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mb.cl.dialog.ConfirmDialog;
import com.mb.cl.dialog.ConfirmDialog2;

/**
 * 负责处理各种JS事件，显示控制
 */
public class WebChromeHandler extends WebChromeClient {
	final WebViewController owner;
	
	public WebChromeHandler(WebViewController owner){
		this.owner = owner;
	}
	
	@Override
    public boolean onJsAlert(WebView view, String url, String message,JsResult result) {
    	new ConfirmDialog2(owner.activity, message, new JsAlertResultListener(this, result)).show();
        // Returning true tells the WebView the dialog is handled; the page stays blocked until the
        // listener settles the JsResult.
        return true;
    }
    
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        new ConfirmDialog(owner.activity, null, message, new JsConfirmResultListener(this, result)).show();
        return true;
    }
    
    @Override
    public boolean onJsPrompt(WebView view, String url, String message,String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }
	
	@Override
    public void onProgressChanged(WebView view, int process) {
		owner.callback.onProgressChanged(view, process);
        super.onProgressChanged(view, process);
    }
	
	// 网页选择文件时弹出图片选择
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
    	// These openFileChooser overloads are not overrides; older WebView versions find them by
    	// signature. All of them funnel into the two-argument form, which ignores acceptType and
    	// capture.
    	openFileChooser(valueCallback, "");
    }
    
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
    	owner.fileCallback = valueCallback;
    	owner.showPhotoChooser();
    }
    
	public void openFileChooser(ValueCallback<Uri> valueCallback,
			String acceptType, String capture) {
		openFileChooser(valueCallback, acceptType);
	}
}
