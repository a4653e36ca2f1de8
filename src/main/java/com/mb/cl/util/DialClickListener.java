/*
 * A click handler that records a Call analytics event and opens the dialer with the service number
 * filled in. ACTION_DIAL lets the user confirm the call rather than placing it directly.
 */
package com.mb.cl.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class DialClickListener implements View.OnClickListener {
	private Activity activity;

	public DialClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Analytics.onEvent(activity, "Call");
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ServiceContact.phone));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
