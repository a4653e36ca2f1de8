/*
 * Keeps one shared table that maps bracketed expression codes to drawable names, plus the faces
 * split into picker pages. loadResources fills both from EmojiLoader's strings. buildSpannable
 * then turns known codes into 23dp image spans. Until a load runs, no code matches and pages stays
 * empty.
 */
package com.mb.cl.view.faceview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;

import com.kofsoft.mobile.R;
import com.mb.cl.util.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionManager {

	private HashMap<String, String> expressionMap;
	private int pageSize;
	private List<FaceItem> allFaces;

	public List<List<FaceItem>> pages;

	private static ExpressionManager instance;

	private ExpressionManager() {
		this.pageSize = 20;
		this.expressionMap = new HashMap<String, String>();
		this.allFaces = new ArrayList<FaceItem>();
		this.pages = new ArrayList<List<FaceItem>>();
	}

	public static ExpressionManager getInstance() {
		if (instance == null) {
			instance = new ExpressionManager();
		}
		return instance;
	}

	/**
	 * Copies page `page` of allFaces and pads it with empty FaceItems up to pageSize. It then
	 * appends a delete item, so every page has pageSize + 1 entries. With 45 faces, page 2 holds
	 * faces 40–44, 15 blanks and the delete item.
	 */
	private List<FaceItem> buildPage(int page) {

		int startIndex = page * pageSize;

		int endIndex = startIndex + pageSize;

		if (endIndex > allFaces.size()) {
			endIndex = allFaces.size();
		}
		List<FaceItem> list = new ArrayList<FaceItem>();

		list.addAll(allFaces.subList(startIndex, endIndex));

		if (list.size() < pageSize) {
			for (int i = list.size(); i < pageSize; i++) {
				list.add(new FaceItem());
			}
		}

		if (list.size() == pageSize) {
			FaceItem deleteItem = new FaceItem();
			deleteItem.setResId(R.drawable.chat_delete);
			list.add(deleteItem);
		}
		return list;
	}

	/**
	 * Puts an image span on the first match at or after `start` whose code maps to an existing
	 * drawable, then recurses from that match's end. Matches before `start` and unknown codes are
	 * skipped. Each call sets at most one span, and every recursion rescans from the beginning.
	 * `count` therefore equals the match's position in the text, so the 100th match is the last
	 * that can get a span.
	 */
	private void replaceMatches(Context context, SpannableString ss,
			Pattern pattern, int start) {
		Matcher matcher = pattern.matcher(ss);
		int count = 0;
		while (matcher.find()) {
			count++;
			String key = matcher.group();
			if (matcher.start() < start) {
				continue;
			}

			String value = expressionMap.get(key);
			if (TextUtils.isEmpty(value)) {
				continue;
			}

			int resId = context.getResources().getIdentifier(value, "drawable",
					context.getPackageName());
			if (resId == 0) {
				continue;
			}

			Drawable drawable = context.getResources().getDrawable(resId);
			int dimension = Analytics.dpToPx(context, 23.0F);
			drawable.setBounds(0, 0, dimension, dimension);
			ImageSpan imageSpan = new ImageSpan(drawable,
					ImageSpan.ALIGN_BOTTOM);

			int end = matcher.start() + key.length();
			ss.setSpan(imageSpan, matcher.start(), end,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			// A code that ends the string leaves nothing to scan, so no recursion follows.
			if (end < ss.length()) {
				if (count > 99) {
					break;
				}
				replaceMatches(context, ss, pattern, end);
			}
			break;
		}
	}

	/**
	 * Each entry is split at commas. The first field, minus its extension, names the drawable, and
	 * the second is the code, so "name.png,[code]" maps [code] to name. Entries with no such
	 * drawable still enter the map but not allFaces. A malformed entry throws, which stops the
	 * loop before pages are built.
	 */
	private void registerExpressions(List<String> expressions, Context context) {
		if (expressions != null) {
			try {
				for (String string : expressions) {
					String[] arrayStrings = string.split(",");
					String value = arrayStrings[0].substring(0,
							arrayStrings[0].lastIndexOf("."));
					expressionMap.put(arrayStrings[1], value);
					int resId = context.getResources().getIdentifier(value,
							"drawable", context.getPackageName());
					if (resId != 0) {
						FaceItem item = new FaceItem();
						item.setResId(resId);
						item.setText(arrayStrings[1]);
						item.setDrawableName(value);
						allFaces.add(item);
					}
				}

				int pageCount = 0;

				// Rounds the page count up: 45 faces give 3 pages, while 40 give 2.
				if (allFaces.size() % pageSize == 0) {
					pageCount = allFaces.size() / pageSize;
				} else {
					pageCount = (allFaces.size() / pageSize) + 1;
				}
				// Once pages holds any page, later loads leave it unchanged.
				if (pages.size() <= 0) {
					for (int page = 0; page < pageCount; ++page) {
						pages.add(buildPage(page));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null for null or empty text. Otherwise the whole text becomes one span showing
	 * resId, without looking it up in the code table.
	 */
	public SpannableString buildIconSpan(Context context, int resId,
			String text) {
		SpannableString spannableString = null;
		if (TextUtils.isEmpty(text)) {
			return spannableString;
		}
		Drawable drawable = context.getResources().getDrawable(resId);
		int dimension = Analytics.dpToPx(context, 23.0F);
		drawable.setBounds(0, 0, dimension, dimension);
		ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);

		SpannableString ss = new SpannableString(text);
		ss.setSpan(imageSpan, 0, text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * Null content becomes an empty string. If matching fails, the error is logged and the string
	 * comes back with whatever spans were already set.
	 */
	public SpannableString buildSpannable(Context context, String content) {
		if (content == null) {
			content = "";
		}
		SpannableString spannableString = new SpannableString(content);

		String expressionTextPattern = "\\[[^\\]]+\\]";
		try {
			Pattern p = Pattern.compile(expressionTextPattern,
					Pattern.CASE_INSENSITIVE);
			replaceMatches(context, spannableString, p, 0);

		} catch (Exception e) {
			Log.e("dealExpression", e.getMessage());
		}
		return spannableString;
	}

	public void loadResources(Context context) {

		List<String> result = EmojiLoader.loadEmojis(context);
		registerExpressions(result, context);
	}
}
