/*
 * Wraps the group endpoints of the chat API and mirrors their results into the local group-member
 * table. Each server call follows one pattern: an error response becomes the MBIdException from
 * toResult and is rethrown, and any other exception becomes MBIdException(common_error).
 * syncGroupMembers fetches members changed since a per-group timestamp kept in SyncStateStore, and
 * saveGroupMembers parses and upserts them in one transaction. setMemberGag and removeMember
 * change the local member status only after the server accepts the change. Member status drives
 * getActiveGroupMembers, which skips rows whose status is 0.
 */
package com.mb.cl.account;

import android.content.Context;

import com.kofsoft.mobile.R;
import com.mb.cl.bizmodel.NewFriendEntity;
import com.mb.cl.bizmodel.SearchUserEntity;
import com.mb.cl.bizmodel.SearchUserResultEntity;
import com.mb.cl.common.MBIdException;
import com.mb.cl.database.DbFactory;
import com.mb.cl.database.DbOpenHelper;
import com.mb.cl.database.RecordDao;
import com.mb.cl.db.entity.ContactRecord;
import com.mb.cl.db.entity.GroupMemberRecord;
import com.mb.cl.db.entity.GroupMemberSchema;
import com.mb.cl.util.ApiClient;
import com.mb.cl.util.ApiResponse;
import com.mb.cl.util.JsonHelper;
import com.mb.cl.util.ParamMap;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupService {

	/**
	 * Looks up a single member row by user id and group id, both quoted as text. It returns the
	 * first match, or null when there is none.
	 */
	public static GroupMemberRecord findGroupMember(Context context,
			String groupId, String userId) {
		ArrayList<GroupMemberRecord> result = RecordDao
				.findAllBySql(
						GroupMemberRecord.class,
						context,
						"select * from " + GroupMemberSchema.TABLE_NAME
								+ " where " + GroupMemberSchema.USER_ID
								+ " = '" + escapeSql(userId) + "' and "
								+ GroupMemberSchema.GROUP_ID + " = '"
								+ escapeSql(groupId) + "';");
		return result.size() > 0 ? result.get(0) : null;
	}

	/**
	 * 转义SQL字符串中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubles each single quote so the value stays inside its SQL string literal, for example
		// O'Neil becomes O''Neil.
		return value == null ? null : value.replace("'", "''");
	}

	/***
	 * 添加群成员时搜索好友
	 */
	public static SearchUserResultEntity searchUsers(Context context, int gid,
			String keyword, int pageSize, int page) throws MBIdException {
		try {
			ApiResponse response = ApiClient
					.requestApi(
							"http://chat.example/api/group/searchUser",
							ParamMap.create().putInt("page", page)
									.putInt("page_size", pageSize)
									.putString("keyword", keyword)
									.putInt("gid", gid));
			if (!response.isError()) {
				return parseSearchResult(response);
			} else {
				throw response.toResult();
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
	 * The try sits inside the loop, so a malformed entry is skipped and the others are still
	 * returned. total_page falls back to 0 when absent. Every parsed user gets f_status "0".
	 */
	private static SearchUserResultEntity parseSearchResult(ApiResponse response) {
		JSONObject json = response.json;
		int total_page = JsonHelper.optIntegerOrZero(json, "total_page");
		JSONArray array = JsonHelper.optJSONArray(json, "user_list");
		ArrayList<SearchUserEntity> rs = new ArrayList<SearchUserEntity>();
		for (int i = 0; i < array.length(); i++) {
			try {
				SearchUserEntity user = new SearchUserEntity();
				JSONObject obj = array.getJSONObject(i);
				user.setUserId(JsonHelper.optIntegerOrZero(obj, "user_id"));
				user.setRealname(JsonHelper.optStringOrEmpty(obj, "realname"));
				user.setAvatar(JsonHelper.optStringOrEmpty(obj, "avatar"));
				user.setF_status("0");
				rs.add(user);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		SearchUserResultEntity ret = new SearchUserResultEntity();
		ret.setUserList(rs);
		ret.setTotalPage(total_page);
		return ret;
	}

	/***
	 * 同意加群请求
	 */
	public static String acceptGroupRequest(Context context,
			NewFriendEntity newFriendModel) throws MBIdException {
		try {
			// On success the group list is refetched first, then the request message is rewritten
			// as accepted (data_type 2) and saved. An exception from either follow-up step goes
			// through the same catch blocks as a failed request.
			ApiResponse response = ApiClient.requestApi("http://chat.example/api/group/requestAccept",
					ParamMap.create()
							.putInt("user_id", newFriendModel.getUser_id())
							.putInt("gid", newFriendModel.getGroup_id()));
			if (!response.isError()) {
				GroupApi.fetchGroupList(context);
				newFriendModel.setData_type(2);
				newFriendModel.setTitle("已同意申请");
				newFriendModel.resetUserMessage();
				MessageDbUtils.saveMessage(context,
						newFriendModel.getUserMessageEntity());
				return response.message;
			} else {
				throw response.toResult();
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
	 * 对接口返回的json串进行解析
	 */
	private static ArrayList<GroupMemberRecord> parseGroupMembers(int groupid,
			JSONArray jsonArr) {
		ArrayList<GroupMemberRecord> grouplist = new ArrayList<GroupMemberRecord>();
		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				GroupMemberRecord gm = new GroupMemberRecord();
				gm.setUserId(JsonHelper.optStringOrEmpty(jsonArr
						.getJSONObject(i), "user_id"));
				gm.setUserName(JsonHelper.optStringOrEmpty(jsonArr
						.getJSONObject(i), "realname"));
				gm.setNickname(JsonHelper.optStringOrEmpty(jsonArr
						.getJSONObject(i), "realname"));
				gm.setAvatar(JsonHelper.optStringOrEmpty(
						jsonArr.getJSONObject(i), "avatar"));
				gm.setUserType(""
						+ JsonHelper.optIntegerOrZero(
								jsonArr.getJSONObject(i), "role"));
				gm.setGroupId(groupid);
				gm.setStatus(JsonHelper.optIntegerOrZero(jsonArr
						.getJSONObject(i), "status"));
				if (gm.getStatus() == 1) {
					int gag = JsonHelper.optIntegerOrZero(jsonArr
							.getJSONObject(i), "is_gag");
					if (gag == 1) {
						gm.setStatus(2);
					}
				}
				grouplist.add(gm);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return grouplist;
	}

	/***
	 * 同步群成员
	 */
	public static void syncGroupMembers(Context context, int groupid)
			throws MBIdException {
		// The sync key is per group, for example GroupMemberUpdateTime7 for group 7. The stored
		// value is sent as update_time so the server can return only changed members.
		String valueStr = "GroupMemberUpdateTime" + groupid;
		String update_time = SyncStateStore.getValue(context, valueStr);
		try {
			ApiResponse response = ApiClient.requestApi("http://chat.example/api/group/members",
					ParamMap.create().putString("update_time", update_time)
							.putInt("gid", groupid));
			if (!response.isError()) {
				saveGroupMembers(context, response, groupid);
				// The server time is stored only after saveGroupMembers returns. If saving fails,
				// the next sync sends the old update_time again. A RuntimeException from
				// saveGroupMembers reaches the generic catch and becomes common_error.
				SyncStateStore.putValue(context, valueStr, response.serverTime
						+ "");
			} else {
				throw response.toResult();
			}
		} catch (MBIdException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new MBIdException(R.string.common_error);
		}
	}

	/***
	 * 设置禁言
	 */
	public static void setMemberGag(Context context, int groupid,
			int memberid, boolean gagOn) throws MBIdException {
		// The defaults mean ungag: switch 0 on the server and local status 1. gagOn changes them
		// to switch 1 and status 2, the same status parseGroupMembers gives a gagged active
		// member.
		int flag = 0;
		int gag = 1;
		try {
			if (gagOn) {
				flag = 1;
				gag = 2;
			}
			ApiResponse response = ApiClient.requestApi("http://chat.example/api/group/gaguser",
					ParamMap.create().putInt("group_id", groupid)
							.putInt("user_id", memberid).putInt("switch", flag));
			if (!response.isError()) {
				DbOpenHelper helper = new DbOpenHelper(context);
				// Exceptions here are printed and not rethrown. Without setTransactionSuccessful,
				// endTransaction rolls the local change back while the server call has already
				// succeeded.
				try {
					helper.acquireWritable().beginTransaction();
					GroupMemberRecord ugm = RecordDao
							.findFirst(GroupMemberRecord.class, helper,
									"select * from "
											+ GroupMemberSchema.TABLE_NAME
											+ " where "
											+ GroupMemberSchema.GROUP_ID
											+ " = '" + groupid + "' and "
											+ GroupMemberSchema.USER_ID
											+ " = '" + memberid + "';");
					ugm.setStatus(gag);
					ugm.update(helper);
					helper.acquireWritable().setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					helper.acquireWritable().endTransaction();
					helper.close();
				}

			} else {
				throw response.toResult();
			}
		} catch (MBIdException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new MBIdException(R.string.common_error);
		}
	}

	/***
	 * 插入群成员
	 */
	private static void saveGroupMembers(Context context, ApiResponse response,
			int groupid) {
		ArrayList<GroupMemberRecord> grouplists = parseGroupMembers(groupid,
				response.jsonArray);
		synchronized (RecordDao.LOCK) {
			DbOpenHelper helper = DbFactory.open(context);
			try {
				helper.acquireWritable().beginTransaction();
				for (GroupMemberRecord ugm : grouplists) {
					int tempgroupid = ugm.getGroupId();
					GroupMemberRecord member = RecordDao
							.findFirst(
									GroupMemberRecord.class,
									helper,
									"select * from "
											+ GroupMemberSchema.TABLE_NAME
											+ " where "
											+ GroupMemberSchema.GROUP_ID
											+ " = '" + tempgroupid + "' and "
											+ GroupMemberSchema.USER_ID
											+ " = '" + escapeSql(ugm.getUserId()) + "';");
					if (member == null) {
						ugm.insert(helper);
					} else {
						ugm.update(helper);
					}
				}
				helper.acquireWritable().setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			} finally {
				helper.acquireWritable().endTransaction();
				helper.close();
			}
		}

	}

	/**
	 * 批量添加群成员
	 */
	public static void addMembers(Context context, String useridList, int groupId)
			throws MBIdException {
		try {
			ApiResponse response = ApiClient.requestApi("http://chat.example/api/group/addMember",
					ParamMap.create().putString("uid_list", useridList)
							.putInt("gid", groupId));
			if (response.isError()) {
				throw response.toResult();
			}
		} catch (MBIdException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new MBIdException(R.string.common_error);
		}
	}

	/***
	 * 新建一个群成员实体，包含status字段，其他字段由联系人赋值
	 */
	public static boolean insertMemberFromContact(Context ct, String groupid,
			ContactRecord contact, boolean isgag) {
		boolean flag = false;
		try {
			GroupMemberRecord groupMember = new GroupMemberRecord();
			groupMember.setAvatar(contact.getAvatar());
			groupMember.setGroupId(Integer.parseInt(groupid));
			groupMember.setNickname(contact.getName());
			groupMember.setUserId(contact.getUserId() + "");
			groupMember.setUserName(contact.getRealname());
			groupMember.setUserType("0");
			if (isgag) {
				groupMember.setStatus(0);
			} else {
				groupMember.setStatus(1);
			}
			groupMember.delete(ct);
			groupMember.insert(ct);
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/***
	 * 拒绝入群申请
	 */
	public static String refuseGroupRequest(Context context,
			NewFriendEntity newFriendModel) throws MBIdException {
		try {
			// On success the request message is rewritten as refused (data_type 3) and saved.
			// Unlike acceptGroupRequest, the group list is not refetched.
			ApiResponse response = ApiClient.requestApi("http://chat.example/api/group/requestRefuse",
					ParamMap.create()
							.putInt("user_id", newFriendModel.getUser_id())
							.putInt("gid", newFriendModel.getGroup_id()));
			if (!response.isError()) {
				newFriendModel.setData_type(3);
				newFriendModel.setTitle("已拒绝申请");
				newFriendModel.resetUserMessage();
				MessageDbUtils.saveMessage(context,
						newFriendModel.getUserMessageEntity());
				return response.message;
			} else {
				throw response.toResult();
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
	 * 获得状态不为0的群成员
	 * 
	 * @return 群成员集合
	 */
	public static ArrayList<GroupMemberRecord> getActiveGroupMembers(
			Context context, int groupId) {
		// Status is compared as the text '0', so members with status 1 or 2 are both returned.
		ArrayList<GroupMemberRecord> contactList = RecordDao
				.findAllBySql(
						GroupMemberRecord.class,
						context,
						"select * from " + GroupMemberSchema.TABLE_NAME
								+ " where " + GroupMemberSchema.GROUP_ID
								+ " = '" + groupId + "' and "
								+ GroupMemberSchema.STATUS + "!='0';");
		return contactList;
	}

	/**
	 * 踢出群成员
	 */
	public static void removeMember(Context context, String userId, int groupId)
			throws MBIdException {
		try {
			ApiResponse response = ApiClient.requestApi("http://chat.example/api/group/deleteMember",
					ParamMap.create().putString("user_id", userId)
							.putInt("gid", groupId));
			if (response.isError()) {
				throw response.toResult();
			} else {
				// A removed member's row is kept with status 0 instead of being deleted, which
				// drops it from getActiveGroupMembers. The probe record carries only the group id
				// and user id used to find the row. Failures inside this block are printed and the
				// transaction rolls back.
				DbOpenHelper helper = DbFactory.open(context);
				try {
					helper.acquireWritable().beginTransaction();
					GroupMemberRecord member = new GroupMemberRecord();
					member.setGroupId(groupId);
					member.setUserId(userId);
					member = RecordDao.findAllByRecord(GroupMemberRecord.class, helper, member).get(0);
					member.setStatus(0);
					member.update(helper);
					helper.acquireWritable().setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					helper.acquireWritable().endTransaction();
					helper.close();
				}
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
	 * 申请加群
	 */
	public static String requestJoinGroup(Context ctx, int groupId)
			throws MBIdException {
		// Only sends the join request and returns the server's message. No local data changes.
		try {
			ApiResponse response = ApiClient.requestApi("http://chat.example/api/group/requestJoin",
					ParamMap.create().putInt("gid", groupId));
			if (!response.isError()) {
				return response.message;
			} else {
				throw response.toResult();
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
