package com.mb.cl.inject;

import android.view.View;

import java.lang.reflect.Method;

/**
 * Calls the activity's click method named in @ViewInject(click = ...) with the clicked view.
 */
class MethodClickListener implements View.OnClickListener {

	private final Object target;
	private final Method method;

	MethodClickListener(Object target, Method method) {
		this.target = target;
		this.method = method;
	}

	@Override
	public void onClick(View view) {
		try {
			method.invoke(target, view);
		} catch (Exception e) {
			throw new RuntimeException("Cannot call " + method.getName(), e);
		}
	}
}
