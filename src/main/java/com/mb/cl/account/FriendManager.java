/*
 * Keeps the local contact and hotline tables and the in-memory JidCache in step with the friend
 * API, and handles friend requests stored as user messages. updateFriendList sends the last stored
 * server time and hands the reply to syncContacts. syncContacts upserts and deletes rows in one
 * transaction, resets the cache and broadcasts the change. Accepting a request refreshes the
 * friend list before rewriting the request message. Deleting a friend clears that user's messages
 * and cache entry only after the server confirms, and loadNewFriendEntities removes repeated
 * requests from user_message while reading them.
 */
package com.mb.cl.account;

import android.content.Context;
import android.content.Intent;

import com.kofsoft.mobile.R;
import com.mb.cl.bizmodel.NewFriendEntity;
import com.mb.cl.common.ActionNames;
import com.mb.cl.common.MBIdException;
import com.mb.cl.push2.ContactType;
import com.mb.cl.database.DbFactory;
import com.mb.cl.database.DbOpenHelper;
import com.mb.cl.database.RecordDao;
import com.mb.cl.db.entity.ContactRecord;
import com.mb.cl.db.entity.ContactSchema;
import com.mb.cl.db.entity.HotlineRecord;
import com.mb.cl.db.entity.UserMessageRecord;
import com.mb.cl.db.entity.UserMessageTable;
import com.mb.cl.util.Analytics;
import com.mb.cl.util.ApiClient;
import com.mb.cl.util.ApiResponse;
import com.mb.cl.util.JsonHelper;
import com.mb.cl.util.LogUtil;
import com.mb.cl.util.ParamMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友管理器
 */
public class FriendManager
{
    /**
     * 通过API向服务器获取好友列表，并将获取到的好友列表同步到本地数据库
     * @param context 全局应用程序Context
     */
    public static void updateFriendList(Context context)
    throws MBIdException
    {
        String syncTime = SyncStateStore.getValue(context, "ContactUpdateTime");  // 上次同步时好友列表的请求时间
        try {
            ParamMap params = ParamMap.create().putString("update_time", syncTime);
            ApiResponse ret = ApiClient.requestApi("http://api.example/appApi/friend/list", params);
            if (ret.isError())
                throw ret.toResult();

            int count = syncContacts(context, ret);
            // The stored time only moves when the response carried records, so an empty reply
            // sends the same update_time next time. The value saved is ret.serverTime.
            if (count > 0)
                SyncStateStore.putValue(context, "ContactUpdateTime", ret.serverTime + "");
        }
        catch (MBIdException mbide) { throw mbide; }
        catch (Exception e) {
            // Reached for any failure other than MBIdException, including the RuntimeException
            // that syncContacts throws after a failed transaction. The stored sync time is then
            // left unchanged.
            e.printStackTrace();
            throw new MBIdException(R.string.common_error);
        }
    }

    /**
     * Only asks the server to add the user; the local contact table changes on a later
     * updateFriendList.
     */
    public static void addFriend(Context context, int userId)
    throws MBIdException
    {
        try {
            ParamMap params = ParamMap.create().putInt("user_id", userId);
            ApiResponse ret = ApiClient.requestApi("http://api.example/appApi/friend/add", params);
            if (ret.isError())
                throw ret.toResult();
        }
        catch (MBIdException mbide) {
            mbide.printStackTrace();
            throw mbide;
        }
        catch (Exception e) { throw new MBIdException(R.string.common_error); }
    }

    /**
     * 判断某人是否已经是好友
     * @param context 全局应用程序Context
     * @param userId 目标用户ID
     * @return boolean true表示已经是好友；false表示不是好友
     */
    public static boolean isFriend(Context context, int userId) {
        // A user counts as a friend when JidCache holds an entry under the id written as a decimal
        // string, so the answer follows the cache rather than a database read.
        return JidCache.getInstance(context).getByJid(userId + "") != null;
    }

    /**
     * 通过API向服务器发送同意好友请求的指令，并确认数据库中好友表的同步
     * @param context 全局应用程序Context
     */
    public static void acceptFriendRequest(Context context, NewFriendEntity newFreindEntity)
    throws MBIdException
    {
        try {
            // The id sent is the entity's data id, which toNewFriendEntity fills only for the
            // friend module.
            ParamMap params = ParamMap.create().putInt("user_id", newFreindEntity.getData_id());
            ApiResponse ret = ApiClient.requestApi("http://api.example/appApi/friend/RequestAccept", params);
            if (ret.isError())
                throw ret.toResult();

            // The friend list is refreshed before the message is rewritten. If the refresh throws,
            // the request message keeps its old type and title although the server has already
            // accepted it.
            updateFriendList(context);
            // Type 2 marks an accepted request (refuseFriendRequest uses 3). resetUserMessage runs
            // after the type and title change and before the message is saved.
            newFreindEntity.setData_type(2);
            newFreindEntity.setTitle("添加好友成功");
            newFreindEntity.resetUserMessage();
            MessageDbUtils.saveMessage(context, newFreindEntity.getUserMessageEntity());
        }
        catch (MBIdException mbide) { mbide.printStackTrace(); throw mbide; }
        catch (Exception e) { throw new MBIdException(R.string.common_error); }
    }
    /**
     * 通过API向服务器发送拒绝好友请求的指令
     * @param context 全局应用程序Context
     * @param newFriendEntity 待拒绝的好友请求
     */
    public static void refuseFriendRequest(Context context, NewFriendEntity newFriendEntity)
    throws MBIdException
    {
        try {
            ParamMap params = ParamMap.create().putInt("user_id", newFriendEntity.getData_id());
            ApiResponse ret = ApiClient.requestApi("http://api.example/appApi/friend/requestRefuse", params);
            if (ret.isError())
                throw ret.toResult();

            // Unlike acceptance, refusing does not refresh the friend list.
            newFriendEntity.setData_type(3);
            newFriendEntity.setTitle("已拒绝加为好友");
            newFriendEntity.resetUserMessage();
            MessageDbUtils.saveMessage(context, newFriendEntity.getUserMessageEntity());
        }
        catch (MBIdException mbide) { mbide.printStackTrace(); throw mbide; }
        catch (Exception e) { throw new MBIdException(R.string.common_error); }
    }

    public static void deleteFriend(Context context, String userId)
    throws MBIdException
    {
        try {
            // The same id is the jid for clearing chat and group messages and the JidCache key;
            // all three steps run only after the server confirms the delete.
            ParamMap params = ParamMap.create().putString("user_id", userId);
            ApiResponse ret = ApiClient.requestApi("http://api.example/appApi/friend/delete", params);
            if (ret.isError())
                throw ret.toResult();

            MessageDbUtils.deleteMessagesByJid(context, userId);
            MessageDbUtils.deleteGroupMessagesByJid(context, userId);
            JidCache.getInstance(context).removeEntry(userId);
        }
        catch (MBIdException mbide) { throw mbide; }
        catch (Exception e) { throw new MBIdException(R.string.common_error); }
    }

    /**
     * 解析来自服务器的联系人及热线信息列表，并将新增或更新的记录保存到本地数据库，
     * 以及将需要删除的联系人记录从本地数据库里删除
     * 同时，还将重置内存中的Jid列表
     * @param context 全局应用程序Context
     * @param apiRet  通过API向服务器发送请求返回的结果
     * @return int 从服务器上得到的记录条数
     */

    private static int syncContacts(Context context, ApiResponse apiRet)
    {
        // The three arrays are parsed separately, and the sizes of the parsed friend, deleted-id
        // and hotline lists add up to the return value.
        JSONArray friendArray  = JsonHelper.optJSONArray(apiRet.json, "friend_list");
        JSONArray deletedArray = JsonHelper.optJSONArray(apiRet.json, "deleted_uids");
        JSONArray hotArray     = JsonHelper.optJSONArray(apiRet.json, "hotline_list");

        // The value of group_disable is stored under ENABLE_GROUP on every call. The previous
        // stored value (default "0") is kept so that a change can still be broadcast when no
        // records arrived.
        int enableChatroom = JsonHelper.optIntegerOrZero(apiRet.json, "group_disable");
        int beforEnableChatroom = Integer.parseInt(
                SyncStateStore.getValue(context, "ENABLE_GROUP", "0"));
        SyncStateStore.putValue(context, "ENABLE_GROUP", enableChatroom + "");

        ArrayList<ContactRecord> friendRecords = parseFriends(friendArray);
        ArrayList<Integer> deletedRecords = parseDeletedUids(deletedArray);
        ArrayList<HotlineRecord> hotRecords = parseHotlines(hotArray);

        // 有可能得到的好友信息列表为空，这种情况下没有必要继续数据的保存操作
        int totalCount = friendRecords.size() + deletedRecords.size() + hotRecords.size();
        // With nothing to save, only a change in that flag triggers a broadcast, and it uses the
        // hotlineChanged action rather than contactChanged.
        if (totalCount == 0) {
            if (beforEnableChatroom != enableChatroom)
                context.sendOrderedBroadcast(new Intent(ActionNames.hotlineChanged), null);
        }
        else {
            boolean insertResult = false;
            // Under RecordDao.LOCK, all three loops write through one helper inside one
            // transaction, so the friend, delete and hotline changes commit together.
            synchronized (RecordDao.LOCK) {
                DbOpenHelper dbHelper = DbFactory.open(context);
                try {
                    dbHelper.acquireWritable().beginTransaction();
                    for (ContactRecord record : friendRecords) {
                        ContactRecord contact = RecordDao.findByKey(ContactRecord.class, dbHelper, record.getUserId());
                        if (contact == null)
                            record.insert(dbHelper);
                        else
                            record.update(dbHelper);
                    }

                    for (Integer uid : deletedRecords) {
                        // A deletion needs only the key, so a record carrying just the user id is
                        // passed to deleteRow.
                        ContactRecord contact = new ContactRecord();
                        contact.setUserId(uid);
                        RecordDao.deleteRow(contact, dbHelper);
                    }

                    for (HotlineRecord record : hotRecords) {
                        HotlineRecord hotRecord = RecordDao.findByKey(HotlineRecord.class, dbHelper, record.getHotlineId());
                        if (hotRecord == null)
                            record.insert(dbHelper);
                        else
                            record.update(dbHelper);
                    }

                    // Marked successful only after all three loops finish. If any write throws,
                    // endTransaction in finally ends the transaction without commit and the error
                    // leaves as RuntimeException.
                    dbHelper.acquireWritable().setTransactionSuccessful();
                    insertResult = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }
                finally {
                    dbHelper.acquireWritable().endTransaction();
                    dbHelper.close();
                }
            }

            // 插入到数据库后，更新内存中的好友Jid列表
            if (insertResult) {
                // Only the cache types that changed are reloaded: contacts when friends were added
                // or removed, and hotlines when hotlines arrived.
                if (friendRecords.size() > 0 || deletedRecords.size() > 0)
                    JidCache.getInstance(context).resetData(ContactType.CONTACT);
                if (hotRecords.size() > 0)
                    JidCache.getInstance(context).resetData(ContactType.HOTLINE);
                // 将好友列表更新的消息发送到消息广播接收器
                if (friendRecords.size() > 0 || deletedRecords.size() > 0 || hotRecords.size() > 0 || beforEnableChatroom != enableChatroom) {

                	// In this branch at least one list is non-empty, so contactChanged is sent
                	// after every committed save.
                	LogUtil.logDebug("Broadcast", "sendOrderedBroadcast CONTACT_CHANGED");
                    context.sendOrderedBroadcast(new Intent(ActionNames.contactChanged), null);
                }
            }
        }

        // Counts the records parsed from the response; a failed transaction throws instead of returning.
        // updateFriendList advances its stored sync time whenever this is non-zero.
        return totalCount;
    }

    /**
     * 解析来自服务器的联系人信息的JSONArray
     * @param friendArray  从服务器上获取的好友信息的JSONArray
     * @return ArrayList<ContactRecord>  从JSONArray解析出来的好友信息列表
     */
    private static ArrayList<ContactRecord> parseFriends(JSONArray friendArray)
    {
        ArrayList<ContactRecord> friendRecords = new ArrayList<ContactRecord>();
        try {
            // One try wraps the whole loop, so a JSONException stops parsing at the failing
            // element and keeps the ones before it; parseFavorites skips single elements instead.
            for (int i=0; i<friendArray.length(); i++) {
                ContactRecord friendRecord = new ContactRecord();
                friendRecord.setAvatar(JsonHelper.optStringOrEmpty(friendArray.getJSONObject(i), "avatar"));
                friendRecord.setRealname(JsonHelper.optStringOrEmpty(friendArray.getJSONObject(i), "realname"));
                friendRecord.setUserId(JsonHelper.optIntegerOrZero(friendArray.getJSONObject(i), "user_id"));
                // The jid is the same user_id field, read as a string.
                friendRecord.setJid(JsonHelper.optStringOrEmpty(friendArray.getJSONObject(i), "user_id"));
                friendRecords.add(friendRecord);
            }
        }
        catch (JSONException jsone) { jsone.printStackTrace(); }

        return friendRecords;
    }

    /**
     * 解析来自服务器的热线信息的JSONArray
     * @param hotArray  从服务器上获取的热线信息的JSONArray
     * @return ArrayList<HotlineRecord>  从JSONArray解析出来的热线信息列表
     */
    private static ArrayList<HotlineRecord> parseHotlines(JSONArray hotArray) {
        ArrayList<HotlineRecord> hotRecords = new ArrayList<HotlineRecord>();
        try {
            for (int i=0; i<hotArray.length(); i++) {
                HotlineRecord hotlineRecord = new HotlineRecord();
                hotlineRecord.setHotlineId(JsonHelper.optIntegerOrZero(hotArray.getJSONObject(i), "hotline_id"));
                hotlineRecord.setHotlineName(JsonHelper.optStringOrEmpty(hotArray.getJSONObject(i), "hotline_name"));
                hotlineRecord.setIconUrl(JsonHelper.optStringOrEmpty(hotArray.getJSONObject(i), "icon_url"));
                hotlineRecord.setSortId(JsonHelper.optIntegerOrZero(hotArray.getJSONObject(i), "sort_id"));
                hotlineRecord.setStatus(JsonHelper.optIntegerOrZero(hotArray.getJSONObject(i), "status"));
                hotlineRecord.setSummary(JsonHelper.optStringOrEmpty(hotArray.getJSONObject(i), "summary"));
                hotRecords.add(hotlineRecord);
                // The record is already in the list, so setting user id 0 after the add still
                // changes the stored element; every hotline ends up with user id 0.
                hotlineRecord.setUserId(0);
            }
        }
        catch (JSONException jsone) { jsone.printStackTrace(); }

        return hotRecords;
    }

    /**
     * 解析来自服务器的获取到的被删除的好友的ID信息
     * @param deletedArray  从服务器上获取的被删除好友ID的JSONArray
     * @return ArrayList<Integer>  从JSONArray解析出来的被删除好友ID列表
     */
    private static ArrayList<Integer> parseDeletedUids(JSONArray deletedArray)
    {
        ArrayList<Integer> deletedRecords = new ArrayList<Integer>();
        try {
            // getInt reads each id, and a non-numeric element ends the list at that point.
            for (int i=0; i<deletedArray.length(); i++)
                deletedRecords.add(deletedArray.getInt(i));
        }
        catch (JSONException jsone) { jsone.printStackTrace(); }

        return deletedRecords;
    }

    /**
     * 搜索已添加为好友的某人
     * @param context 全局应用程序Context
     * @param keyword 好友的名称等
     * @return List<ContactRecord> 包含搜索结果的列表
     */
    public static List<ContactRecord> searchFriends(Context context, String keyword)
    {
        // The keyword goes through Analytics.escapeSql and becomes a LIKE substring pattern: the
        // keyword li gives Realname like '%li%', with results sorted by Realname.
        String sql = "select * from " + ContactSchema.TABLE_NAME +
                " where Realname like '%" +
                Analytics.escapeSql(keyword) + "%' order by Realname";

        List<ContactRecord> friendRecords = RecordDao.findAllBySql(ContactRecord.class, context, sql);
        return friendRecords;
    }

    /**
     * 从数据库里的表contact拿到所有好友记录
     * @param context 全局应用程序Context
     * @return List<ContactRecord> 包含好友信息的列表
     */
    public static List<ContactRecord> loadFriends(Context context)
    {
        String sql = "select * from contact order by pingyin";
        List<ContactRecord> friendRecords = RecordDao.findAllBySql(ContactRecord.class, context, sql);
        return friendRecords;
    }

    /**
     * 从数据库里的表hotline加载状态为1的热线信息
     * @param context 全局应用程序Context
     * @return List<HotlineRecord> 包含热线信息的列表
     */
    public static List<HotlineRecord> loadHotlines(Context context)
    {
        // Only hotlines with status 1 are returned, in sort_id order; the others stay stored but
        // are not shown.
        String sql = "select * from hotline where status=1 order by sort_id";
        List<HotlineRecord> hotlineRecords = RecordDao.findAllBySql(HotlineRecord.class, context, sql);
        return hotlineRecords;
    }

    /**
     * 获取新的好友申请信息，并转化为NewFriendEntity对象；重复的申请记录将从数据库中删除
     * @param context 全局应用程序Context
     */
    public static ArrayList<NewFriendEntity> loadNewFriendEntities(Context context)
    {
        ArrayList<NewFriendEntity> list = new ArrayList<NewFriendEntity>();
        // Friend and group requests are user messages under the fixed jid in the query. They are
        // read newest first, so the first occurrence of each request is the one kept.
        String sql = "select * from user_message where jid = 'clink3_sns' order by "
                + UserMessageTable.updateTimeColumn + " desc ";
        ArrayList<UserMessageRecord> ret = RecordDao.findAllBySql(UserMessageRecord.class, context, sql);

        Map<Integer, UserMessageRecord> friendIdmap = new HashMap<Integer, UserMessageRecord>();
        Map<Integer, Integer> groupIdmap = new HashMap<Integer, Integer>();
        for (UserMessageRecord userMessage : ret) {
            try {
                NewFriendEntity newfri = FriendManager.toNewFriendEntity(userMessage);
                if (newfri.getData_module().equals("friend")) {
                    // For a friend request, a later (older) row with a data id already seen is
                    // deleted from the database and left out.
                    if (friendIdmap.containsKey(newfri.getData_id())) {
                        RecordDao.deleteRecord(context, userMessage);
                        continue;
                    }
                    friendIdmap.put(newfri.getData_id(), userMessage);
                }
                else if (newfri.getData_module().equals("group")) {
                    int groupId = newfri.getGroup_id();
                    int userId = newfri.getUser_id();
                    // The map holds only the last user kept for each group, so a row is dropped
                    // only when it repeats that user. Rows for group 5 from users 7, 8, 7 (newest
                    // first) keep all three, while 7, 7, 8 drops the second 7.
                    if (groupIdmap.containsKey(groupId) && groupIdmap.get(groupId).equals(userId)) {
                        RecordDao.deleteRecord(context, userMessage);
                        continue;
                    }
                    groupIdmap.put(groupId, userId);
                }

                // Rows of any other module are kept without a duplicate check. A row that throws
                // while being classified is logged and skipped but stays in the database.
                list.add(newfri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    public static NewFriendEntity toNewFriendEntity(UserMessageRecord record) {
        NewFriendEntity entity = new NewFriendEntity();
        try {
            // getString, getInt and getLong throw on a missing key, so parsing stops there and the
            // entity keeps only the fields set before it. If extra_data is not valid JSON, not
            // even the record and message id are set.
            JSONObject jo = new JSONObject(record.getExtraData());
            entity.setUserMessageEntity(record);
            entity.setMessage_id(record.getMessageId());
            entity.setData_module(jo.getString("data_module"));
            entity.setData_title(jo.getString("data_title"));
            entity.setData_type(jo.getInt("data_type"));
            entity.setTitle(jo.getString("title"));
            entity.setData_icon(jo.getString("data_icon"));
            entity.setPush_time(jo.getLong("push_time"));
            // data_id is read only for the friend module, and user_id and group_id only for the
            // group module.
            if (entity.getData_module().equals("friend"))
            	entity.setData_id(jo.getInt("data_id"));
            else if (entity.getData_module().equals("group")) {
                entity.setUser_id(jo.getInt("user_id"));
                entity.setGroup_id(jo.getInt("group_id"));
            }
        } catch (JSONException e) { e.printStackTrace(); }
        return entity;
    }
}
