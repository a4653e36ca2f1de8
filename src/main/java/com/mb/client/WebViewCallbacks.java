/*
 * Bridge from WebViewCallback events to WebViewActivity: it shows the error layout, drives the
 * progress bar, ends pull-to-refresh at full progress, and routes re-login, forced logout, close,
 * share and full-screen requests. Re-login runs LoginCheckTask behind a loading dialog, forced
 * logout shows ConfirmDialog2 with WebForceLogoutListener, and full-screen work is posted to the
 * UI thread.
 */
package com.mb.client;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.mb.cl.account.WebViewCallback;
import com.mb.cl.dialog.ConfirmDialog2;
import com.mb.cl.dialog.LoadingDialogHelper;

/**
 * WebView回调
 */
class WebViewCallbacks implements WebViewCallback {

	final WebViewActivity activity;

	WebViewCallbacks(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadError() {
		// The layout is only switched from GONE to VISIBLE; a null layout or any other state is
		// left alone.
		if (activity.netErrorLayout != null
				&& activity.netErrorLayout.getVisibility() == View.GONE) {
			activity.netErrorLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Progress 100 hides the bar and stops a running refresh; any other value, for example 40,
		// reshows a hidden bar and sets it to 40.
		if (newProgress == 100) {
			activity.progressBar.setVisibility(View.GONE);
			if (activity.refreshLayout.isRefreshing()) {
				activity.refreshLayout.setRefreshing(false);
			}
		} else {
			if (activity.progressBar.getVisibility() == View.GONE) {
				activity.progressBar.setVisibility(View.VISIBLE);
			}
			activity.progressBar.setProgress(newProgress);
		}
	}

	@Override
	public void onReLogin(String content) {
		LoadingDialogHelper.showLoading(
				activity.context, new LoginCheckTask(this, content));
	}

	@Override
	public void onCloseWindow() {
		activity.finish();
	}

	@Override
	public void onLoginReplaced() {
		new ConfirmDialog2(activity,
				"您的账号已在其他设备中登录，\n请退出后重新登录", new WebForceLogoutListener(this)).show();
	}

	@Override
	public void onShare() {
		// Without shareData the share request is ignored.
		if (activity.shareData != null) {
			Intent intent = new Intent(activity.context, ShareContactsListActivity.class);
			intent.putExtra("share_data", activity.shareData);
			activity.startActivity(intent);
		}
	}

	@Override
	public void onFullScreen() {
		activity.runOnUiThread(new FullScreenRunnable(activity));
	}

}
