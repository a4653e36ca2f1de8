/*
 * Handles group bulletins, stored locally as push-type rows in user_message with each bulletin's
 * JSON kept as extra data. fetchBulletins downloads a page, parses it and saves it through
 * MessageDbUtils, and an "update" request also records the server time. loadLocalBulletins reads a
 * page back, parses each row's JSON and refreshes like and comment counts from the server.
 * postBulletin and deleteBulletin each send one request. Parse failures are printed, and the
 * affected item is skipped or left partly filled.
 */
package com.mb.cl.account;

import android.content.Context;

import com.kofsoft.mobile.R;
import com.mb.cl.bizmodel.GroupBulletinEntity;
import com.mb.cl.common.MBCodeException;
import com.mb.cl.common.MBIdException;
import com.mb.cl.database.RecordDao;
import com.mb.cl.db.entity.UserMessageRecord;
import com.mb.cl.db.entity.UserMessageTable;
import com.mb.cl.util.ApiClient;
import com.mb.cl.util.ApiResponse;
import com.mb.cl.util.JsonHelper;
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

public class GroupNewsHelper {
	/**
	 * Maps a bulletin to a received push message of the current user: the summary becomes the
	 * content, push time the update time, and the whole entity JSON the extra data that
	 * parseRecord later reads back.
	 */
	private static UserMessageRecord toMessageRecord(String jid,GroupBulletinEntity entity) {
		UserMessageRecord record = new UserMessageRecord();
		record.setMessageId(entity.getMessageId());
		record.setDirectionType(MessageDirection.RECEIVE.getValue());
		record.setJid(jid);
		record.setJidType(ChatType.PUSH.getValue());
		record.setType(ContentType.MIX.getValue());
		record.setUserId(""+AccountManager.getCurrentUser().getUserId());
		record.setContent(entity.getSummary());
		record.setUpdateTime(entity.getPush_time());
		record.setExtraData(entity.toJson());
		record.setTitle(entity.getTitle());
		record.setStatus(SendStatus.SUCCESS.getValue());
		record.setIsFav(0);
		return record;
	}

	/**
	 * If a key is missing, the JSONException stops parsing and the entity is returned with only
	 * the fields set before it, so the result is never null. The jid type comes from the row
	 * rather than the JSON.
	 */
	private static GroupBulletinEntity parseRecord(UserMessageRecord record) {
		String json = record.getExtraData();

		GroupBulletinEntity entity = new GroupBulletinEntity();
		try {
			JSONObject jsonObject = new JSONObject(json);

			entity.setMessageId(record.getMessageId());
			entity.setData_id(jsonObject.getInt("data_id"));
			entity.setData_type(jsonObject.getInt("data_type"));
			entity.setPush_time(jsonObject.getLong("push_time"));
			entity.setSummary(jsonObject.getString("summary"));
			entity.setTitle(jsonObject.getString("title"));
			entity.setType(jsonObject.getString("type"));
			JSONArray jsonArray = jsonObject.getJSONArray("thumb");
			ArrayList<String> thumbs = new ArrayList<String>();
			for(int i = 0 ;i < jsonArray.length();i++)
			{
				thumbs.add(jsonArray.getString(i));
			}
			entity.setThumb(thumbs);
			entity.setCreate_time(jsonObject.getInt("create_time"));
			entity.setIs_important(jsonObject.getInt("is_important"));
			entity.setIs_top(jsonObject.getInt("is_top"));
			entity.setJid_type(""+record.getJidType());
			entity.setLike(jsonObject.getInt("like"));
			entity.setComment(jsonObject.getInt("comment"));
			entity.setStatus(jsonObject.getInt("status"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return entity;
	}

	/**
	 * Returns up to pageSize bulletins for the JID, newest first, after skipping offset rows, e.g.
	 * offset 20 and pageSize 10 give the 21st to 30th newest. If the count refresh fails, the
	 * counts parsed from stored JSON remain.
	 */
	public static ArrayList<GroupBulletinEntity> loadLocalBulletins(Context context,String jid, int offset, int pageSize) {
		ArrayList<GroupBulletinEntity> list = new ArrayList<GroupBulletinEntity>();

		// 转义单引号，避免拼接SQL时被注入
		String safeJid = jid == null ? null : jid.replace("'", "''");
		// SQLite's "limit a,b" form takes the offset first and the row count second.
		String query = "select * from user_message"
				+ " where jid='" + safeJid
				+ "' and jid_type = " + "'" + ChatType.PUSH.getValue() + "'"
				+ " order by " + UserMessageTable.updateTimeColumn + " desc limit " + offset + "," + pageSize;

		List<UserMessageRecord> records = RecordDao.findAllBySql(UserMessageRecord.class,
				context, query);

		for (UserMessageRecord record : records) {
			try {
				GroupBulletinEntity entity = parseRecord(record);
				if (null != entity) {
					list.add(entity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		try {
			fetchActionCounts(list);
		} catch (MBIdException e) {
			e.printStackTrace();
		}
		return list;
	}

	//拉取群公告并保存到本地
	public static ArrayList<GroupBulletinEntity> fetchBulletins(Context context,String jid, String action,
																String datetime, int pageSize) throws MBIdException {
		// The bulletins are saved before the sync time is written, so a failure in between leaves
		// rows saved with the old sync point.
		try {
			final String url = "http://api.example/api/groupNews/list";
			ParamMap param = ParamMap.create();
			param.putString("jid", jid);
			param.putString("action",action);
			param.putString("datetime", datetime);
			param.putInt("page_size", pageSize);
			ApiResponse res = ApiClient.requestApi(url, param);
			if (res.isError()) {
				throw res.toResult();
			}

			ArrayList<GroupBulletinEntity> list = parseBulletinList(res);
			saveBulletins(context, jid, list);

			//拉取数据成功，保存标记
			if(action.equals("update"))
				SyncStateStore.saveSyncTime(context, jid, res.serverTime);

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
	 * An element that fails to parse is skipped and the rest are kept. Push time is create_time in
	 * seconds times 1000, e.g. 1500 becomes 1500000 ms, and the long literal keeps the product
	 * from overflowing int.
	 */
	private static ArrayList<GroupBulletinEntity> parseBulletinList(ApiResponse res) {
		ArrayList<GroupBulletinEntity> list = new ArrayList<GroupBulletinEntity>();
		for(int i = 0;i < res.jsonArray.length();i++)
		{
			try {
				JSONObject object = (JSONObject) res.jsonArray.get(i);
				GroupBulletinEntity entity = new GroupBulletinEntity();
				entity.setMessageId(object.getString("content_id"));
				entity.setData_id(object.getInt("data_id"));
				entity.setCreate_time(object.getInt("create_time"));
				entity.setData_type(object.getInt("data_type"));
				entity.setIs_important(object.getInt("is_important"));
				entity.setIs_top(object.getInt("is_top"));
				entity.setJid_type(ChatType.PUSH.getValue() + "");
				entity.setPush_time(object.getInt("create_time") * 1000l);
				entity.setSummary(object.getString("summary"));
				entity.setTitle(object.getString("title"));
				JSONArray jsonArray = object.getJSONArray("thumb");
				ArrayList<String> thumbslist = new ArrayList<String>();
				for(int j = 0 ; j < jsonArray.length();j++)
					thumbslist.add(jsonArray.getString(j));
				entity.setThumb(thumbslist);
				entity.setLike(object.getInt("like"));
				entity.setComment(object.getInt("comment"));
				entity.setStatus(object.getInt("status"));
				list.add(entity);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}


		return list;
	}

	/**
	 * Each bulletin's counts are read from the object keyed by its data id as text, e.g. "42",
	 * using optIntegerOrZero. The list is updated in place and also returned.
	 */
	public static ArrayList<GroupBulletinEntity> applyLikeAndComments(ApiResponse response,
																	  ArrayList<GroupBulletinEntity> bulletins) {
		JSONObject json = response.json;

		for (GroupBulletinEntity bulletin : bulletins) {
			JSONObject obj = JsonHelper.optJSONObject(json, bulletin.getData_id() + "");
			int like = JsonHelper.optIntegerOrZero(obj, "like");
			int comment = JsonHelper.optIntegerOrZero(obj, "comment");
			bulletin.setLike(like);
			bulletin.setComment(comment);
		}
		return bulletins;
	}

	private static List<UserMessageRecord> toBulletinMessages(String jid,ArrayList<GroupBulletinEntity> bulletins) {
		List<UserMessageRecord> records = new ArrayList<UserMessageRecord>();
		for (GroupBulletinEntity bulletin : bulletins) {
			records.add(toMessageRecord(jid,bulletin));
		}
		return records;
	}

	/**
	 * Builds the images parameter by hand: each path is added with a leading comma and "[," is
	 * then trimmed, so "a" and "b" give ["a","b"]. With no images it sends an empty string.
	 */
	public static void postBulletin(int groupId,String title,String content,ArrayList<String> img) throws MBCodeException {
		try {
			String urlStr = "http://api.example/api/groupNews/post";

			String thumbString = "";
			if(null != img && img.size() > 0)
			{
				thumbString = "[";
				for(int i = 0 ; i <img.size();i++)
				{
					thumbString += ",\"" + img.get(i) + "\"";
				}
				thumbString += "]";
				thumbString = thumbString.replace("[,","[");
			}
			ParamMap param = ParamMap.create();
			param.putInt("group_id", groupId);
			param.putString("title", title);
			param.putString("content", content);
			param.putString("images",thumbString);
			ApiResponse res = ApiClient.requestApi(urlStr, param);
			if (res.isError()) {
				throw res.toResult();
			}
		} catch (MBIdException e) {
			e.printStackTrace();
			throw e;
		}
	}

	private static void saveBulletins(Context context, String jid,
									  ArrayList<GroupBulletinEntity> bulletins) {


		MessageDbUtils.saveRecordsOnly(context, toBulletinMessages(jid,bulletins));
	}

	/**
	 * Strips "g_" from the JID to get the group id, sent as text with the content id. No local row
	 * is deleted here.
	 */
	public static void deleteBulletin(String jid,String contentId) throws MBCodeException {
		try {
			String id = jid.replace("g_", "");
			String urlStr = "http://api.example/api/groupNews/delete";

			ParamMap param = ParamMap.create();
			param.putString("group_id", id);
			param.putString("content_id", contentId);

			ApiResponse res = ApiClient.requestApi(urlStr, param);
			if (res.isError()) {
				throw res.toResult();
			}
		} catch (MBIdException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Sends all data ids as one bracketed string, e.g. ids 7 and 9 give "[7,9]" after trimming
	 * "[,". An empty list sends no request and leaves the counts unchanged.
	 */
	public static void fetchActionCounts(ArrayList<GroupBulletinEntity> list) throws MBIdException {
		try {
			String objIds = "[";
			int count = 0;
			for(int i = 0; i < list.size();i++) {
				GroupBulletinEntity bulletin = list.get(i);

				objIds += ",";
				objIds += bulletin.getData_id();
				count++;
			}
			objIds += "]";
			if (count != 0) {
				objIds = objIds.replace("[,","[");

				String url = "http://api.example/api/objAction/GetObjActionsCount";

				ParamMap param = ParamMap.create();
				param.putString("obj_type", "gnews");
				param.putString("obj_ids", objIds);

				ApiResponse res = ApiClient.requestApi(url, param);
				if (res.isError()) {
					throw res.toResult();
				}
				applyLikeAndComments(res, list);
			}
		} catch (MBIdException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new MBIdException(R.string.common_error);
		}
	}
}
