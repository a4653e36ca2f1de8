/*
 * WebView that keeps pinch zoom but hides the on-screen zoom buttons. On API 11 and later, its
 * settings enable built-in zoom without showing the controls. Below that, it gets the zoom button
 * controller by reflection and hides it after every touch.
 */
package com.mb.cl.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;

import java.lang.reflect.Method;

/**
 * WebView控件
 */
@SuppressLint("NewApi")
public class MyWebView extends WebView {
	private ZoomButtonsController zoomController;

	public MyWebView(Context context, AttributeSet attrs, int defStyle,
			boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);

		initZoomControls();
	}

	public MyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initZoomControls();
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initZoomControls();
	}

	public MyWebView(Context context) {
		super(context);

		initZoomControls();
	}
	
	/**
	 * 3.0以上隐藏缩放按钮
	 */
	private void initZoomControls(){
		if (Build.VERSION.SDK_INT >= 11) {
			getSettings().setBuiltInZoomControls(true);
			getSettings().setDisplayZoomControls(false);
		} else {
			getControlls();
		}
	}

	public void getControlls() {
		try {
			Class webview = Class.forName("android.webkit.WebView");
			Method method = webview.getMethod("getZoomButtonsController");
			// On failure the exception is only printed and zoomController stays null, so
			// onTouchEvent has nothing to hide.
			zoomController = (ZoomButtonsController) method.invoke(this, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean onTouchEvent(MotionEvent ev) {
		super.onTouchEvent(ev);
		if (zoomController != null) {
			zoomController.setVisible(false);
		}
		// Always reports the event as handled, whatever the superclass returned.
		return true;
	}
}
