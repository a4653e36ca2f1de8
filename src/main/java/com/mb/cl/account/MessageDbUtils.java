/*
 * Converts chat messages between the SDK's ChatMessage and the UserMessageRecord row, and stores,
 * pages through, updates and deletes those rows. Most save methods build a record list and pass it
 * to saveRecords. saveRecords replaces each row in one transaction held under RecordDao.LOCK. When
 * asked, it also refreshes a per-conversation KeyedRecord summary keyed by jid. Messages from
 * "clink3_sns" with data_type "2" also trigger a friend or group list refresh after the write.
 */
package com.mb.cl.account;

import android.content.Context;
import android.text.TextUtils;

import com.mb.cl.common.MBIdException;
import com.mb.cl.database.DbFactory;
import com.mb.cl.database.DbOpenHelper;
import com.mb.cl.database.RecordDao;
import com.mb.cl.db.entity.KeyedRecord;
import com.mb.cl.db.entity.UserMessageRecord;
import com.mb.cl.util.LogUtil;
import com.rallano.sdk.chat.core.ChatMessage;
import com.rallano.sdk.chat.core.ChatType;
import com.rallano.sdk.chat.core.ContentType;
import com.rallano.sdk.chat.core.MessageDirection;
import com.rallano.sdk.chat.core.SendStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageDbUtils {
	
	/**
	 * The row id is the "content_id" extra when present, otherwise the packet id. jid always holds
	 * the peer (sender for received, recipient for sent) and userId the local side. The subject is
	 * stored as both content and title, and the body goes into extraData.
	 */
	public static UserMessageRecord toRecord(ChatMessage msg) {
		UserMessageRecord record = new UserMessageRecord();
		String content_id = msg.getExtra("content_id", null);
		if (TextUtils.isEmpty(content_id)){
			record.setMessageId(msg.getPacketId());
		}
		else
			record.setMessageId(content_id);
		record.setDirectionType(msg.getDirection().getValue());
		if (msg.getDirection() == MessageDirection.RECEIVE) {
			record.setJid(msg.getFrom());
			record.setUserId(msg.getTo());
		} else {
			record.setJid(msg.getTo());
			record.setUserId(msg.getFrom());
		}
		record.setJidType(msg.getChatType().getValue());
		record.setType(msg.getContentType().getValue());
		record.setContent(msg.getSubject());
		record.setUpdateTime(msg.getSendTime());
		record.setExtraData(msg.getBody());
		record.setTitle(msg.getSubject());
		record.setStatus(msg.getStatus().getValue());
		record.setIsFav(0);
		return record;
	}
	
	public static ChatMessage loadMessage(Context context, String messageId) {
		UserMessageRecord record = RecordDao.findByKey(UserMessageRecord.class, context, messageId);
		if (record == null)
			return null;
		return toMessage(record);
	}
	
	
	/**
	 * Inverse of toRecord, except that any direction value other than RECEIVE's becomes SEND. The
	 * stored id, possibly a content_id, comes back as the packet id. The extras toRecord reads are
	 * not restored.
	 */
	public static ChatMessage toMessage(UserMessageRecord record) {
		ChatMessage ret = new ChatMessage();
		if (record.getDirectionType() == MessageDirection.RECEIVE.getValue()) {
			ret.setDirection(MessageDirection.RECEIVE);
			ret.setFrom(record.getJid());
			ret.setTo(record.getUserId().toString());
		} else {
			ret.setDirection(MessageDirection.SEND);
			ret.setTo(record.getJid());
			ret.setFrom(record.getUserId().toString());
		}
		ret.setStatus(SendStatus.fromValue(record.getStatus()));
		ret.setContentType(ContentType.fromValue(record.getType()));
		ret.setChatType(ChatType.fromValue(record.getJidType()));
		ret.setPacketId(record.getMessageId());
		ret.setSubject(record.getContent());
		ret.setSendTime(record.getUpdateTime());
		ret.setBody(record.getExtraData());
		return ret;
	}
	
	/**
	 * Pages backwards and returns at most the 20 newest rows for this jid and chat type. Passing
	 * the update time of the oldest message already shown as lastTime fetches the next older page,
	 * because the filter is strict.
	 */
	public static List<ChatMessage> queryMessages(Context context, String jid, ChatType type, long lastTime) {

		String sql = "select * from user_message" 
				+ " where jid='"+escapeSql(jid)+"'  and jid_type=" + type.getValue();
		if (lastTime > 0)
			sql = sql + " and update_time<" + lastTime;
		
		sql = sql + " order by update_time desc limit 0,20";
		List<UserMessageRecord> records = RecordDao.findAllBySql(UserMessageRecord.class, context, sql);
		
		
		List<ChatMessage> retList = new ArrayList<ChatMessage>();
		// A null result from the DAO yields an empty list, never null.
		if (records == null) 
			return retList;
		for (UserMessageRecord record : records) {
			retList.add(toMessage(record));
		}
		return retList;
	}
	
	/**
	 * Example: a message from "clink3_sns" with data_type "2" and data_module "friend" triggers
	 * one friend list refresh after the save.
	 */
	public static boolean saveMessage(Context context, ChatMessage message) {
		UserMessageRecord record = toRecord(message);
		boolean updateFriendRequired = false;
		boolean updateGroupRequired = false;
		if(message.getFrom().equals("clink3_sns") && message.getExtra("data_type", "").equals("2")){
			if(message.getExtra("data_module", "").equals("friend")){
				updateFriendRequired = true;
			}else if(message.getExtra("data_module", "").equals("group")){
				updateGroupRequired = true;
			}
		}
		
		List<UserMessageRecord> records = new ArrayList<UserMessageRecord>();
		records.add(record);
		return saveRecords(context, records, true, updateFriendRequired, updateGroupRequired);
	}
	
	/**
	 * Updates the summary, but never refreshes the friend or group lists.
	 */
	public static boolean saveMessage(Context context, UserMessageRecord record) {
		List<UserMessageRecord> records = new ArrayList<UserMessageRecord>();
		records.add(record);
		return saveRecords(context, records, true, false, false);
	}
	
	public static boolean updateStatus(Context context, String packetId,
			int newStatus) {
		
		// message_id holds the content_id when the message carried one, so packetId must be that
		// value in that case.
		return RecordDao.executeSql(context, 
				"update user_message set status"
				+ " = "+ newStatus + " where message_id ='" + escapeSql(packetId)+"'");
	}
	
	/**
	 * The flags accumulate over the batch, so several qualifying messages still cause one refresh
	 * of each kind. The whole batch shares one transaction.
	 */
	public static boolean saveMessages(Context context, List<ChatMessage> messages) {
		boolean updateFriendRequired = false;
		boolean updateGroupRequired = false;
		List<UserMessageRecord> records = new ArrayList<UserMessageRecord>();
		for(ChatMessage message:messages){
			records.add(toRecord(message));
			if(message.getFrom().equals("clink3_sns") && message.getExtra("data_type", "").equals("2")){
				if(message.getExtra("data_module", "").equals("friend")){
					updateFriendRequired = true;
				}else if(message.getExtra("data_module", "").equals("group")){
					updateGroupRequired = true;
				}
			}
			
		}
		return saveRecords(context, records, true, updateFriendRequired, updateGroupRequired);
	}
	
	/**
	 * 保存消息记录，同时更新索引
	 */
	public static boolean saveRecords(Context context, List<UserMessageRecord> records, boolean updateIndexDb, boolean updateFriendList, boolean updateGroupList) {
		
		// Delete, insert and the summary update share one transaction under the lock, so the
		// messages and the conversation summary are saved or rolled back together. The friend or
		// group list refresh happens after the lock is released, and its failures do not change
		// the returned result.
		boolean isOk = true;
		synchronized(RecordDao.LOCK) {

			DbOpenHelper dbHelper = DbFactory.open(context);
			try {
	
				dbHelper.acquireWritable().beginTransaction();
				// indexMap keeps the newest record per jid, and countMap keeps the number of
				// records per jid. Example: records for jid A at times 100, 300 and 200 leave the
				// 300 record and a count of 3.
				Map<String, UserMessageRecord> indexMap = new HashMap<String, UserMessageRecord>();
				Map<String, Integer> countMap = new HashMap<String, Integer>();
				for (UserMessageRecord record : records) {
					
					// Deleting first makes a re-saved message replace its old row. A message id
					// repeated in the list keeps only its last copy, yet countMap counts both
					// copies.
					RecordDao.deleteRow(record, dbHelper);
					RecordDao.insertRow(record, dbHelper);
					//统计索引
					if (!indexMap.containsKey(record.getJid())) {
						indexMap.put(record.getJid(), record);
						countMap.put(record.getJid(), 1);
					} else {
						countMap.put(record.getJid(), countMap.get(record.getJid()) + 1);
					}
					// The comparison is strict, so on equal times the first record seen stays.
					if (indexMap.get(record.getJid()).getUpdateTime() < record.getUpdateTime()) {
						//只选择最新记录
						indexMap.put(record.getJid(), record);
					}
				}
				
				if (updateIndexDb) {
					
					// 更新会话状态
					for (UserMessageRecord record : indexMap.values()) {
						KeyedRecord index = RecordDao.findByKey(KeyedRecord.class, dbHelper, record.getJid());
						if (index != null) {
							// flags hold the time divided by 1000, so they are scaled back before
							// comparing. Example: flags 1700 and a record time of 1700500 gives
							// 1700000 < 1700500, so the summary updates. An equal or newer summary
							// is left alone.
							if (index.getFlags() * 1000L < record.getUpdateTime()) {
								fillSummary(record, index, countMap.get(record.getJid()));
								index.update(dbHelper);
							}
						} else {
							KeyedRecord summary = new KeyedRecord();
							fillSummary(record, summary, countMap.get(record.getJid()));
							summary.insert(dbHelper);
						}
					}
				}
				
				// If any earlier step throws, this is skipped and endTransaction rolls everything
				// back.
				dbHelper.acquireWritable().setTransactionSuccessful();
				
			} catch (Exception e) {
				LogUtil.logError(e);
				isOk = false;
			} finally {
				dbHelper.acquireWritable().endTransaction();
				dbHelper.close();
			}
		}
			
			// Runs outside the lock and even when the save failed.
			if(updateFriendList){
				try {
					FriendManager.updateFriendList(context);
				} catch (MBIdException e) {
					e.printStackTrace();
				}
			}
			
			if(updateGroupList){
				try {
					GroupApi.fetchGroupList(context);
				} catch (MBIdException e) {
					e.printStackTrace();
				}
			}
			
			return isOk;
	}

	/**
	 * count receives the chat type, label the content, level the unread count and flags the time
	 * in seconds. Direction comes from the newest record only, while relatedMessageCount covers
	 * every record for that jid.
	 */
	private static void fillSummary(UserMessageRecord record, KeyedRecord summary, int relatedMessageCount) {
		summary.setKey(record.getJid()) ;
		summary.setCount(record.getJidType());
		summary.setLabel(record.getContent());
		if (record.getDirectionType() != MessageDirection.SEND.getValue()) {
			// 本地发出的消息不增加未读数
			try {
				// Example: level 2 plus three records in the batch gives 5.
				summary.setLevel(summary.getLevel() + relatedMessageCount);
			} catch (Exception e) {
				// 如果旧数据已经不可用
				summary.setLevel(relatedMessageCount);
			}
		} else {
			summary.setLevel(0);
		}
		
		// The seconds must fit in an int. A larger value throws here, and saveRecords catches that
		// and rolls back.
		summary.setFlags(Integer.valueOf(record.getUpdateTime().longValue() / 1000 + ""));
	}
	
	public static boolean saveSentMessage(Context context, ChatMessage message) {
		// Forcing SEND makes toRecord store the recipient as jid and resets the summary's unread
		// count.
		message.setDirection(MessageDirection.SEND);
		return saveMessage(context, message);
	}
	
	public static boolean deleteMessageById(Context context, String messageId) {
		UserMessageRecord record = new UserMessageRecord();
		record.setMessageId(messageId);
		return RecordDao.deleteRecord(context, record);
	}
	
	/**
	 * 批量插入历史对话
	 */
	public static boolean saveRecordsOnly(Context context, List<UserMessageRecord> records) {
		// Skips the summary, so imported history changes no unread counts.
		return saveRecords(context, records, false, false, false);
	}
	
	/**
	 * 批量插入对话记录
	 */
	public static void insertRecords(Context context, List<UserMessageRecord> records) {
		try {
			// Bypasses saveRecords and its summary. Errors are only printed, so callers cannot
			// tell a failure happened.
			RecordDao.updateRecords(context, records);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static boolean saveMessageQuietly(Context context, ChatMessage message) {
		boolean isOk = true;
		try {
			UserMessageRecord record = toRecord(message);
			List<UserMessageRecord> records = new ArrayList<UserMessageRecord>();
			records.add(record);
			// Any exception, including one from toRecord, turns into a false result instead of
			// propagating.
			isOk = RecordDao.updateRecords(context, records);
		} catch (Exception e) {
			isOk = false;
		}
		return isOk;
	}
	
	public static boolean deleteMessagesByJid(Context context, String jid) {
		return RecordDao.executeSql(context, "delete from user_message where jid='"+escapeSql(jid)+"'");
	}
	
	public static boolean deleteGroupMessagesByJid(Context context, String jid) {
		return RecordDao.executeSql(context, "delete from message_group where jid='"+escapeSql(jid)+"'");
	}
	
	public static boolean deleteConversation(Context context, String jid) {
		// && short-circuits, so message_group rows are deleted only after the user_message delete
		// succeeded.
		return deleteMessagesByJid(context, jid) && deleteGroupMessagesByJid(context, jid);
	}
	
	public static boolean clearGroupBadge(Context context, String jid) {
		return RecordDao.executeSql(context, "update message_group set badge = 0 where jid='"+escapeSql(jid)+"'");
	}
	
	// 转义SQL字符串常量中的单引号
	private static String escapeSql(String value) {
		// Doubles single quotes, e.g. O'Neil becomes O''Neil. A null input stays null, and
		// concatenation then puts the text null inside the quotes.
		return value == null ? null : value.replace("'", "''");
	}
	
}
