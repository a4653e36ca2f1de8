/*
 * Fetches ad banners and notices from the server. The notice reply is cached per user as raw JSON
 * in preferences and parsed again when read from the cache. fetchNotice either returns the cached
 * copy, or requests a fresh one, parses it and replaces the cache. When the reply does not parse,
 * the cache is cleared instead. API errors are rethrown as MBIdException, and other failures
 * become common_error.
 */
package com.mb.cl.account;

import android.content.Context;

import com.kofsoft.mobile.R;
import com.mb.cl.bizmodel.ADEntity;
import com.mb.cl.bizmodel.ADListEntity;
import com.mb.cl.bizmodel.NoticeDataEntity;
import com.mb.cl.bizmodel.NoticeEntity;
import com.mb.cl.common.MBIdException;
import com.mb.cl.util.ApiClient;
import com.mb.cl.util.ApiResponse;
import com.mb.cl.util.AppPreferences;
import com.mb.cl.util.JsonHelper;
import com.mb.cl.util.ParamMap;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 告示
 */
public class NoticeRepository {

	public static ADListEntity fetchAdList() throws MBIdException {
		try {
			ApiResponse response = ApiClient.requestApi(
					"http://api.example/clientApi/notice/getAdList", ParamMap.create());

			if (response.isError()) {
				throw response.toResult();
			}

			return parseAdList(response);
		} catch (MBIdException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new MBIdException(R.string.common_error);
		}
	}

	/**
	 * Fills the msg_center and discover lists held by the new entity. Entries that are not JSON
	 * objects are skipped.
	 */
	private static ADListEntity parseAdList(ApiResponse response) {
		ADListEntity l = new ADListEntity();
		JSONObject json = response.json;
		// msg_center
		JSONArray arrMsg = JsonHelper.optJSONArray(json, "msg_center");
		JSONArray arrFind = JsonHelper.optJSONArray(json, "discover");

		ArrayList<ADEntity> listMsg = l.getMsg_center();
		ArrayList<ADEntity> listFind = l.getDiscover();

		for (int i = 0; i < arrMsg.length(); i++) {
			try {
				JSONObject j = arrMsg.getJSONObject(i);
				listMsg.add(parseAd(j));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		for (int i = 0; i < arrFind.length(); i++) {
			try {
				JSONObject j = arrFind.getJSONObject(i);
				listFind.add(parseAd(j));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return l;
	}

	public static NoticeDataEntity fetchNotice(Context c,boolean isGetFromCache) throws MBIdException {
		try {
			final String local_user_key = AccountManager.getCurrentUser()
					.getUserId().toString();
			// When the flag is false, the cached notice is returned and no request is made. With
			// nothing cached, parseNotice receives null and returns null.
			if (isGetFromCache == false) {
				JSONObject json = loadCachedNotice(c, local_user_key);
				return parseNotice(json);
			}
			
			ApiResponse response = ApiClient.requestApi(
					"http://api.example/clientApi/notice/list", ParamMap.create());

			if (response.isError()) {
				throw response.toResult();
			}

			// The raw reply is cached only when it parses. Otherwise the cache is cleared, so a
			// later cached read also yields null.
			NoticeDataEntity tmpNoticeData = parseNotice(response.json);
			if (tmpNoticeData != null) {
				cacheNotice(c, local_user_key, response.json);
			} else {
				cacheNotice(c, local_user_key, null);
			}
			
			return tmpNoticeData;
		} catch (MBIdException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new MBIdException(R.string.common_error);
		}
	}

	/**
	 * Style 2 needs a non-empty notice array whose entries each have id, url and is_allow_close.
	 * Style 1 needs listUrl. Any other style, an empty array, a missing key or a null input yields
	 * null.
	 */
	private static NoticeDataEntity parseNotice(JSONObject j) {
		NoticeDataEntity tmpNoticeData = null;
		try {
			if (j != null) {
				tmpNoticeData = new NoticeDataEntity();
				int displayStyle = j.getInt("display_style");
				tmpNoticeData.setDisplayStyle(displayStyle);
				if (displayStyle == 2) { // 告示列表
					JSONArray jarray = j.getJSONArray("notice");
					if (jarray != null && jarray.length() > 0) {
						ArrayList<NoticeEntity> tmpNotices = new ArrayList<NoticeEntity>();
						for (int i = 0; i < jarray.length(); i++) {
							JSONObject tmpJSONObject = jarray.getJSONObject(i);
							NoticeEntity tmpNotice = new NoticeEntity();
							tmpNotice.setId(tmpJSONObject.getInt("id"));
							tmpNotice
									.setUrl(tmpJSONObject.getString("url"));
							// 0 means the notice cannot be closed; any other value allows closing.
							if (tmpJSONObject.getInt("is_allow_close") == 0) {
								tmpNotice.setAllowClose(false);
							} else {
								tmpNotice.setAllowClose(true);
							}
							tmpNotices.add(tmpNotice);
						}
						tmpNoticeData.setNotice(tmpNotices);
					} else {
						return null;
					}
				} else if (displayStyle == 1) { // 列表页地址
					tmpNoticeData.setListUrl(j.getString("listUrl"));
				} else {
					return null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			tmpNoticeData = null;
		}

		return tmpNoticeData;
	}

	/**
	 * Returns null when nothing is stored for this user or when the stored text is not valid JSON.
	 */
	private static JSONObject loadCachedNotice(Context c, String local_user_key) {
		String notice = new AppPreferences(c).getLocalNotice(local_user_key);
		JSONObject json = null;
		try {
			if (notice != null) {
				json = new JSONObject(notice);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			return null;
		}
		return json;
	}

	/**
	 * A null JSON clears the user's cached notice; otherwise the JSON text is stored.
	 */
	private static void cacheNotice(Context context, String local_user_key,JSONObject newUpdateNoticeJson)
	{
		AppPreferences appPref = new AppPreferences(context);
		if (newUpdateNoticeJson == null) {
			appPref.setLocalNotice(local_user_key, null);

		} else {
			appPref.setLocalNotice(local_user_key,
					newUpdateNoticeJson.toString());
		}
	}
	
	/**
	 * Reads the four fields through JsonHelper's opt-or-empty lookups.
	 */
	private static ADEntity parseAd(JSONObject j) {
		ADEntity a = new ADEntity();
		a.setImage(JsonHelper.optStringOrEmpty(j, "image"));
		a.setUrl(JsonHelper.optStringOrEmpty(j, "url"));
		a.setViewId(JsonHelper.optStringOrEmpty(j, "viewId"));
		a.setViewParams(JsonHelper.optStringOrEmpty(j, "viewParams"));
		return a;
	}
}
