/*
 * Base for a page that lives inside an activity without being an Android component. It inflates
 * its layout lazily from getLayoutId and caches the root view until onDestroyView clears it. Its
 * handler sends messages back to handleMessage, which shows a long toast for code 1001. The
 * lifecycle hooks do nothing unless a subclass overrides them.
 */
package com.mb.cl.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.mb.client.MainActivity;
import com.mb.cl.util.MessageUtil;

public abstract class BasePage {

	public Context context;
	View rootView = null;

	@SuppressLint("HandlerLeak")
	protected Handler handler = new BasePageHandler(this);

	public BasePage(Context context) {
		this.context = context;
	}

	protected abstract int getLayoutId();

	/**
	 * Unchecked cast to the caller's type. getRootView must have run first, because rootView
	 * starts null.
	 */
	protected <T extends View> T findView(int id) {
		return (T) rootView.findViewById(id);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	public void sendMessage(int what, Object resultObject) {
		Message msg = handler.obtainMessage(what, resultObject);
		handler.sendMessage(msg);
	}

	public void onInit(Bundle savedInstanceState) {

	}

	protected void handleMessage(Message msg) {
		switch (msg.what) {
		// show a long toast
		case 1001:
			if (msg.obj != null) {
				MessageUtil.showLongToast(msg.obj.toString());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Drops the cached view, so the next getRootView call inflates a new one.
	 */
	public void onDestroyView() {
		rootView = null;
	};

	public void sendEmptyMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	public abstract void initView();

	public void onResume() {

	};

	public void onPause() {

	};

	/**
	 * Inflates once and caches the result. Because the parent is null, layout params on the
	 * layout's root element are not applied.
	 */
	public View getRootView() {
		if (rootView == null) {
			rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
		}
		return rootView;
	}

	public Context getContext() {
		return context;
	}

	public void onStart() {

	}

	public void onStop() {

	}

	public void onLoad() {

	}

	/**
	 * Throws ClassCastException unless the page was built with a MainActivity as its context.
	 */
	public MainActivity getMainActivity() {
		return (MainActivity) context;
	}

}
