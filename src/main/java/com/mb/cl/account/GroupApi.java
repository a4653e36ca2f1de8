/*
 * Wraps the group HTTP endpoints: searching groups, refreshing the local group table, checking
 * whether groups are enabled and quitting a group. Each call builds a ParamMap, sends it through
 * ApiClient.requestApi and throws the error response's result. Other unexpected exceptions become
 * an MBIdException carrying R.string.common_error. Search and refresh share parseGroups to turn
 * JSON arrays into GroupRecord objects. The enabled flag is cached in SyncStateStore under
 * "ENABLE_GROUP" and is asked of the server again only after ten minutes, with the check time kept
 * in PreferenceStore.
 */
package com.mb.cl.account;

import android.content.Context;
import android.content.Intent;

import com.kofsoft.mobile.R;
import com.mb.cl.common.ActionNames;
import com.mb.cl.common.MBIdException;
import com.mb.cl.database.DbFactory;
import com.mb.cl.database.DbOpenHelper;
import com.mb.cl.database.RecordDao;
import com.mb.cl.db.entity.GroupRecord;
import com.mb.cl.push2.ContactType;
import com.mb.cl.util.ApiClient;
import com.mb.cl.util.ApiResponse;
import com.mb.cl.util.JsonHelper;
import com.mb.cl.util.LogUtil;
import com.mb.cl.util.ParamMap;
import com.mb.cl.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GroupApi {

	/**
	 * Returns one page of matches without storing them locally; context is not used.
	 */
	public static ArrayList<GroupRecord> searchGroups(Context context,String str, int page, int pageSize) throws MBIdException {
		ApiResponse response;
		JSONArray jsonArray;
		try {
			String url = "http://api.example/api/group/search";
			ParamMap param = ParamMap.create();
			param.putString("keyword", str);		//关键字
			param.putInt("page", page);				//当前页数
			param.putInt("page_size", pageSize);	//每页多少条数据

			response = ApiClient.requestApi(url, param);
			if (response.isError()) {
				throw response.toResult();
			}

			jsonArray = response.jsonArray;
			ArrayList<GroupRecord> list = parseGroups(jsonArray);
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
	 * Builds one GroupRecord per element, reading values through JsonHelper's optStringOrEmpty and
	 * optIntegerOrZero, with userId and createBy set to empty strings. If an element is not a JSON
	 * object, the JSONException ends the loop and only the groups parsed before it are returned.
	 */
	private static ArrayList<GroupRecord> parseGroups(JSONArray jsonArray) {
		ArrayList<GroupRecord> groups = new ArrayList<GroupRecord>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				GroupRecord group = new GroupRecord();
				group.setJid(JsonHelper.optStringOrEmpty(jsonArray.getJSONObject(i), "jid"));
				group.setGroupId(JsonHelper.optIntegerOrZero(jsonArray.getJSONObject(i), "id"));
				group.setName(JsonHelper.optStringOrEmpty(jsonArray.getJSONObject(i), "name"));
				group.setDescription(JsonHelper.optStringOrEmpty(jsonArray.getJSONObject(i), "description"));
				group.setIcon(JsonHelper.optStringOrEmpty(jsonArray.getJSONObject(i), "icon"));
				group.setType(JsonHelper.optStringOrEmpty(jsonArray.getJSONObject(i), "type"));
				group.setCreateTime(JsonHelper.optIntegerOrZero(jsonArray.getJSONObject(i), "create_time"));
				group.setRole(JsonHelper.optIntegerOrZero(jsonArray.getJSONObject(i), "role"));
				group.setStatus(JsonHelper.optIntegerOrZero(jsonArray.getJSONObject(i), "status"));
				group.setCompanyId(JsonHelper.optStringOrEmpty(jsonArray.getJSONObject(i), "company_id"));
				group.setUserId("");
				group.setCreateBy("");
				groups.add(group);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return groups;
	}

	//刷新群列表
	public static void fetchGroupList(Context context) throws MBIdException {
		// The local table is replaced only after a non-error response; otherwise it is left as it
		// was.
		ApiResponse response;
		try {
			String url = "http://api.example/api/group/list";
			response = ApiClient.requestApi(url, ParamMap.create());
			if (response.isError()) {
				throw response.toResult();
			}

			saveGroupList(context, response);
		} catch (MBIdException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new MBIdException(R.string.common_error);
		}
	}

	/**
	 * Replaces all stored groups in one transaction held under RecordDao.LOCK, skipping rows with
	 * status 0, e.g. statuses 1, 0, 2 store two groups. If anything throws, the transaction ends
	 * without being marked successful, and no cache reset or broadcast follows.
	 */
	private static void saveGroupList(Context context,ApiResponse response) {
		ArrayList<GroupRecord> groups = parseGroups(response.jsonArray);

		boolean ok = true;
		synchronized (RecordDao.LOCK) {
			DbOpenHelper helper = DbFactory.open(context);
			try {
				helper.acquireWritable().beginTransaction();
				RecordDao.deleteAllRows(context, new GroupRecord(), helper);
				for (GroupRecord e : groups) {
					if (e.getStatus() != 0) {
						e.insert(helper);
					}
				}
				helper.acquireWritable().setTransactionSuccessful();

			} catch (Exception e1) {
				e1.printStackTrace();
				ok = false;
			} finally {
				helper.acquireWritable().endTransaction();
				helper.close();
			}
		}

		if (ok) {
			JidCache.getInstance(context).resetData(ContactType.GROUP);
			context.sendBroadcast(new Intent(ActionNames.groupChanged));
			LogUtil.logDebug("Broadcast", "sendOrderedBroadcast GROUP_CHANGED");
		}
	}

	public static List<GroupRecord> loadGroups(Context context) {
		return RecordDao.findAll(GroupRecord.class, context);
	}

	/**
	 * A group_disable value of 0 means enabled and any other value means disabled. The check time
	 * is saved after a non-error response even if reading group_disable then fails; on any failure
	 * the cached flag decides.
	 */
	public static boolean isGroupEnabled(Context context) {
		long last = PreferenceStore.getLastCheckGroupEnableTime(context);
		long limit = 10 * 60 * 1000;
		boolean ret = true;

		//距上次检测超过10分钟时才重新向服务器查询
		if (System.currentTimeMillis() - last > limit) {
			try {
				final String url = "http://api.example/api/group/getCompanyGroupStatus";
				ApiResponse res = ApiClient.requestApi(url, ParamMap.create());
				if (res.isError()) {
					throw res.toResult();
				}
				PreferenceStore.saveLastCheckGroupEnableTime(context);
				int flag = res.json.getInt("group_disable");
				// Stored as text, e.g. 1 becomes "1", which isGroupEnabledCached parses back.
				SyncStateStore.putValue(context, "ENABLE_GROUP", flag + "");
				ret = flag == 0;
			} catch (Exception e) {
				e.printStackTrace();
				ret = isGroupEnabledCached(context);
			}
		} else {
			ret = isGroupEnabledCached(context);
		}
		return ret;

	}

	/**
	 * Defaults to "0", so groups count as enabled before any server check.
	 */
	public static boolean isGroupEnabledCached(Context context) {
		int flag = Integer.parseInt(SyncStateStore.getValue(context, "ENABLE_GROUP", "0"));
		return flag == 0;
	}

	/**
	 * Strips "g_" from a JID such as "g_123" to send group id 123. After the server accepts, it
	 * drops the JID from the cache, clears its sync flag and deletes its messages and group
	 * messages. A non-numeric remainder fails with common_error before any request.
	 */
	public static void quitGroup(Context context, String jid) throws MBIdException {
		try {
			String groupId = jid.replace("g_", "");
			int id = Integer.parseInt(groupId);

			final String url = "http://api.example/api/group/quit";
			ParamMap param = ParamMap.create();
			param.putInt("group_id", id);
			ApiResponse res = ApiClient.requestApi(url, param);
			if (res.isError()) {
				throw res.toResult();
			}
			JidCache.getInstance(context).removeEntry(jid);
			SyncStateStore.clearIdsFlag(context, jid);
			MessageDbUtils.deleteMessagesByJid(context, jid);
			MessageDbUtils.deleteGroupMessagesByJid(context, jid);
		} catch (MBIdException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new MBIdException(R.string.common_error);
		}
	}
}
