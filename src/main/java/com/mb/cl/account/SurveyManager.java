/*
 * Keeps a local, per-jid copy of survey push messages in step with the server. Surveys move
 * between server JSON, SurveyEntity objects and stored user message records, whose extra data
 * column holds each survey as JSON. fetchIdList does a full sync and updateIdList an incremental
 * one from the stored sync time; both save id-only placeholder records, full records and the
 * top-survey id list, then store the server time. loadSurveyList reads one page from the database,
 * refreshes finished counts and swaps placeholders, flagged by a nonzero if_full_data, for details
 * fetched by fetchSurveysByIds.
 */
package com.mb.cl.account;

import android.content.Context;
import android.text.TextUtils;

import com.kofsoft.mobile.R;
import com.mb.cl.bizmodel.SurveyEntity;
import com.mb.cl.bizmodel.SurveyIdEntity;
import com.mb.cl.bizmodel.SurveyIdListEntity;
import com.mb.cl.common.MBIdException;
import com.mb.cl.database.RecordDao;
import com.mb.cl.db.entity.UserMessageRecord;
import com.mb.cl.db.entity.UserMessageTable;
import com.mb.cl.util.Analytics;
import com.mb.cl.util.ApiClient;
import com.mb.cl.util.ApiResponse;
import com.mb.cl.util.AppPreferences;
import com.mb.cl.util.JsonHelper;
import com.mb.cl.util.LogUtil;
import com.mb.cl.util.ParamMap;
import com.rallano.sdk.chat.core.ChatType;
import com.rallano.sdk.chat.core.ContentType;
import com.rallano.sdk.chat.core.MessageDirection;
import com.rallano.sdk.chat.core.SendStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyManager {
	/**
	 * Wraps one survey as a received push record for the given jid and the current user, so the
	 * survey can share the user_message table with other messages.
	 */
	private static UserMessageRecord toMessageRecord(String fromJid, SurveyEntity survey) {
		UserMessageRecord record = new UserMessageRecord();
		record.setMessageId("" + survey.getMessage_id());
		record.setDirectionType(MessageDirection.RECEIVE.getValue());
		record.setJid(fromJid);
		record.setJidType(ChatType.PUSH.getValue());
		record.setType(ContentType.MIX.getValue());
		record.setUserId(AccountManager.getCurrentUser().getUserId() + "");
		record.setContent(survey.getTitle());
		// Push time becomes the record's update time, which loadSurveyList both filters on and
		// sorts by, so it sets where the survey falls in paging.
		record.setUpdateTime(survey.getPush_time());
		// The whole survey is kept as JSON in extra data; parseRecord rebuilds the entity from it,
		// so both must agree on the key names.
		record.setExtraData(survey.toJson());
		record.setTitle(survey.getTitle());
		record.setStatus(SendStatus.SUCCESS.getValue());
		record.setIsFav(0);
		return record;
	}

	/**
	 * Looks the record up by the given key and rebuilds the survey from its extra data.
	 */
	public static SurveyEntity loadSurvey(Context c, String survey_id) {
		UserMessageRecord userMsgRecord = RecordDao.findByKey(
				UserMessageRecord.class, c, survey_id);
		return parseRecord(userMsgRecord);
	}

	/**
	 * Rebuilds a survey from a stored record. The message id comes from the record itself and
	 * every other field from its extra data JSON.
	 */
	public static SurveyEntity parseRecord(UserMessageRecord userMsgRecord) {
		LogUtil.logDebug("Survey", userMsgRecord.getExtraData());
		SurveyEntity survey = new SurveyEntity();
		JSONObject msgJson;
		try {
			// A missing or mistyped key throws here or below, ending the parse early; the survey
			// is still returned with only the fields read so far.
			msgJson = new JSONObject(userMsgRecord.getExtraData());
			survey.setMessage_id(userMsgRecord.getMessageId());
			survey.setData_id(msgJson.getInt("data_id"));
			survey.setData_type(msgJson.getInt("data_type"));
			survey.setCreate_time(msgJson.getInt("create_time"));
			survey.setPush_time(msgJson.getLong("push_time"));
			survey.setTitle(msgJson.getString("title"));
			survey.setType(msgJson.getString("type"));
			JSONArray array = msgJson.getJSONArray("thumb");
			ArrayList<String> mArrayList = new ArrayList<String>();
			for (int i = 0; i < array.length(); i++) {
				mArrayList.add(array.getString(i));
			}
			survey.setThumb(mArrayList);
			survey.setGold_num(msgJson.getString("gold_num"));
			survey.setStart_time(msgJson.getInt("start_time"));
			survey.setEnd_time(msgJson.getInt("end_time"));
			survey.setIs_important(msgJson.getInt("is_important"));
			survey.setIs_anonymity(msgJson.getInt("is_anonymity"));
			survey.setFinish_num(msgJson.getString("finish_num"));
			survey.setIs_finish(msgJson.getInt("is_finish"));
			// These two keys exist only in locally written JSON, not in server data, so their
			// absence is ignored. If if_full_data fails, is_top is skipped as well.
			try {
				survey.setIf_full_data(msgJson.getInt("if_full_data"));
				survey.setIs_top(msgJson.getInt("is_top"));
			} catch (Exception e) {
			} // 本地字段
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return survey;
	}

	/**
	 * Builds a survey from one server JSON object. Unlike parseRecord, it returns null when a
	 * required key is missing, and it never sets if_full_data.
	 */
	public static SurveyEntity parseSurveyJson(JSONObject msgJson) {
		SurveyEntity survey = new SurveyEntity();
		try {
			survey.setMessage_id(msgJson.getString("content_id"));
			survey.setData_id(msgJson.getInt("data_id"));
			survey.setData_type(msgJson.getInt("data_type"));
			survey.setCreate_time(msgJson.getInt("create_time"));
			// Server create time is in seconds and push time in milliseconds; the cast to long
			// before multiplying avoids int overflow, e.g. 1500000000 gives 1500000000000.
			survey.setPush_time(((long) msgJson.getInt("create_time") * 1000L));
			survey.setTitle(msgJson.getString("title"));
			// A missing or bad thumb array is logged and leaves thumb unset without failing the
			// whole survey.
			try {
				JSONArray array = msgJson.getJSONArray("thumb");
				ArrayList<String> mArrayList = new ArrayList<String>();
				for (int i = 0; i < array.length(); i++) {
					mArrayList.add(array.getString(i));
				}
				survey.setThumb(mArrayList);
			} catch (Exception e) {
				e.printStackTrace();
			}
			survey.setGold_num(msgJson.getString("gold_num"));
			survey.setStart_time(msgJson.getInt("start_time"));
			survey.setEnd_time(msgJson.getInt("end_time"));
			survey.setIs_important(msgJson.getInt("is_important"));
			survey.setIs_anonymity(msgJson.getInt("is_anonymity"));
			survey.setFinish_num(msgJson.getString("finish_num"));
			survey.setIs_finish(msgJson.getInt("is_finish"));
			survey.setIs_top(msgJson.getInt("is_top"));
		} catch (JSONException e) {
			e.printStackTrace();
			survey = null;
		}
		return survey;
	}

	/** 从本地数据库获取调查列表 */
	public static ArrayList<SurveyEntity> loadSurveyList(Context c, String fromJid, String category, long timeFrom, int limit) {
		ArrayList<SurveyEntity> mArrayList = new ArrayList<SurveyEntity>();
		// Builds the page query by hand: rows for this jid, optionally one category, optionally
		// older than timeFrom, newest first, at most limit rows.
		StringBuffer sBuffer = new StringBuffer("select * from user_message where jid='");
		// Doubling single quotes keeps a quote inside the jid from ending the SQL string literal.
		sBuffer.append(String.valueOf(fromJid).replace("'", "''")).append("'");
		if(!Analytics.isBlank(category)) {
			// Category is not a column, so it is matched as the text "category":"value" inside the
			// stored JSON.
			sBuffer.append(" and " + UserMessageTable.extraDataColumn).append(" like '%\"category\":\"").append(Analytics.escapeSql(category)).append("\"%'");
		}
		// -1 means first page; otherwise only rows with an update time strictly before timeFrom
		// are read, so the oldest time shown can be passed in to page further back.
		if(timeFrom != -1) {
			sBuffer.append(" and update_time <").append(timeFrom);
		}
		sBuffer.append(" order by ").append(UserMessageTable.updateTimeColumn).append(" desc");
		sBuffer.append(" limit ").append(limit);
		
		ArrayList<UserMessageRecord> records = RecordDao.findAllBySql(UserMessageRecord.class, c, sBuffer.toString());
		// No rows gives null rather than an empty list; callers must handle both, since rows
		// without extra data can still yield an empty list.
		if (records == null || records.size() == 0) {
			return null;
		}

		List<String> need_full_msg_ids = new ArrayList<String>();
		for (UserMessageRecord record : records) {
			if (!TextUtils.isEmpty(record.getExtraData())) {
				try {
					SurveyEntity survey = parseRecord(record);
					if (survey != null) {
						// A nonzero flag marks an id-only placeholder written by saveSurveyIds;
						// these are collected for one batch detail request.
						if (survey.getIf_full_data() != 0) {
							need_full_msg_ids.add(survey.getMessage_id());
						}// 没有完整信息的调查
						mArrayList.add(survey);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Finished counts are requested only for fully described surveys. A network failure here
		// is logged and the list is still returned.
		try {
			fetchFinishedCounts(mArrayList);
		} catch (MBIdException e1) {
			e1.printStackTrace();
		}// 加入完成数量．

		/* 有缺少完整信息的调查时，批量请求这些消息的细节 */
		if (need_full_msg_ids != null && need_full_msg_ids.size() > 0) {
			try {
				// Each fetched survey replaces every list entry with the same message id, so
				// placeholders are swapped for full data while the list order stays as queried.
				ArrayList<SurveyEntity> messages = SurveyManager.fetchSurveysByIds(c, fromJid, need_full_msg_ids);
				for (int i = 0; i < messages.size(); i++) {
					SurveyEntity surveyEntity = messages.get(i);
					for (int j = 0; j < mArrayList.size(); j++) {
						if (surveyEntity.getMessage_id().equals(
								mArrayList.get(j).getMessage_id())) {
							mArrayList.set(j, surveyEntity);// 替换掉缓存中的数据
						}
					}
				}
			} catch (MBIdException e) {
				e.printStackTrace();
			}
		}
		return mArrayList;
	}
	
	/**
	 * Fetches full details for the given message ids, stores them locally and returns them. Server
	 * errors are rethrown as-is; any other failure becomes a generic MBIdException.
	 */
	public static ArrayList<SurveyEntity> fetchSurveysByIds(Context c, String fromJid, List<String> ids) throws MBIdException {
		try {
			String id_list = "[";
			for (int i = 0; i < ids.size(); i++) {
				id_list += "," + ids.get(i);
			}
			id_list += "]";
			// The loop prefixes every id with a comma, so the leading "[," is trimmed: ids 12 and
			// 15 give "[12,15]", and an empty list gives "[]".
			id_list = id_list.replace("[,", "[");
			ApiResponse response = ApiClient.requestApi(
					"http://api.example/mobileApi/survey/getListData",
					ParamMap.create().putString("id_list", id_list));
			if(response.isError()) {
				throw response.toResult();
			}
			ArrayList<SurveyEntity> messages = parseListResponse(response);
			// Saving here means the next loadSurveyList reads full records instead of
			// placeholders.
			MessageDbUtils.insertRecords(c, toMessageRecords(fromJid, messages));
			return messages;
		} catch (MBIdException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new MBIdException(R.string.common_error);
		}
	}

	/**
	 * Parses each element of the response array; surveys that parseSurveyJson rejects are left
	 * out, so the result may be shorter than the array.
	 */
	public static ArrayList<SurveyEntity> parseListResponse(ApiResponse response) {
		ArrayList<SurveyEntity> surveys = new ArrayList<SurveyEntity>();
		for (int j = 0; j < response.jsonArray.length(); j++) {
			try {
				JSONObject msgJson = (JSONObject) response.jsonArray.get(j);
				SurveyEntity surveyEntity = parseSurveyJson(msgJson);
				if(surveyEntity != null)
					surveys.add(surveyEntity);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return surveys;
	}
	
	/**
	 * One record per survey, in the same order.
	 */
	private static List<UserMessageRecord> toMessageRecords(String fromJid,
			ArrayList<SurveyEntity> messages) {
		List<UserMessageRecord> records = new ArrayList<UserMessageRecord>();
		for(SurveyEntity msg : messages) {
			records.add(toMessageRecord(fromJid, msg));
		}
		return records;
	}

	/**
	 * Stores placeholder records holding only the message id, then marks this jid as having
	 * fetched its ids.
	 */
	public static void saveSurveyIds(Context c, String fromJid, ArrayList<SurveyIdEntity> ids) {
		ArrayList<SurveyEntity> surveys = new ArrayList<SurveyEntity>();
		for(SurveyIdEntity idEntity : ids) {
			SurveyEntity surveyEntity = new SurveyEntity();
			surveyEntity.setMessage_id(idEntity.getContent_id() + "");
			// The flag is what makes loadSurveyList request the full data later.
			surveyEntity.setIf_full_data(1); // 只有id，之后需要获取完整信息
			surveys.add(surveyEntity);
		}
		MessageDbUtils.saveRecordsOnly(c, toMessageRecords(fromJid, surveys));
		markIdsFetched(c   , fromJid);
	}
	
	/**
	 * The response object is keyed by data id as a decimal string, e.g. data id 42 is read from
	 * key "42".
	 */
	private static void fillFinishedCounts(ApiResponse response, ArrayList<SurveyEntity> msgs) {
		JSONObject json = response.json;
		for(SurveyEntity msg: msgs) {
			JSONObject oneJson = JsonHelper.optJSONObject(json, msg.getData_id() + "");
			msg.setFinish_num(JsonHelper.optStringOrEmpty(oneJson, "finish_num"));
			msg.setEnd_time(JsonHelper.optIntegerOrZero(oneJson, "end_time"));
			msg.setIs_finish(JsonHelper.optIntegerOrZero(oneJson, "is_finish"));
		}
	}
	
	/** 填充完成数量．*/
	public static void fetchFinishedCounts(ArrayList<SurveyEntity> msgs) throws MBIdException {
		// Only surveys whose if_full_data is 0 take part, and their data ids, not message ids, are
		// sent: data ids 3 and 8 give "[3,8]".
		try {
			String id_list = "[";
			int count = 0;
			for (int i = 0; i < msgs.size(); i++) {
				if(msgs.get(i).getIf_full_data() == 0) {
					id_list += ("," + msgs.get(i).getData_id());
					count++;
				}
			}
			id_list += "]";
			// With no eligible survey the method returns before making any request.
			if(count == 0) {
				return;
			}
			id_list = id_list.replace("[,", "[");
			ApiResponse apiResponse = ApiClient.requestApi(
					"http://api.example/mobileApi/Survey/GetCorrespondFinishedNumList",
					ParamMap.create().putString("survey_id_data", id_list));
			if(apiResponse.isError()) {
				throw apiResponse.toResult();
			}
			// ++++下面填充调查列表的完成数量
			fillFinishedCounts(apiResponse, msgs);
		} catch (MBIdException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new MBIdException(R.string.common_error);
		}
	}

	/**
	 * Each of the four arrays is read independently; a missing key is logged and yields an empty
	 * list, so the result always has four non-null lists.
	 */
	public static SurveyIdListEntity parseIdListResponse(ApiResponse apiResponse) {
		JSONArray sIdArray = null;
		try {
			// Id list entries are objects carrying content_id, while the deleted array holds plain
			// integers.
			sIdArray = apiResponse.json.getJSONArray("id_list");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONArray dataArray = null;
		try {
			dataArray = apiResponse.json.getJSONArray("data_list");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONArray deletedArray = null;
		try {
			deletedArray = apiResponse.json.getJSONArray("deleted");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONArray topArray = null;
		try {
			topArray = apiResponse.json.getJSONArray("top_survey");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SurveyIdListEntity idEntity = new SurveyIdListEntity();
		ArrayList<SurveyIdEntity> sIdList = new ArrayList<SurveyIdEntity>();
		if (sIdArray != null && sIdArray.length() > 0) {
			for (int i = 0; i < sIdArray.length(); i++) {
				try {
					SurveyIdEntity sIdEntity = new SurveyIdEntity();
					JSONObject idJson = sIdArray.getJSONObject(i);
					sIdEntity.setContent_id(idJson.getInt("content_id"));
					sIdList.add(sIdEntity);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		idEntity.setId_list(sIdList);

		ArrayList<SurveyEntity> dataList = new ArrayList<SurveyEntity>();
		if (dataArray != null && dataArray.length() > 0) {
			for (int i = 0; i < dataArray.length(); i++) {
				try {
					JSONObject dataJson = dataArray.getJSONObject(i);
					SurveyEntity entity = parseSurveyJson(dataJson);
					if(entity != null)
						dataList.add(entity);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		idEntity.setData_list(dataList);

		ArrayList<Integer> deletedList = new ArrayList<Integer>();
		if (deletedArray != null && deletedArray.length() > 0) {
			for (int i = 0; i < deletedArray.length(); i++) {
				try {
					int deletedId = deletedArray.getInt(i);
					deletedList.add(deletedId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		idEntity.setDeleted(deletedList);

		ArrayList<SurveyEntity> topList = new ArrayList<SurveyEntity>();
		if (topArray != null && topArray.length() > 0) {
			for (int i = 0; i < topArray.length(); i++) {
				try {
					JSONObject dataJson = topArray.getJSONObject(i);
					SurveyEntity entity = parseSurveyJson(dataJson);
					if(entity != null)
						topList.add(entity);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		idEntity.setTop_survey(topList);
		return idEntity;
	}
	
	/**
	 * Per-jid key under which the fetched-ids marker is stored.
	 */
	private static final String getLocalNoticeKey(String fromJid) {
		return "IF_HAVE_GET_IDS" + fromJid;
	}
	
	/**
	 * Saves top surveys as records and stores their message ids in preferences for loadTopSurveys.
	 * A null or empty list clears the stored ids, so top surveys dropped by the server stop
	 * showing.
	 */
	private static void saveTopSurveys(Context c, String fromJid, ArrayList<SurveyEntity> topList) {
		AppPreferences prefs = new AppPreferences(c);
		if(topList != null && topList.size() > 0) {
			MessageDbUtils.saveRecordsOnly(c, toMessageRecords(fromJid, topList));
			
			// Message ids joined by commas, e.g. 7 and 9 give "7,9". An empty or null list clears the
			// stored value.
			String top_ids = "";
			for (int i = 0; i < topList.size(); i++) {
				SurveyEntity top = topList.get(i);
				top_ids += top.getMessage_id();
				if(i != topList.size() -1) {
					top_ids += ",";
				}
			}
			prefs.setLocalNotice(fromJid, top_ids);
		}
		else {
			prefs.setLocalNotice(fromJid, null);
		}
	}
	
	/**
	 * True once any non-empty value is stored under this jid's key, as markIdsFetched writes.
	 */
	public static boolean hasFetchedIds(Context c, String fromJid) {
		String local_noti = getLocalNoticeKey(fromJid);
		String saved = SyncStateStore.getValue(c, local_noti);
		return !TextUtils.isEmpty(saved);
	}
	
	public static void markIdsFetched(Context c, String fromJid) {
		String local_noti = getLocalNoticeKey(fromJid);
		SyncStateStore.putValue(c, local_noti, "saved");
	}

	/**
	 * Full sync for one jid: no sync time is sent, and everything returned is saved before the
	 * server time is stored.
	 */
	public static SurveyIdListEntity fetchIdList(Context c, String fromJid) throws MBIdException {
		try {
			final ApiResponse apiResponse = ApiClient.requestApi(
					"http://api.example/mobileApi/survey/getIdList",
					ParamMap.create().putString("jid", fromJid));
			if(apiResponse.isError()) {
				throw apiResponse.toResult();
			}
			final SurveyIdListEntity idEntity = parseIdListResponse(apiResponse);
			if ((idEntity.getId_list() != null && idEntity.getId_list().size() > 0)
					|| (idEntity.getData_list() != null && idEntity.getData_list().size() > 0)) {
				// Placeholders are written whenever either list is non-empty, so the jid is also
				// marked as fetched when only full data came back.
				saveSurveyIds(c, fromJid, idEntity.getId_list());// 保存最基础的信息
			}
			// Full records are written after the placeholders.
			MessageDbUtils.saveRecordsOnly(c, toMessageRecords(fromJid, idEntity.getData_list()));// 保存已经获得的完整信息
			// ++++下面处理置顶文章
			saveTopSurveys(c, fromJid, idEntity.getTop_survey());
			
			// The sync time is stored last, so a failure in any earlier step leaves the previous
			// time and the next update asks again from that point.
			SyncStateStore.saveSyncTime(c, fromJid, apiResponse.serverTime);
			return idEntity;
		} catch (MBIdException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new MBIdException(R.string.common_error);
		}
	}

	/**
	 * Returns the surveys whose ids saveTopSurveys stored for this jid, or an empty list when none
	 * are stored.
	 */
	public static ArrayList<SurveyEntity> loadTopSurveys(Context c, String fromJid) {
		AppPreferences appPreferences = new AppPreferences(c);
		String top_news_ids = appPreferences.getLocalNotice(fromJid);
		ArrayList<SurveyEntity> topList = new ArrayList<SurveyEntity>();
		if (!TextUtils.isEmpty(top_news_ids)) {
			// The stored comma-separated ids go straight into the IN clause, so this depends on
			// the format saveTopSurveys writes.
			String sql = "select * from `user_message` where `message_id`in(" + top_news_ids + ")";
			ArrayList<UserMessageRecord> records = RecordDao.findAllBySql(UserMessageRecord.class, c, sql);
			if (records != null && records.size() > 0) {
				for(UserMessageRecord record : records) {
					if (!TextUtils.isEmpty(record.getExtraData())) {
						try {
							SurveyEntity entity = parseRecord(record);
							if (entity != null) {
								// Every entity found here is marked top, whatever its stored
								// is_top value.
								entity.setIs_top(1);
								topList.add(entity);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return topList;
	}
	
	/**
	 * Incremental sync: sends the stored sync time with the update action, then applies new ids,
	 * full data, deletions and top surveys in that order before storing the new server time.
	 */
	public static SurveyIdListEntity updateIdList(Context c, String fromJid) throws MBIdException {
		try {
			String update_time = SyncStateStore.getSyncTime(c, fromJid);
			final ApiResponse apiResponse = ApiClient.requestApi(
					"http://api.example/mobileApi/survey/getIdList",
					ParamMap.create().putString("jid", fromJid)
									.putString("action", "update")
									.putString("update_time", update_time));
			if(apiResponse.isError()) {
				throw apiResponse.toResult();
			}
			final SurveyIdListEntity idEntity = parseIdListResponse(apiResponse);
			// ++++下面处理服务器返回的完整信息还有基础信息
			if ((idEntity.getId_list() != null && idEntity.getId_list().size() > 0)
					|| (idEntity.getData_list() != null && idEntity.getData_list().size() > 0)) {
				saveSurveyIds(c, fromJid, idEntity.getId_list());// 保存最基础的信息
			}
			MessageDbUtils.saveRecordsOnly(c, toMessageRecords(fromJid, idEntity.getData_list()));// 保存已经获得的完整信息

			// ++++下面处理服务器告诉要删除的id
			for (Integer i : idEntity.getDeleted()) {
				// Deleted ids are integers from the server and are turned into message id strings.
				MessageDbUtils.deleteMessageById(c, i + "");
			}
			// ++++下面处理置顶文章
			saveTopSurveys(c, fromJid, idEntity.getTop_survey());
			// Saved only after every step above has succeeded, as in fetchIdList.
			SyncStateStore.saveSyncTime(c, fromJid, apiResponse.serverTime);
			return idEntity;
		} catch (MBIdException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new MBIdException(R.string.common_error);
		}
	}

}
