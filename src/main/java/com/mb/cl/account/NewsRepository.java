/*
 * Keeps the push-news conversation of one jid in step between the server's news API and the local
 * user_message table, and turns stored rows back into NewsEntity objects. fetchIdList runs a full
 * sync and updateIdList an incremental one from the stored sync time. Both parse the reply with
 * parseIdList, store placeholder id rows, full rows and the top-news id list, then save the server
 * time; only updateIdList also deletes rows. queryNews pages through stored rows newest first,
 * refreshes like and comment counts for full rows, and replaces placeholder rows with data
 * downloaded through fetchNewsByIds. Each row keeps the news JSON in its extra data, which toNews
 * parses back.
 */
package com.mb.cl.account;

import android.content.Context;
import android.text.TextUtils;

import com.kofsoft.mobile.R;
import com.mb.cl.bizmodel.NewsEntity;
import com.mb.cl.bizmodel.NewsIdEntity;
import com.mb.cl.bizmodel.NewsIdListEntity;
import com.mb.cl.common.MBIdException;
import com.mb.cl.database.RecordDao;
import com.mb.cl.db.entity.UserMessageRecord;
import com.mb.cl.db.entity.UserMessageTable;
import com.mb.cl.util.ApiClient;
import com.mb.cl.util.ApiResponse;
import com.mb.cl.util.AppPreferences;
import com.mb.cl.util.JsonHelper;
import com.mb.cl.util.LogUtil;
import com.mb.cl.util.ParamMap;
import com.mb.cl.util.StringUtil;
import com.rallano.sdk.chat.core.ChatType;
import com.rallano.sdk.chat.core.ContentType;
import com.rallano.sdk.chat.core.MessageDirection;
import com.rallano.sdk.chat.core.SendStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 号外页
 */
public class NewsRepository {

	/**
	 * 将新闻对象转成数据库记录
	 * 
	 * @param jid
	 *            会话的jid
	 * @param n
	 *            新闻对象
	 */
	private static UserMessageRecord toMessageRecord(String jid, NewsEntity n) {
		// Every record is stored as a received, successfully sent text message of the push chat
		// type, owned by the current user, with n.toJson() as extra data so that toNews can
		// rebuild the entity later.
		UserMessageRecord r = new UserMessageRecord();
		r.setMessageId(n.getMessageId() + "");
		r.setDirectionType(MessageDirection.RECEIVE.getValue());
		r.setJid(jid);
		r.setJidType(ChatType.PUSH.getValue());
		r.setType(ContentType.TXT.getValue());
		r.setUserId(AccountManager.getCurrentUser().getUserId() + "");
		r.setContent(n.getSummary());
		// update_time arrives in seconds and is stored in milliseconds, for example 1500 becomes
		// 1500000. When it is zero, push_time is used, which parseNews has already set in
		// milliseconds.
		if (n.getUpdateTime() != 0) {
			r.setUpdateTime(n.getUpdateTime() * 1000L);
		} else {
			r.setUpdateTime(n.getPush_time());
		}
		r.setExtraData(n.toJson());
		r.setTitle(n.getTitle());
		r.setStatus(SendStatus.SUCCESS.getValue());
		r.setIsFav(0);
		return r;
	}

	/**
	 * Looks up one row by its message id and rebuilds the entity from it with toNews.
	 */
	public static NewsEntity loadNews(Context c, String message_id) {
		UserMessageRecord r = RecordDao.findByKey(UserMessageRecord.class, c,
				message_id);
		return toNews(r);
	}

	/**
	 * Message id and summary come from the record's own columns and everything else from its
	 * extra-data JSON. A missing or mistyped required key stops parsing at that point, and the
	 * partly filled entity is still returned rather than null.
	 */
	public static NewsEntity toNews(UserMessageRecord r) {
		NewsEntity n = new NewsEntity();
		try {
			JSONObject j = new JSONObject(r.getExtraData());

			n.setMessageId(r.getMessageId());
			n.setData_id(j.getInt("data_id"));
			n.setData_type(j.getInt("data_type"));
			n.setCreate_time(j.getInt("create_time"));
			n.setPush_time(j.getLong("push_time"));
			n.setTitle(j.getString("title"));

			// thumb
			JSONArray thumbs = j.getJSONArray("thumb");
			ArrayList<String> thumbsList = new ArrayList<String>();
			for (int i = 0; i < thumbs.length(); i++) {
				thumbsList.add(thumbs.getString(i));
			}
			n.setThumb(thumbsList);

			// summary
			n.setCategory(j.getString("category"));
			n.setSummary(r.getContent());

			// Status
			n.setIs_top(j.getInt("is_top"));
			n.setIs_important(j.getInt("is_important"));
			n.setPraise_num(j.getInt("like"));
			n.setComment_num(j.getInt("comment"));
			// Both keys are optional and share one try, so a missing if_full_data also skips
			// update_time.
			try {
				n.setIf_full_data(j.getInt("if_full_data"));
				n.setUpdateTime(j.getInt("update_time"));
			} catch (Exception e) {

			}

			// A zero update time falls back to create_time, which keeps that value's unit.
			if (n.getUpdateTime() == 0) {
				n.setUpdateTime(n.getCreate_time());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return n;
	}

	/**
	 * Reads one server news object, with content_id becoming the message id. Returns null if any
	 * required key is missing or mistyped, including update_time, so callers can skip that item.
	 */
	public static NewsEntity parseNews(JSONObject j) {
		NewsEntity n = new NewsEntity();
		try {
			n.setMessageId(j.getString("content_id"));
			n.setData_id(j.getInt("data_id"));
			n.setData_type(j.getInt("data_type"));
			n.setCreate_time(j.getInt("create_time"));
			// 以毫秒为单位 参考UserMessageRecord中
			n.setPush_time(j.getInt("create_time") * 1000L);
			n.setTitle(j.getString("title"));

			// thumb
			JSONArray thumbs = j.getJSONArray("thumb");
			ArrayList<String> thumbsList = new ArrayList<String>();
			for (int i = 0; i < thumbs.length(); i++) {
				thumbsList.add(thumbs.getString(i));
			}
			n.setThumb(thumbsList);

			n.setJid_type(ChatType.PUSH.getValue() + "");
			// summary
			n.setCategory(j.getString("category"));
			n.setSummary(j.getString("summary"));

			// Status
			n.setIs_top(j.getInt("is_top"));
			n.setIs_important(j.getInt("is_important"));
			n.setPraise_num(j.getInt("like"));
			n.setComment_num(j.getInt("comment"));
			n.setUpdateTime(j.getInt("update_time"));

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return n;
	}

	/**
	 * 转义SQL字符串中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubles every single quote so the value can sit inside a quoted SQL literal, for example
		// O'Neil becomes O''Neil. A null value passes through as null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Returns at most size rows of jid, ordered by update time newest first. A category filter and
	 * a time bound are optional. Returns null when the query finds no rows; otherwise it returns a
	 * list, in query order, that may be empty.
	 */
	public static ArrayList<NewsEntity> queryNews(Context c, String jid,
			String category, long last_update_time, int size) {
		ArrayList<NewsEntity> newList = new ArrayList<NewsEntity>();
		String sql = "select * from user_message where jid='"
				+ escapeSql(jid) + "'";
		if (!StringUtil.isEmpty(category)) {
			// Matches the text "category":"<value>" anywhere in the stored JSON. The category is
			// first JSON-escaped and then SQL-escaped before it goes into the LIKE pattern.
			sql += " and " + UserMessageTable.extraDataColumn + " like '%"
					+ "\"category\":\""
					+ escapeSql(StringUtil.escapeJson(category)) + "\""
					+ "%'";
		}

		// -1 turns off the time bound, which gives the newest page; any other value keeps only
		// rows strictly older than it.
		if (last_update_time != -1) {
			sql += " and update_time <" + last_update_time;
		}

		sql += " order by " + UserMessageTable.updateTimeColumn + " desc";
		sql += " limit " + size;
		LogUtil.logDebug("News Query SQL::" + sql);
		ArrayList<UserMessageRecord> list = RecordDao.findAllBySql(
				UserMessageRecord.class, c, sql);
		if (list != null && list.size() != 0) {
			ArrayList<String> needLoad = new ArrayList<String>();
			for (UserMessageRecord r : list) {
				// Rows with empty extra data are skipped and do not appear in the result.
				if (!TextUtils.isEmpty(r.getExtraData())) {
					try {
						NewsEntity n = toNews(r);
						if (n != null) {
							// Add To Loading List
							if (n.getIf_full_data() != 0) {
								needLoad.add(n.getMessageId());
							}

							newList.add(n);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			// fetchCounts only asks for entries with if_full_data 0. If it fails, the stored
			// counts are kept and the page is still returned.
			try {
				fetchCounts(newList);
			} catch (MBIdException e) {
				e.printStackTrace();
			}

			// Load Full Data
			if (needLoad != null && needLoad.size() > 0) {
				try {
					ArrayList<NewsEntity> loadList = fetchNewsByIds(c, jid,
							needLoad);

					// Downloaded items replace placeholders in place by matching message id, so
					// the page keeps its order. Downloaded items that are not on the page are
					// ignored. If the download fails, the placeholders are returned unchanged.
					for (NewsEntity load : loadList) {
						for (int i = 0; i < newList.size(); i++) {
							if (load.getMessageId().equals(
									newList.get(i).getMessageId())) {
								newList.set(i, load);
							}
						}
					}

					return newList;
				} catch (MBIdException e) {
					e.printStackTrace();
				}
			}

			return newList;
		} else {
			return null;
		}
	}

	/**
	 * 按编号从服务器获取完整新闻并保存到数据库
	 */
	public static ArrayList<NewsEntity> fetchNewsByIds(Context c, String jid,
			List<String> needLoad) throws MBIdException {
		// Builds a JSON-style id array by prefixing each id with a comma and then removing the
		// leading one: ids 5 and 9 give "[,5,9]" and then "[5,9]", and an empty list gives "[]".
		// An API error is rethrown as its own MBIdException, and any other failure becomes
		// common_error.
		try {
			// Load Full Data
			String ids = "[";
			for (int i = 0; i < needLoad.size(); i++) {
				ids += "," + needLoad.get(i);
			}
			ids += "]";
			ids = ids.replace("[,", "[");

			ApiResponse response = ApiClient
					.requestApi(
							"http://api.example/clientApi/news/getListData",
							ParamMap.create().putString("id_list", ids));
			if (response.isError()) {
				throw response.toResult();
			}

			// Save
			ArrayList<NewsEntity> list = parseNewsList(response);
			// Downloaded items are written as rows of the given jid before the list is returned.
			MessageDbUtils.insertRecords(c, toRecords(jid, list));

			return list;
		} catch (MBIdException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new MBIdException(R.string.common_error);
		}

	}

	/**
	 * Entries that parseNews rejects, or that raise a JSONException, are dropped, so the result
	 * can be shorter than the array.
	 */
	public static ArrayList<NewsEntity> parseNewsList(ApiResponse response) {
		ArrayList<NewsEntity> list = new ArrayList<NewsEntity>();
		for (int i = 0; i < response.jsonArray.length(); i++) {
			try {
				NewsEntity n = parseNews((JSONObject) response.jsonArray
						.get(i));
				if (n != null) {
					list.add(n);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * The response JSON is keyed by data id as a string. Each entity's like and comment counts are
	 * set from its entry through JsonHelper's opt-or-zero lookups. The list is changed in place
	 * and then returned.
	 */
	public static ArrayList<NewsEntity> fillCounts(ApiResponse response,
			ArrayList<NewsEntity> list) {
		JSONObject json = response.json;
		for (NewsEntity news : list) {
			JSONObject item = JsonHelper.optJSONObject(json, news.getData_id()
					+ "");
			news.setPraise_num(JsonHelper.optIntegerOrZero(item, "like"));
			news.setComment_num(JsonHelper.optIntegerOrZero(item, "comment"));
		}
		return list;
	}

	/**
	 * Produces one record per entity, in the same order, all under the given jid.
	 */
	private static List<UserMessageRecord> toRecords(String jid,
			ArrayList<NewsEntity> list) {
		List<UserMessageRecord> records = new ArrayList<UserMessageRecord>();
		for (NewsEntity entity : list) {
			records.add(toMessageRecord(jid, entity));
		}
		return records;
	}

	/**
	 * Stores rows that carry only id, category and update time, with if_full_data set to 1 so that
	 * queryNews downloads their content later. A failed save is logged and ignored, and the jid is
	 * still marked as fetched.
	 */
	public static void saveNewsIds(Context c, String jid,
			ArrayList<NewsIdEntity> list) {
		ArrayList<NewsEntity> news = new ArrayList<NewsEntity>();
		for (NewsIdEntity i : list) {
			NewsEntity n = new NewsEntity();
			n.setMessageId(i.getContent_id() + "");
			n.setCategory(i.getCategory());
			n.setUpdateTime(i.getUpdateTime());
			n.setIf_full_data(1);
			news.add(n);
		}
		List<UserMessageRecord> msgs = toRecords(jid, news);

		try {
			MessageDbUtils.saveRecordsOnly(c, msgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		markIdsFetched(c, jid);
	}

	/**
	 * Builds its id array the same way as fetchNewsByIds, but from data ids of full entries only.
	 * No request is sent when no entry qualifies.
	 */
	public static void fetchCounts(ArrayList<NewsEntity> newList)
			throws MBIdException {
		try {
			String ids = "[";
			boolean hasQuery = false;
			for (int i = 0; i < newList.size(); i++) {
				NewsEntity n = newList.get(i);
				if (n.getIf_full_data() == 0) {
					hasQuery = true;
					ids += "," + newList.get(i).getData_id();
				}
			}
			ids += "]";

			if (hasQuery) {
				ids = ids.replace("[,", "[");

				ApiResponse response = ApiClient.requestApi(
						"http://api.example/clientApi/objAction/GetObjActionsCount",
						ParamMap.create().putString("obj_type", "news")
								.putString("obj_ids", ids));

				if (response.isError()) {
					throw response.toResult();
				}

				fillCounts(response, newList);
			}
		} catch (MBIdException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new MBIdException(R.string.common_error);
		}

	}

	/**
	 * The four arrays are read in order inside one try, so a missing key leaves that array and
	 * every later one unset. For example, without "deleted", both the deleted list and the top
	 * list come back empty. Bad entries within a section are skipped, and all four lists in the
	 * result are non-null.
	 */
	public static NewsIdListEntity parseIdList(ApiResponse response) {
		JSONArray idList = null;
		JSONArray newsList = null;
		JSONArray deletedList = null;
		JSONArray topList = null;
		try {
			idList = response.json.getJSONArray("id_list");

			newsList = response.json.getJSONArray("data_list");

			deletedList = response.json.getJSONArray("deleted");

			topList = response.json.getJSONArray("top_news");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		NewsIdListEntity list = new NewsIdListEntity();
		// IdList
		ArrayList<NewsIdEntity> l = new ArrayList<NewsIdEntity>();
		if (idList != null && idList.length() > 0) {
			for (int i = 0; i < idList.length(); i++) {
				try {
					NewsIdEntity n = new NewsIdEntity();
					JSONObject j = idList.getJSONObject(i);
					n.setContent_id(j.getInt("content_id"));
					n.setCategory(j.getString("category"));
					// update_time is optional here and becomes 0 when absent.
					n.setUpdateTime(j.optInt("update_time"));
					l.add(n);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// NewsList
		ArrayList<NewsEntity> list2 = new ArrayList<NewsEntity>();
		if (newsList != null && newsList.length() > 0) {
			for (int i = 0; i < newsList.length(); i++) {
				try {
					NewsEntity newsEntity = parseNews((JSONObject) newsList
							.get(i));
					if (newsEntity != null) {
						list2.add(newsEntity);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// Deleted
		ArrayList<Integer> list3 = new ArrayList<Integer>();
		if (deletedList != null && deletedList.length() > 0) {
			for (int i = 0; i < deletedList.length(); i++) {
				try {
					list3.add(deletedList.getInt(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// Top News List
		ArrayList<NewsEntity> list4 = new ArrayList<NewsEntity>();
		if (topList != null && topList.length() > 0) {
			for (int i = 0; i < topList.length(); i++) {
				try {
					NewsEntity n = parseNews(topList.getJSONObject(i));
					if (n != null) {
						list4.add(n);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		list.setId_list(l);
		list.setData_list(list2);
		list.setDeleted(list3);
		list.setTop_news_list(list4);

		return list;
	}

	/**
	 * Saves the top-news rows and remembers their ids for this jid in preferences, where
	 * loadTopNews reads them.
	 */
	private static void saveNewsList(Context c, String jid,
			ArrayList<NewsEntity> list) {
		// Save Top Id to Store.
		AppPreferences appPref = new AppPreferences(c);

		if (list != null && list.size() > 0) {
			MessageDbUtils.saveRecordsOnly(c, toRecords(jid, list));
			String topId = "";
			for (int i = 0; i < list.size(); i++) {
				NewsEntity n = list.get(i);

				// Stores the top news message ids comma-joined, for example "12,34". An empty or null
				// list clears the stored value.
				topId += n.getMessageId();
				if (i != list.size() - 1) {
					topId += ",";
				}
			}
			appPref.setTopNewsId(jid, topId);
		} else {
			appPref.setTopNewsId(jid, null);
		}
	}

	/**
	 * Prefix of the per-jid flag key; the full key is this prefix followed by the jid.
	 */
	private static final String IF_HAVE_GET_IDS = "IF_HAVE_GET_IDS";

	/**
	 * Becomes true once markIdsFetched has stored a value for this jid.
	 */
	public static boolean hasFetchedIds(Context c, String jid) {
		return !TextUtils.isEmpty(SyncStateStore.getValue(c, IF_HAVE_GET_IDS
				+ jid));
	}

	public static void markIdsFetched(Context c, String jid) {
		SyncStateStore.putValue(c, IF_HAVE_GET_IDS + jid, "saved");
	}

	/**
	 * Full sync. Placeholder ids are saved only when the id list is not empty. The sync time is
	 * saved last, so an exception thrown by an earlier step leaves the previous time in place.
	 */
	public static NewsIdListEntity fetchIdList(Context c, String jid)
			throws MBIdException {
		try {
			ApiResponse response = ApiClient.requestApi(
					"http://api.example/clientApi/news/getIdList",
					ParamMap.create().putString("jid", jid));

			if (response.isError()) {
				throw response.toResult();
			}

			NewsIdListEntity list = parseIdList(response);

			if ((list.getId_list() != null && list.getId_list().size() > 0)) {
				saveNewsIds(c, jid, list.getId_list());
			}

			// Save Data List
			MessageDbUtils.saveRecordsOnly(c,
					toRecords(jid, list.getData_list()));

			// Save Top List
			saveNewsList(c, jid, list.getTop_news_list());

			// 设置更新时间
			SyncStateStore.saveSyncTime(c, jid, response.serverTime);
			return list;
		} catch (MBIdException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new MBIdException(R.string.common_error);
		}
	}

	/**
	 * Rebuilds the top news from the id list stored by saveNewsList and marks each item as top.
	 * The query has no ORDER BY, so the order is whatever the database returns. The result is
	 * empty when no ids are stored.
	 */
	public static ArrayList<NewsEntity> loadTopNews(Context c, String jid) {
		AppPreferences appPref = new AppPreferences(c);
		String id = appPref.getTopNewsId(jid);
		ArrayList<NewsEntity> topNews = new ArrayList<NewsEntity>();
		// Only numbers that parse go into the IN clause.
		String idList = toNumericIdList(id);
		if (!TextUtils.isEmpty(idList)) {
			String newsQuerySql = "select * from `user_message` where `message_id`in("
					+ idList + ")";
			ArrayList<UserMessageRecord> src = RecordDao.findAllBySql(
					UserMessageRecord.class, c, newsQuerySql);
			if (src != null && src.size() > 0) {
				for (UserMessageRecord r : src) {
					if (!TextUtils.isEmpty(r.getExtraData())) {
						try {
							NewsEntity n = toNews(r);
							if (n != null) {
								n.setIs_top(1);
								topNews.add(n);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return topNews;
	}

	/**
	 * 将逗号分隔的编号整理为只含数字的列表
	 */
	private static String toNumericIdList(String ids) {
		// Rebuilds the list from the parts that parse as numbers, for example "12, x,34" becomes
		// "12,34". Returns null for empty input, and an empty string when no part parses; the
		// caller treats both as nothing to load.
		if (TextUtils.isEmpty(ids)) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (String part : ids.split(",")) {
			try {
				long value = Long.parseLong(part.trim());
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(value);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * 获取更新的新闻列表
	 */
	public static NewsIdListEntity updateIdList(Context c, String jid)
			throws MBIdException {
		// Incremental sync: sends the stored sync time with action "update". saveNewsIds runs when
		// either the id list or the data list has items, so the jid is marked as fetched even when
		// only full rows arrived.
		try {
			String updateTime = SyncStateStore.getSyncTime(c, jid);

			ApiResponse response = ApiClient.requestApi(
					"http://api.example/clientApi/news/getIdList",
					ParamMap.create().putString("jid", jid)
							.putString("action", "update")
							.putString("update_time", updateTime));

			if (response.isError()) {
				throw response.toResult();
			}

			NewsIdListEntity list = parseIdList(response);

			if ((list.getId_list() != null && list.getId_list().size() > 0)
					|| (list.getData_list() != null && list.getData_list()
							.size() > 0)) {
				saveNewsIds(c, jid, list.getId_list());
			}

			// Save Data List
			MessageDbUtils.saveRecordsOnly(c,
					toRecords(jid, list.getData_list()));

			// Deleted entries are content ids, and parseNews stores content_id as the message id,
			// so each one removes the matching row.
			for (int i : list.getDeleted()) {
				MessageDbUtils.deleteMessageById(c, i + "");
			}

			// Save Top List
			saveNewsList(c, jid, list.getTop_news_list());

			// 设置更新时间
			SyncStateStore.saveSyncTime(c, jid, response.serverTime);

			return list;
		} catch (MBIdException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new MBIdException(R.string.common_error);
		}
	}

}
