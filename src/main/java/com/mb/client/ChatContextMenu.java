/*
 * Shows a menu for one chat message and returns the chosen action as a result code with the
 * message position: 1 copy, 2 delete, 3 repost, 4 favorite. Any touch that reaches the activity
 * closes it without a result, which Android reports as cancelled.
 */
package com.mb.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.kofsoft.mobile.R;
import com.mb.cl.common.BaseActivity;
import com.rallano.sdk.chat.core.ContentType;

public class ChatContextMenu extends BaseActivity {
	private int position;

	public void copy(View view) {
		setResult(1, new Intent().putExtra("position", this.position));

		finish();
	}

	public void delete(View view) {
		setResult(2, new Intent().putExtra("position", this.position));

		finish();
	}

	public void favorite(View view) {
		setResult(4, new Intent().putExtra("position", this.position));

		finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int type = getIntent().getIntExtra("type", -1);

		// type must be a ContentType ordinal, so reordering that enum changes which layout is
		// picked; the default -1 matches no ordinal and, like image and voice, sets no layout.
		if (type == ContentType.TXT.ordinal()) {
			setContentView(R.layout.context_menu_for_text);
		} else if (type == ContentType.IMAGE.ordinal()) {
			// 图片消息不设置菜单布局
		} else if (type == ContentType.VOICE.ordinal()) {
			// 语音消息不设置菜单布局
		} else if (type == ContentType.MIX.ordinal()) {
			setContentView(R.layout.context_menu_for_mix);
		}

		// Defaults to -1 when the caller sends no position, and that -1 is then returned with
		// whichever action is chosen.
		this.position = getIntent().getIntExtra("position", -1);
	}

	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	public void repost(View view) {
		setResult(3, new Intent().putExtra("position", this.position));

		finish();
	}
}
