package com.mb.cl.inject;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Fills the activity's @ViewInject fields with findViewById and sets their click methods.
 * BaseActivity runs it each time its content view is set.
 */
public class ActivityInjectHelper {

	private final Activity activity;

	public ActivityInjectHelper(Activity activity) {
		this.activity = activity;
	}

	public void initView() {
		for (Field field : activity.getClass().getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (inject == null) {
				continue;
			}
			View view = activity.findViewById(inject.id());
			try {
				field.setAccessible(true);
				field.set(activity, view);
				if (view != null && inject.click().length() > 0) {
					view.setOnClickListener(new MethodClickListener(activity,
							activity.getClass().getMethod(inject.click(), View.class)));
				}
			} catch (Exception e) {
				throw new RuntimeException("Cannot inject " + field.getName(), e);
			}
		}
	}
}
