package com.mb.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.ClipboardManager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.account.AccountManager;
import com.mb.cl.account.FriendManager;
import com.mb.cl.account.JidCache;
import com.mb.cl.account.MessageDbUtils;
import com.mb.cl.common.MBApplication;
import com.mb.cl.database.RecordDao;
import com.mb.cl.db.entity.ContactRecord;
import com.mb.cl.db.entity.KeyedRecord;
import com.mb.cl.db.entity.UserMessageRecord;
import com.mb.cl.push2.MessagePusher;
import com.mb.cl.qiniu.ImageInfo;
import com.mb.cl.util.Analytics;
import com.mb.cl.util.AppPreferences;
import com.mb.cl.util.ShareBundles;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallano.sdk.chat.core.ChatMessage;
import com.rallano.sdk.chat.core.ChatType;
import com.rallano.sdk.chat.core.ConnectionFactory;
import com.rallano.sdk.chat.core.ContentType;
import com.rallano.sdk.chat.core.IMCoreClient;
import com.rallano.sdk.chat.core.MessageDirection;
import com.tencent.android.tpush.XGPushManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sending, receiving and the chat list, between the app and a plain Smack client. */
public class ChatTest extends AppTestCase {

	private XMPPTCPConnection peer;
	private final LinkedBlockingQueue<Message> peerInbox = new LinkedBlockingQueue<Message>();

	@After
	public void closePeer() throws Exception {
		if (peer != null) peer.disconnect();
	}

	/** Signs in as a seed user and logs the app's IM client in as MainActivity does. */
	private void imLogin(String account) throws Exception {
		signIn(account);
		// Robolectric keeps statics between tests: the pusher and the contact cache hold an earlier test's context
		MessagePusher.setRunning(false);
		Thread.sleep(1200); // its one-second tick ends it
		JidCache.getInstance(app).releaseAll();
		IMCoreClient.getInstance().logout();
		IMCoreClient.getInstance().login("" + AccountManager.getCurrentUser().getUserId(), Analytics.digest(
				AccountManager.getCurrentUser().getPassword() + app.getString(R.string.xmpp_secret_key)));
		waitUntil("the IM login", () -> IMCoreClient.getInstance().isLoggedIn());
	}

	/** Logs a second seed user in with a plain Smack client that collects what it receives. */
	private void peerLogin(String userId) throws Exception {
		peer = ConnectionFactory.getInstance().createConnection();
		peer.connect();
		peer.login(userId, Analytics.md5(Analytics.md5("123456") + app.getString(R.string.xmpp_secret_key)), "peer");
		peer.addPacketListener(new PacketListener() {
			@Override
			public void processPacket(Packet p) {
				if (((Message) p).getSubject() != null) peerInbox.add((Message) p);
			}
		}, new PacketTypeFilter(Message.class));
		peer.sendPacket(new Presence(Presence.Type.available));
	}

	private void peerSend(String to, Message.Type type, String subject, String body, String msgtype) throws Exception {
		Message m = new Message(to, type);
		m.setSubject(subject);
		m.setBody(body);
		JivePropertiesManager.addProperty(m, "sendtime", System.currentTimeMillis());
		JivePropertiesManager.addProperty(m, "msgtype", msgtype);
		peer.sendPacket(m);
	}

	private static Intent chatIntent(int type, String jid, String name) {
		return new Intent().putExtra("type", type).putExtra("jid", jid).putExtra("username", name);
	}

	/** The row view of the last message on screen. */
	private static View lastRow(ChatMainActivity chat) {
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) chat.findViewById(R.id.listview);
		return list.getChildAt(list.getLastVisiblePosition() - list.getFirstVisiblePosition());
	}

	private UserMessageRecord row(String messageId) {
		return RecordDao.findByKey(UserMessageRecord.class, app, messageId);
	}

	@Test
	public void textWithEmojiIsSentConfirmedAndAnswered() throws Exception {
		imLogin("zhangwei");
		peerLogin("10002");
		ChatMainActivity chat = start(ChatMainActivity.class, chatIntent(0, "10002", "李娜"));
		assertEquals("李娜", ((TextView) chat.findViewById(R.id.title)).getText().toString());
		assertEquals(View.VISIBLE, chat.findViewById(R.id.bar_bottom).getVisibility());

		EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
		input.setText("你好");
		input.setSelection(2);
		chat.findViewById(R.id.btn_face).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) chat.findViewById(R.id.faceViewPager);
		GridView faces = findGrid(pager);
		faces.performItemClick(null, 0, 0);
		assertEquals("你好[微笑]", input.getText().toString());
		chat.findViewById(R.id.btn_send).performClick();

		waitUntil("the peer gets the message", () -> !peerInbox.isEmpty());
		Message got = peerInbox.poll();
		assertEquals("你好[微笑]", got.getSubject());
		assertEquals("0", JivePropertiesManager.getProperty(got, "msgtype"));
		assertTrue(JivePropertiesManager.getProperty(got, "sendtime") instanceof Long);
		final String id = got.getPacketID();
		waitUntil("the receipt marks it sent", () -> row(id).getStatus() == 1);
		assertEquals(View.GONE, lastRow(chat).findViewById(R.id.pb_sending).getVisibility());

		peerSend("10001@im.chat.example", Message.Type.chat, "收到[大笑]", "{}", "0");
		waitUntil("the answer on screen", () -> "收到[大笑]".equals(
				((TextView) lastRow(chat).findViewById(R.id.content)).getText().toString()));
		CharSequence shown = ((TextView) lastRow(chat).findViewById(R.id.content)).getText();
		assertEquals("the emoji drawn", 1, ((Spanned) shown).getSpans(0, shown.length(), ImageSpan.class).length);
	}

	@Test
	public void pictureIsUploadedSentShownZoomedAndSaved() throws Exception {
		imLogin("zhangwei");
		peerLogin("10002");
		File png = new File(app.getCacheDir(), "album.png");
		ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", png);
		ChatMainActivity chat = start(ChatMainActivity.class, chatIntent(0, "10002", "李娜"));
		chat.findViewById(R.id.btn_more).performClick();
		chat.findViewById(R.id.btn_choose_picture).performClick();
		Intent pick = nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

		waitUntil("the peer gets the picture", () -> !peerInbox.isEmpty());
		Message got = peerInbox.poll();
		assertEquals("1", JivePropertiesManager.getProperty(got, "msgtype"));
		JSONObject body = new JSONObject(got.getBody());
		String origin = body.getString("originurl");
		assertTrue(origin, origin.startsWith("http://chatpic.example/10001_"));
		assertEquals(200, ((HttpURLConnection) new URL(origin).openConnection()).getResponseCode());
		assertTrue(body.getString("thumb_url").startsWith(origin));
		assertTrue(Integer.parseInt(body.getString("thumb_w")) > Integer.parseInt(body.getString("thumb_h")));

		peerSend("10001@im.chat.example", Message.Type.chat, "图片消息", got.getBody(), "1");
		waitUntil("the picture on the left", () -> lastRow(chat).findViewById(R.id.pb_sending) == null);
		((View) lastRow(chat).findViewById(R.id.pic).getParent()).performClick();
		Intent zoom = nextStarted();
		assertEquals(origin, zoom.getStringArrayListExtra("pic_array").get(0));
		ZoomImageShowActivity viewer = start(ZoomImageShowActivity.class, zoom);
		viewer.saveButton.performClick();
		File dir = new File(Environment.getExternalStorageDirectory(), "Download");
		waitUntil("the saved picture", () -> dir.list() != null && dir.list().length == 1);
	}

	@Test
	public void aMessageForAnotherChatStillReachesTheListWhileAChatIsOpen() throws Exception {
		imLogin("zhangwei");
		peerLogin("10002");
		FriendManager.updateFriendList(app);
		MainActivity main = start(MainActivity.class, new Intent());
		ChatMainActivity chat = start(ChatMainActivity.class, chatIntent(0, "10003", "王芳"));
		peerSend("10001@im.chat.example", Message.Type.chat, "在吗", "{}", "0");
		TextView tabBadge = (TextView) main.findViewById(R.id.sumCount);
		waitUntil("the unread on the tab", () -> "1".equals(tabBadge.getText().toString()));
		assertEquals("not in the open chat", 0, chat.messageAdapter.getCount());
	}

	@Test
	public void widgetAndPushChatsHaveNoInputBar() throws Exception {
		signIn("zhangwei");
		ChatMainActivity widget = start(ChatMainActivity.class, chatIntent(0, "w_1", "接待组").putExtra("ifWidget", true));
		assertEquals(View.GONE, widget.findViewById(R.id.bar_bottom).getVisibility());
		assertEquals(View.VISIBLE, widget.findViewById(R.id.right_btn_widget_setting).getVisibility());
		assertEquals(View.VISIBLE, widget.findViewById(R.id.empty_layout).getVisibility());
		ChatMainActivity push = start(ChatMainActivity.class, chatIntent(2, "g_2", "人事通知群"));
		assertEquals(View.GONE, push.findViewById(R.id.bar_bottom).getVisibility());
		assertEquals(View.GONE, push.findViewById(R.id.right_btn_setting).getVisibility());
	}

	@Test
	public void aMessageSentOfflineFailsAndATapSendsItAgain() throws Exception {
		imLogin("zhangwei");
		peerLogin("10002");
		ChatMainActivity chat = start(ChatMainActivity.class, chatIntent(0, "10002", "李娜"));
		waitUntil("the relogin of onResume", () -> IMCoreClient.getInstance().isLoggedIn());
		IMCoreClient.getInstance().disconnect();
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("离线消息");
		chat.findViewById(R.id.btn_send).performClick();
		View failed = lastRow(chat).findViewById(R.id.pb_sendfail);
		assertEquals(View.VISIBLE, failed.getVisibility());
		String id = ((ChatMessage) chat.messageAdapter.getItem(0)).getPacketId();
		assertEquals(0, (int) row(id).getStatus());

		IMCoreClient.getInstance().relogin();
		waitUntil("the IM login", () -> IMCoreClient.getInstance().isLoggedIn());
		failed.performClick();
		assertEquals("你确定要重发消息吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		waitUntil("the peer gets it", () -> !peerInbox.isEmpty());
		assertEquals("离线消息", peerInbox.poll().getSubject());
		waitUntil("the receipt marks it sent", () -> row(id).getStatus() == 1);
		assertEquals(View.GONE, lastRow(chat).findViewById(R.id.pb_sendfail).getVisibility());
	}

	@Test
	public void aMessageNotConfirmedIn30SecondsFails() throws Exception {
		imLogin("zhangwei");
		ChatMainActivity chat = start(ChatMainActivity.class, chatIntent(0, "99999", "无人"));
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("没有回执");
		chat.findViewById(R.id.btn_send).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
		assertEquals(View.VISIBLE, lastRow(chat).findViewById(R.id.pb_sending).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, lastRow(chat).findViewById(R.id.pb_sendfail).getVisibility());
		assertEquals(0, (int) row(((ChatMessage) chat.messageAdapter.getItem(0)).getPacketId()).getStatus());
	}

	@Test
	public void groupMessagesCarryTheSpeakerBothWays() throws Exception {
		imLogin("zhangwei");
		peerLogin("10002");
		ChatMainActivity chat = start(ChatMainActivity.class, chatIntent(1, "g_1", "产品研发群"));
		assertEquals(View.VISIBLE, chat.findViewById(R.id.right_btn_group_notice).getVisibility());
		assertEquals(View.GONE, chat.findViewById(R.id.right_btn_setting).getVisibility());
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("大家好");
		chat.findViewById(R.id.btn_send).performClick();
		waitUntil("the member gets it", () -> !peerInbox.isEmpty());
		Message got = peerInbox.poll();
		assertEquals(Message.Type.groupchat, got.getType());
		assertEquals("g_1@group.im.chat.example", got.getFrom());
		assertEquals("10001", new JSONObject(got.getBody()).getString("speaker"));

		peerSend("g_1@group.im.chat.example", Message.Type.groupchat, "欢迎", "{}", "0");
		waitUntil("the speaker's name on the answer", () -> "欢迎".equals(((TextView) lastRow(chat).findViewById(R.id.content)).getText().toString())
				&& "李娜".equals(((TextView) lastRow(chat).findViewById(R.id.name)).getText().toString()));
	}

	@Test
	public void theChatListOrdersByTimeCountsUnreadClearsOnOpenAndDeletes() throws Exception {
		imLogin("zhangwei");
		peerLogin("10002");
		ChatMessage old = textMessage("older-chat", null, ChatType.CHAT, "10001", "10003", "早", System.currentTimeMillis() - 3600000L);
		MessageDbUtils.saveSentMessage(app, old);
		FriendManager.updateFriendList(app); // the contact sync DataSyncService runs
		MainActivity main = start(MainActivity.class, new Intent());
		TextView tabBadge = (TextView) main.findViewById(R.id.sumCount);
		peerSend("10001@im.chat.example", Message.Type.chat, "一", "{}", "0");
		// one at a time: Robolectric gives two ordered broadcasts posted at once one PendingResult
		waitUntil("one unread on the tab", () -> "1".equals(tabBadge.getText().toString()));
		peerSend("10001@im.chat.example", Message.Type.chat, "二", "{}", "0");
		waitUntil("two unread on the tab", () -> "2".equals(tabBadge.getText().toString()) && tabBadge.getVisibility() == View.VISIBLE);
		ListView list = (ListView) main.findViewById(R.id.listView);
		waitUntil("both chats listed", () -> list.getChildCount() == 3);
		View first = list.getChildAt(1);
		assertEquals("李娜", ((TextView) first.findViewById(R.id.txtTitle)).getText().toString());
		assertEquals("二", ((TextView) first.findViewById(R.id.txtRemark)).getText().toString());
		assertEquals("2", ((TextView) first.findViewById(R.id.txtCount)).getText().toString());
		assertEquals("王芳", ((TextView) list.getChildAt(2).findViewById(R.id.txtTitle)).getText().toString());
		assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.txtCount).getVisibility());

		list.performItemClick(first, 1, 0);
		Intent open = nextStarted();
		assertEquals("10002", open.getStringExtra("jid"));
		assertEquals(0, (int) RecordDao.findByKey(KeyedRecord.class, app, "10002").getLevel());
		Robolectric.buildActivity(ChatMainActivity.class, open).setup().destroy();
		waitUntil("the tab badge hidden", () -> tabBadge.getVisibility() == View.GONE);

		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		assertNull(RecordDao.findByKey(KeyedRecord.class, app, "10003"));
		assertNull(row("older-chat"));
		waitUntil("one chat left", () -> list.getChildCount() == 2);
	}

	@Test
	public void aSharedCardArrivesAsMixFollowedByTheUsersText() throws Exception {
		imLogin("zhangwei");
		peerLogin("10002");
		Bundle card = ShareBundles.bundleForLink("季度总结", "第三季度回顾", "http://pic.example/seed/news_1.png", "http://portal.example/news/1");
		card.putString("user_edit_content", "看看这个");
		start(ChatMainActivity.class, chatIntent(0, "10002", "李娜").putExtra("share_data", card));
		// No idling while the two receipts come in: Robolectric gives two ordered broadcasts that
		// other threads post at once the same PendingResult.
		shadowOf(Looper.getMainLooper()).idle();
		Message mix = peerInbox.poll(20, TimeUnit.SECONDS);
		assertEquals("季度总结", mix.getSubject());
		assertEquals("3", JivePropertiesManager.getProperty(mix, "msgtype"));
		JSONObject body = new JSONObject(mix.getBody());
		assertEquals("第三季度回顾", body.getString("desp"));
		assertEquals("http://pic.example/seed/news_1.png", body.getString("pic"));
		assertEquals("http://portal.example/news/1", body.getString("url"));
		assertEquals("看看这个", peerInbox.poll(20, TimeUnit.SECONDS).getSubject());
	}

	@Test
	public void aSharedUploadedPictureIsSentWithoutUploadingAgain() throws Exception {
		imLogin("zhangwei");
		peerLogin("10002");
		ImageInfo img = new ImageInfo();
		img.setDisplayUrl("http://pic.example/seed/news_1.png?imageView2/0/h/160");
		img.setDisplayWidth(240);
		img.setDisplayHeight(160);
		img.setUrl("http://pic.example/seed/news_1.png");
		start(ChatMainActivity.class, chatIntent(0, "10002", "李娜").putExtra("share_data", ShareBundles.bundleForImage(img)));
		waitUntil("the picture at the peer", () -> !peerInbox.isEmpty());
		Message got = peerInbox.poll();
		assertEquals("1", JivePropertiesManager.getProperty(got, "msgtype"));
		JSONObject body = new JSONObject(got.getBody());
		assertEquals("http://pic.example/seed/news_1.png?imageView2/0/h/160", body.getString("thumb_url"));
		assertEquals("240", body.getString("thumb_w"));
		assertEquals("http://pic.example/seed/news_1.png", body.getString("originurl"));
	}

	@Test
	public void aCameraPhotoIsUploadedAndFailsToSendWhileLoggedOut() throws Exception {
		signIn("zhangwei");
		IMCoreClient.getInstance().logout();
		ChatMainActivity chat = start(ChatMainActivity.class, chatIntent(0, "10002", "李娜"));
		chat.findViewById(R.id.btn_more).performClick();
		chat.findViewById(R.id.btn_take_picture).performClick();
		Intent camera = nextStarted();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertTrue(photo.getParent().startsWith(MBApplication.getTempPicsDir(app)));
		ImageIO.write(new BufferedImage(100, 200, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
		ChatMessage sent = (ChatMessage) chat.messageAdapter.getItem(0);
		assertEquals(ContentType.IMAGE, sent.getContentType());
		assertEquals(photo.getAbsolutePath(), sent.getExtra("localpath", ""));
		assertEquals("图片消息", row(sent.getPacketId()).getContent());
		waitUntil("the upload, then the failed send", () -> row(sent.getPacketId()).getStatus() == 0);
		assertTrue(sent.getExtra("thumb_url", "").startsWith("http://chatpic.example/10001_"));
	}

	@Test
	public void theLongPressMenuCopiesFavoritesForwardsAndDeletes() throws Exception {
		imLogin("zhangwei");
		peerLogin("10002");
		FriendManager.updateFriendList(app);
		ChatMainActivity chat = start(ChatMainActivity.class, chatIntent(0, "10002", "李娜"));
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("转发我");
		chat.findViewById(R.id.btn_send).performClick();
		String id = ((ChatMessage) chat.messageAdapter.getItem(0)).getPacketId();
		waitUntil("the receipt", () -> row(id).getStatus() == 1);
		peerInbox.clear();

		pickFromMenu(chat, "复制");
		assertEquals("转发我", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		pickFromMenu(chat, app.getString(R.string.favorite));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

		pickFromMenu(chat, "转发");
		Intent pickContact = nextStarted();
		ShareContactsListActivity contacts = start(ShareContactsListActivity.class, pickContact);
		contacts.onContactClicked((ContactRecord) JidCache.getInstance(app).getByJid("10002"));
		assertEquals("确定转发？", dialogTitle());
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		Intent forward = nextStarted();
		assertEquals("10002", forward.getStringExtra("jid"));
		start(ChatMainActivity.class, forward);
		waitUntil("the forward at the peer", () -> !peerInbox.isEmpty());
		assertEquals("转发我", peerInbox.poll().getSubject());

		pickFromMenu(chat, app.getString(R.string.delete));
		assertEquals(0, chat.messageAdapter.getCount());
		assertNull(row(id));
	}

	/** Long-presses the first message, picks a menu entry and hands its result back to the chat. */
	private void pickFromMenu(ChatMainActivity chat, String entry) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) chat.findViewById(R.id.listview);
		list.getChildAt(0).findViewById(R.id.content).performLongClick();
		Intent menuIntent = nextStarted();
		ChatContextMenu menu = start(ChatContextMenu.class, menuIntent);
		findText(menu.getWindow().getDecorView(), entry).performClick();
		shadowOf(chat).receiveResult(menuIntent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View findText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void olderMessagesComeTwentyAtATimeByPullingDown() throws Exception {
		imLogin("zhangwei");
		List<ChatMessage> history = new ArrayList<ChatMessage>();
		long t0 = System.currentTimeMillis() - 100000L;
		for (int i = 0; i < 25; i++) {
			history.add(received("h" + i, "10002", "第" + i + "条", t0 + i * 1000L));
		}
		MessageDbUtils.saveMessages(app, history);
		ChatMainActivity chat = start(ChatMainActivity.class, chatIntent(0, "10002", "李娜"));
		assertEquals(20, chat.messageAdapter.getCount());
		assertEquals("第5条", ((ChatMessage) chat.messageAdapter.getItem(0)).getSubject());
		assertEquals("第24条", ((ChatMessage) chat.messageAdapter.getItem(19)).getSubject());
		chat.onRefresh();
		assertEquals(25, chat.messageAdapter.getCount());
		assertEquals("第0条", ((ChatMessage) chat.messageAdapter.getItem(0)).getSubject());
		assertEquals("第5条", ((ChatMessage) chat.messageAdapter.getItem(5)).getSubject());
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) chat.findViewById(R.id.swipe_container);
		swipe.setRefreshing(true); // a pull shows the spinner, then calls onRefresh
		chat.onRefresh();
		assertEquals(25, chat.messageAdapter.getCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertFalse("the spinner stopped", swipe.isRefreshing());
	}

	private static ChatMessage received(String id, String from, String subject, long time) {
		return textMessage(id, MessageDirection.RECEIVE, ChatType.CHAT, from, "10001", subject, time);
	}

	@Test
	public void tapsOpenTheJumpTargetTheCardsPageAndTheSendersHome() throws Exception {
		imLogin("zhangwei");
		peerLogin("10002");
		FriendManager.updateFriendList(app);
		ChatMainActivity chat = start(ChatMainActivity.class, chatIntent(0, "10002", "李娜"));
		JSONObject jump = new JSONObject().put("view", "WEB_PAGE").put("params",
				new JSONObject().put("url", "http://portal.example/about").put("title", "关于").toString());
		peerSend("10001@im.chat.example", Message.Type.chat, "点我", jump.toString(), "0");
		waitUntil("the jump text", () -> chat.messageAdapter.getCount() == 1 && lastRow(chat).findViewById(R.id.desp) == null && "点我".equals(
				((TextView) lastRow(chat).findViewById(R.id.content)).getText().toString()));
		lastRow(chat).findViewById(R.id.content).performClick();
		Intent web = nextStarted();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://portal.example/about", web.getStringExtra("url"));

		lastRow(chat).findViewById(R.id.avatar).performClick();
		Intent home = nextStarted();
		assertEquals(UserHomePagerActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(10002, home.getIntExtra("userId", 0));

		JSONObject card = new JSONObject().put("desp", "摘要").put("pic", "").put("url", "http://portal.example/news/2");
		peerSend("10001@im.chat.example", Message.Type.chat, "新闻", card.toString(), "3");
		waitUntil("the card", () -> chat.messageAdapter.getCount() == 2 && lastRow(chat).findViewById(R.id.desp) != null);
		((View) lastRow(chat).findViewById(R.id.content).getParent()).performClick();
		Intent page = nextStarted();
		assertEquals("http://portal.example/news/2", page.getStringExtra("url"));
		assertEquals("新闻", page.getBundleExtra("share_data").getString("title"));
	}

	@Test
	public void settingsClearTheHistoryAndDeletingTheFriendClosesTheChat() throws Exception {
		imLogin("zhaolei61");
		FriendManager.updateFriendList(app);
		List<ChatMessage> history = new ArrayList<ChatMessage>();
		history.add(received("s1", "10062", "你好", System.currentTimeMillis()));
		MessageDbUtils.saveMessages(app, history);
		ChatMainActivity chat = start(ChatMainActivity.class, chatIntent(0, "10062", "孙丽"));
		assertEquals(1, chat.messageAdapter.getCount());
		chat.findViewById(R.id.right_btn_setting).performClick();
		ChatSettingActivity settings = start(ChatSettingActivity.class, nextStarted());
		((View) findText(settings.getWindow().getDecorView(), app.getString(R.string.chat_grop_delconfirm_title)).getParent()).performClick();
		waitUntil("the history cleared", () -> chat.messageAdapter.getCount() == 0);
		assertNull(row("s1"));
		assertNull(RecordDao.findByKey(KeyedRecord.class, app, "10062"));

		settings.findViewById(R.id.delete_friend_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		waitUntil("both screens closed", () -> settings.isFinishing() && chat.isFinishing());
		assertEquals(app.getString(R.string.delete_friend_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anXgTextMessageIsStoredAndAGroupNoticeLightsItsIcon() throws Exception {
		imLogin("zhangwei");
		JSONObject custom = new JSONObject().put("type", 2).put("msgtype", 0).put("msgid", "xg-1")
				.put("sendtime", "" + System.currentTimeMillis()).put("from", "g_2");
		app.sendBroadcast(new Intent(XGPushManager.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName()).putExtra("type", "text")
				.putExtra("title", "本周五团建").putExtra("content", "{}").putExtra("custom_content", custom.toString()));
		waitUntil("the notice stored", () -> row("xg-1") != null);
		assertEquals("g_2", row("xg-1").getJid());
		assertEquals(ChatType.PUSH.getValue(), (int) row("xg-1").getJidType());
		assertEquals("本周五团建", RecordDao.findByKey(KeyedRecord.class, app, "g_2").getLabel());
		assertTrue(new AppPreferences(app).isGroupNoticeOn("g_2"));
		ChatMainActivity chat = start(ChatMainActivity.class, chatIntent(1, "g_2", "人事通知群"));
		assertEquals(R.drawable.icon_group_rednotice, shadowOf(((ImageView) chat.findViewById(R.id.right_btn_group_notice)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void silentMessagesShowATipInTheChatAndClearItsCache() throws Exception {
		imLogin("zhangwei");
		peerLogin("10002");
		start(MainActivity.class, new Intent());
		ChatMainActivity chat = start(ChatMainActivity.class, chatIntent(0, "10002", "李娜"));
		JSONObject tip = new JSONObject().put("action", "showtipsforchat").put("jid", "10002").put("type", "0")
				.put("ismiddle", "1").put("content", "对方已开启免打扰");
		peerSend("10001@im.chat.example", Message.Type.headline, "提示", tip.toString(), "0");
		waitUntil("the tip in the middle", () -> chat.messageAdapter.getCount() == 1
				&& "对方已开启免打扰".equals(((TextView) lastRow(chat).findViewById(R.id.time)).getText().toString()));
		assertEquals(View.GONE, lastRow(chat).findViewById(R.id.content).getVisibility());
		assertNull("a tip makes no conversation", RecordDao.findByKey(KeyedRecord.class, app, "10002"));
		final String id = ((ChatMessage) chat.messageAdapter.getItem(0)).getPacketId();

		peerSend("10001@im.chat.example", Message.Type.headline, "", new JSONObject().put("action", "clearcache").put("jid", "10002").toString(), "0");
		waitUntil("the chat's messages deleted", () -> row(id) == null);
	}

	@Test
	public void anAvatarOpensSquareAndScreenWideAndATapCloses() throws Exception {
		signIn("zhangwei");
		PicShowActivity show = start(PicShowActivity.class, new Intent().putExtra("img_url", "http://pic.example/seed/avatar_10001.jpg-avatar"));
		ImageView image = (ImageView) show.findViewById(R.id.imgview);
		int w = Analytics.getScreenWidth(show);
		String loading = ImageLoader.getInstance().getLoadingUriForView(image); // with the cache key's size
		assertTrue(loading, loading.startsWith("http://pic.example/seed/avatar_10001.jpg?imageView2/1/w/" + w + "/h/" + w + "/q/80/format/JPG"));
		image.performClick();
		assertTrue(show.isFinishing());
	}

	private static GridView findGrid(ViewGroup pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i) instanceof GridView) return (GridView) pager.getChildAt(i);
		}
		return null;
	}
}
