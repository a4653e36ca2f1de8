/*
 * Base for widget screens. On creation it resolves the "JID" extra to a ChatContact through
 * JidCache. It opens the widget settings screen for a result, and on a -9 result from that screen
 * it calls the subclass's reload.
 */
package com.mb.cl.common;

import android.content.Intent;
import android.os.Bundle;

import com.mb.client.WidgetSettingActivity;
import com.mb.cl.account.JidCache;
import com.mb.cl.push2.ChatContact;

public abstract class WidgetBaseActivity extends BaseActivity {

	/**
	 * This value must match the literal 8 that onActivityResult switches on.
	 */
	private final int requestCode = 8;

	ChatContact widget;

	public abstract void reload();

	protected void openWidgetSetting(String jid) {
		Intent intent = new Intent(this, WidgetSettingActivity.class);
		intent.putExtra("JID", jid);
		startActivityForResult(intent, requestCode);
	}

	public ChatContact getWidget() {
		return widget;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results from the settings request are handled here, and other request codes fall
		// through to the superclass.
		switch (requestCode) {
		case 8:
			// WidgetSettingActivity return
			if (resultCode == -9) {
				this.reload();
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If there is no "JID" extra, widget stays null and the activity stays open. If the jid is
		// not in the cache, the activity finishes and skips the rest of creation.
		if (this.getIntent().getExtras() != null) {
			if (this.getIntent().getExtras().containsKey("JID")) {
				String jid = this.getIntent().getExtras().getString("JID");
				this.widget = JidCache.getInstance(this).getByJid(jid);
				if (this.widget == null) {
					this.finish();
					return;
				}
			}
		}
	}

}
