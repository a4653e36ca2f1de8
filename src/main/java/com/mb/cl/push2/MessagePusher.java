/*
 * Buffers incoming chat messages in one static queue and drains it from a background thread once
 * per second. enqueue and the drain loop both lock on the class, so a producer never adds to the
 * queue while it is being drained. Each batch is saved through MessageDbUtils. Only if that save
 * succeeds does each message get an ordered broadcast, and the contact cache is reset with a
 * contact-changed broadcast at most once per batch. The static running flag and instance are
 * shared with callers such as PushReceiver, which start a new thread whenever isRunning is false.
 */
package com.mb.cl.push2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mb.cl.account.JidCache;
import com.mb.cl.account.MessageDbUtils;
import com.mb.cl.common.ActionNames;
import com.mb.cl.util.LogUtil;
import com.rallano.sdk.chat.core.ChatMessage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MessagePusher extends Thread {
	private Context context;

	public MessagePusher(Context context) {
		this.context = context;
	}

	/**
	 * Cleared by run after about five minutes. Callers read it to decide whether to start a new
	 * thread, and a running loop exits at its next check once it is false.
	 */
	private static boolean running = false;
	private static LinkedList<ChatMessage> messageQueue = null;

	public static void setRunning(boolean b) {
		running = b;
	}

	public static boolean isRunning() {
		return running;
	}

	static MessagePusher instance;

	/**
	 * Sets running before the thread starts, so isRunning already reports true when this returns;
	 * any earlier instance reference is replaced.
	 */
	public static void start(Context context) {
		instance = new MessagePusher(context);
		setRunning(true);
		instance.start();
	}

	/**
	 * Locks on the class, the same lock as getMessageQueue2. add appends at the tail and poll takes
	 * from the head, so a drained batch comes out in arrival order.
	 */
	public static synchronized void enqueue(ChatMessage msg) {
		getMessageQueue2().add(msg);
		LogUtil.logDebug("getMessageQueue().push(msg)");
	}

	/**
	 * 线程已运行的时间（秒）
	 */
	private int idleSeconds = 0;

	@Override
	public void run() {
		while (running) {
			// 每隔1秒钟处理一次消息队列中的所有消息
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// Counts every one-second tick since this thread began, whether or not messages
			// arrived. On the 301st tick it exceeds 300 and running is cleared, that tick's batch
			// is still handled, and then the loop ends.
			idleSeconds++;

			// 运行超过5分钟后结束线程
			if (idleSeconds > 5 * 60) {
				setRunning(false);
			}

			// This unlocked size check only skips idle ticks; the drain below checks again under
			// the lock through poll.
			if (getMessageQueue2().size() == 0)
				continue;

			// 转入数据库
			List<ChatMessage> msgList = new ArrayList<ChatMessage>();
			// 将所有Message转入List
			synchronized (MessagePusher.class) {
				// Polling until null empties the queue in arrival order. Messages enqueued after
				// this block wait for the next tick.
				ChatMessage msg = getMessageQueue2().poll();
				while (msg != null) {
					msgList.add(msg);
					msg = getMessageQueue2().poll();
				}
			}
			if (msgList.size() > 0) {
				boolean refreshContact = false;
				// If the save fails, the drained messages are not put back on the queue and no
				// broadcasts are sent for them.
				boolean result = MessageDbUtils.saveMessages(context, msgList);
				if (result) {
					LogUtil.logDebug("DataAccess", "Insert Message Count:" + msgList.size());

					for (ChatMessage tempMsg : msgList) {
						Intent intent = new Intent();
						intent.setAction(ActionNames.messageNoticeAction);
						intent.setPackage(context.getPackageName());
						intent.putExtra("PushUserJid", tempMsg.getFrom());
						// Uses the content_id extra as the broadcast message id and falls back to
						// the packet id when content_id is null or empty.
						String messageId = tempMsg.getExtra("content_id", null);
						if(TextUtils.isEmpty(messageId)){
							intent.putExtra("PushMessageId", tempMsg.getPacketId());
						}else{
							intent.putExtra("PushMessageId", messageId);
						}
						
						context.sendOrderedBroadcast(intent, null);
							
						// refreshContact limits the contact reset to the first data_type 2 message
						// from the new-friend jid in a batch; later messages still get their
						// per-message broadcast.
						if(!refreshContact && tempMsg.getFrom().equals("clink3_sns")){
							LogUtil.logDebug("NewFriendModel Message："+tempMsg.getBody());
							String type = tempMsg.getExtra("data_type", "");
							if(type.equals("2")){
								refreshContact = true;
								LogUtil.logDebug("needRefreshContact");
								JidCache.getInstance(context).resetData(ContactType.CONTACT);
									
								Intent contactChangeIntent = new Intent();
								contactChangeIntent.setAction(ActionNames.contactChanged);
								contactChangeIntent.setPackage(context.getPackageName());
								context.sendOrderedBroadcast(contactChangeIntent, null);
								
							}
						}
					}
				} else {
					LogUtil.logInfo("insertMessage error");
				}
			}
		}
		super.run();
	}

	/**
	 * Creates the queue on first use; locking on the class means it is created only once even when
	 * first calls come in at the same time.
	 */
	public static synchronized LinkedList<ChatMessage> getMessageQueue2() {
		if (messageQueue == null) {
			messageQueue = new LinkedList<ChatMessage>();
		}
		return messageQueue;
	}

}
