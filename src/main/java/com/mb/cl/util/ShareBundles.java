/*
 * Builds Bundles that describe content to share, tagging each with share_type 0 for text, 1 for
 * image and 2 for link. buildShareBundle loads a stored chat message and picks the builder by its
 * content type. getImagePath resolves a content uri or file uri to an absolute path.
 */
package com.mb.cl.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.mb.cl.account.MessageDbUtils;
import com.mb.cl.qiniu.ImageInfo;
import com.rallano.sdk.chat.core.ChatMessage;

import java.io.File;

public class ShareBundles {

	public static Bundle buildShareBundle(Context context, String id) {
		ChatMessage message = MessageDbUtils.loadMessage(context, id);
		Bundle extras = null;
		// Content types other than TXT, MIX and IMAGE fall to default and yield null.
		switch (message.getContentType()) {
		case TXT:
			extras = bundleForText(message.getSubject());
			break;
		case MIX:
			extras = bundleForLink(message.getSubject(), message.getExtra("desp", ""), message.getExtra("pic", ""), message.getExtra("url", ""));
			break;
		case IMAGE:
			ImageInfo info = new ImageInfo();
			info.setDisplayUrl(message.getExtra("thumb_url", ""));
			// Because the default is empty, a missing thumb_w or thumb_h makes parseInt throw
			// NumberFormatException.
			info.setDisplayWidth(Integer.parseInt(message.getExtra("thumb_w", "")));
			info.setDisplayHeight(Integer.parseInt(message.getExtra("thumb_h", "")));
			info.setUrl(message.getExtra("originurl", ""));
			extras = bundleForImage(info);
			break;
		default:
			break;
		}
		
		return extras;
	}

	public static Bundle bundleForImage(ImageInfo info) {
		Bundle extras = new Bundle();
		extras.putParcelable("img", info);

		extras.putInt("share_type", 1);
		return extras;
	}

	public static Bundle bundleForText(String content) {
		Bundle extras = new Bundle();
		extras.putString("content", content);

		extras.putInt("share_type", 0);
		return extras;
	}

	public static Bundle bundleForLink(String title, String content, String thumb, String link) {
		Bundle extras = new Bundle();
		extras.putString("title", title);
		extras.putString("content", content);
		extras.putString("img", thumb);
		extras.putString("url", link);

		extras.putInt("share_type", 2);
		return extras;
	}
	
	public static String getImagePath(Context context, Uri uri) {
		String path = null;
		
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
		if (cursor != null) {
			try {
				// A missing _data column gives -1 and an empty cursor fails moveToFirst; either
				// case leaves path null and shows the toast.
				int index = cursor.getColumnIndex("_data");
				if (cursor.moveToFirst() && index >= 0) {
					path = cursor.getString(index); // 获取绝对路径
				}
			} finally {
				cursor.close();
			}
			// A stored literal string "null" is treated the same as a missing path.
			if (path == null || path.equals("null")) {
				Toast.makeText(context, "找不到图片", Toast.LENGTH_SHORT).show();
				path = null;
			}
		} else {
			// With no cursor, the uri path is treated as a file path, as for file uris.
			File file = new File(uri.getPath());
			if (file.exists()) {
				path = file.getAbsolutePath();
			} else {
				Toast.makeText(context, "找不到图片", Toast.LENGTH_SHORT).show();
				path = null;
			}
		}
		
		return path;
	}
}
