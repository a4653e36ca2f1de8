/*
 * Continues an image message after its upload. On success it scales the image to 160 dp, writes
 * the thumbnail URL, size and original URL into the message extras, rebuilds the body and sends it
 * with SendImageCallback. Upload errors mark the message FAIL and report it; progress is only
 * logged.
 */
package com.mb.cl.adapter;

import com.mb.cl.qiniu.ImageInfo;
import com.mb.cl.qiniu.ImageUrlBuilder;
import com.mb.cl.qiniu.UploadListener;
import com.mb.cl.util.Analytics;
import com.mb.cl.util.LogUtil;
import com.rallano.sdk.chat.core.ChatMessage;
import com.rallano.sdk.chat.core.IMCoreClient;
import com.rallano.sdk.chat.core.SendStatus;

class UploadImageCallback implements UploadListener {

	final ChatMessageAdapter chatAdapter;
	private final ChatMessage message;
	private final ChatViewHolder holder;

	UploadImageCallback(ChatMessageAdapter chatAdapter, ChatMessage message, ChatViewHolder holder) {
		this.chatAdapter = chatAdapter;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void onSuccess(ImageInfo imageInfo) {
		// The scaled info is kept on the adapter's shared currentImage field, so the next
		// successful upload replaces it.
		chatAdapter.currentImage = ImageUrlBuilder.scaleImageInfo(imageInfo, Analytics.dpToPx(chatAdapter.context, 160.0F));

		message.putExtra("thumb_url", chatAdapter.currentImage.getDisplayUrl());
		message.putExtra("thumb_w", chatAdapter.currentImage.getDisplayWidth() + "");
		message.putExtra("thumb_h", chatAdapter.currentImage.getDisplayHeight() + "");
		message.putExtra("originurl", chatAdapter.currentImage.getUrl() + "");
		// buildBody runs after every putExtra, so the sent body carries the new extras.
		message.buildBody();

		IMCoreClient.getInstance().sendMessage(message, new SendImageCallback(this, message, holder));
	}

	@Override
	public void onError(int errorCode, String msg) {
		LogUtil.logInfo("uploadPicUtil - " + msg);
		message.setStatus(SendStatus.FAIL);
		chatAdapter.postSendFailed(message, holder);
	}

	@Override
	public void onProgress(String fileName, double percent) {
		LogUtil.logInfo("uploadPicUtil - " + percent);
	}
}
