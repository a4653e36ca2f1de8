package com.mb.cl.common;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

/**
 * A Fragment with a handler on the UI thread: messages sent through sendEmptyMessage reach
 * handleMessage.
 */
public class BaseFragment extends Fragment {

	@SuppressLint("HandlerLeak")
	protected Handler handler = new DelegateHandler(this);

	protected void handleMessage(Message msg) {
	}

	public void sendEmptyMessage(int what) {
		handler.sendEmptyMessage(what);
	}
}
