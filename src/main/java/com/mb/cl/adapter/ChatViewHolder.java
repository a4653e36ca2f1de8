/*
 * Holds the views of one chat message row plus a loading flag, so that tasks and handlers can
 * update that row's widgets later.
 */
package com.mb.cl.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class ChatViewHolder {

	final ChatMessageAdapter chatAdapter;
	public ImageView avatar;
	public TextView timeView;
	public TextView statusView;
	public TextView nameView;
	public TextView contentView;
	public ImageView statusImage;
	public ProgressBar progressBar;
	public ImageView resendView;
	public boolean loading;

	ChatViewHolder(ChatMessageAdapter chatAdapter) {
		this.chatAdapter = chatAdapter;
		// Starts false; RefreshHandler clears it again when its refresh message arrives.
		this.loading = false;
	}
}
