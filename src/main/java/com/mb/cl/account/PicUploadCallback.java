/*
 * Handles the result of uploading a picture that was picked after startUploadPic. Both the error
 * and the success path dismiss the loading dialog and clear the controller's uploadParam, so a
 * later pick is not uploaded again.
 */
package com.mb.cl.account;

import android.widget.Toast;

import com.mb.cl.dialog.LoadingDialog;
import com.mb.cl.qiniu.ImageInfo;
import com.mb.cl.qiniu.UploadListener;
import com.mb.cl.util.LogUtil;

class PicUploadCallback implements UploadListener {
	final WebViewController owner;
	private final LoadingDialog progressDialog;
	
	PicUploadCallback(WebViewController owner, LoadingDialog progressDialog){
		this.owner = owner;
		this.progressDialog = progressDialog;
	}
	
	@Override
	public void onError(int errorCode, String message) {
		progressDialog.dismiss();
		Toast.makeText(owner.activity, "图片上传失败", Toast.LENGTH_SHORT).show();
		owner.uploadParam = null;
	}

	@Override
	public void onProgress(String path, double percent) {
	}

	@Override
	public void onSuccess(ImageInfo res) {
		LogUtil.logDebug("uploadpic", "上传图片成功－－" + res.getUrl());
		String picUrl = res.getUrl();
		// Calls the page's uploadFinished function with the uploaded URL and the parameter from
		// startUploadPic; this must run before uploadParam is cleared below.
		owner.webView.loadUrl("javascript:uploadFinished('" + picUrl + "','" + owner.uploadParam + "')");
		progressDialog.dismiss();
		owner.uploadParam = null;
	}
}
