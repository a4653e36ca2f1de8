/*
 * On a long press in the owner's WebView, opens a pressed image through owner.showImage; for both
 * image hit types the hit test's extra holds the image url.
 */
package com.mb.cl.account;

import android.view.View;
import android.webkit.WebView;

class WebLongClickListener implements View.OnLongClickListener {
	final WebViewController owner;
	
	WebLongClickListener(WebViewController owner) {
		this.owner = owner;
	}

	@Override
	public boolean onLongClick(View v) {
		// 长按图片显示大图
		WebView.HitTestResult result = owner.webView.getHitTestResult();
		if (result != null && (result.getType() == WebView.HitTestResult.IMAGE_TYPE
				|| result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
			owner.showImage(result.getExtra());
			// True consumes the long press, so the WebView's own long-press handling does not run
			// as well.
			return true;
		}
		// Any other target, or no hit result, leaves the long press to the default handling.
		return false;
	}
}
