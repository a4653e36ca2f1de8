/*
 * Robolectric tests of the content screens: the discover tab and its widgets, news and survey
 * lists, ad banners, notices, the in-app web view with its script bridge, and favorites. A Before
 * method installs a connected Wi-Fi network, and the overridden sign-in also clears the shared
 * contact cache and MainActivity's debug flag so each test starts as a fresh process would. Data
 * arrives by calling syncers and managers directly or by running DataSyncService by hand, since
 * Robolectric records started services without running them; runStartedSync replays the starts
 * that the app recorded. Helpers find views by text, build list rows through the adapter, and wait
 * for the next started activity of a given class.
 */
package com.mb.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ListView;

import com.kofsoft.mobile.R;
import com.mb.cl.account.AccountManager;
import com.mb.cl.account.FavoriteManager;
import com.mb.cl.account.FriendManager;
import com.mb.cl.account.JidCache;
import com.mb.cl.account.MessageDbUtils;
import com.mb.cl.account.JsBridge;
import com.mb.cl.account.NewsRepository;
import com.mb.cl.account.SurveyManager;
import com.mb.cl.account.SyncStateStore;
import com.mb.cl.account.WidgetSyncer;
import com.mb.cl.common.MBApplication;
import com.mb.cl.database.RecordDao;
import com.mb.cl.db.entity.FavoriteRecord;
import com.mb.cl.db.entity.WidgetRecord;
import com.mb.cl.service.DataSyncService;
import com.mb.cl.service.SyncSource;
import com.mb.cl.util.ImagePickCallback;
import com.mb.cl.util.PreferenceStore;
import com.mb.cl.widget.BannerView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import com.rallano.sdk.chat.core.ChatMessage;
import com.rallano.sdk.chat.core.ChatType;
import com.rallano.sdk.chat.core.MessageDirection;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Discover, widgets, news, surveys, notices, the web view and favorites. */
public class ContentTest extends AppTestCase {

	/** A Wi-Fi network with a type name, as a device reports it (Robolectric's default has none). */
	@Before
	public void onWifi() {
		// A CONNECTED Wi-Fi network, subtype 0 and available, built through the shadow.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		// The type name is set by reflection on the private field; the bridge's checkConnection
		// answers from it further down.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		// Installing it as the active network makes the app see itself online for every test; one
		// test sets it back to null to go offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
	}

	/**
	 * Signs in as in a fresh process: drops the widget and contact cache an earlier test left in the JVM (it keeps
	 * that test's context) and the flag that stops MainActivity from syncing again on resume.
	 */
	@Override
	protected void signIn(String account) {
		// Runs the base sign-in before the resets, so the cleared cache and flag belong to the new
		// session.
		super.signIn(account);
		JidCache.getInstance(app).releaseAll();
		MBApplication.isDebugMode = false;
	}

	/** Runs one source of DataSyncService, as the app starts it (Robolectric only records started services). */
	private void sync(SyncSource source) {
		// Runs one source synchronously through create and startCommand, without waiting on any
		// thread the service may start.
		Intent i = new Intent(app, DataSyncService.class).putExtra("SOURCE", source.getCode());
		Robolectric.buildService(DataSyncService.class, i).create().startCommand(0, 1);
	}

	@Test
	public void widgetSyncFillsTheDiscoverTabAndATapOpensTheWidget() throws Exception {
		// The activity starts before the widget sync, so the discover tab shows the widgets once
		// the sync has stored them.
		signIn("zhangwei");
		final MainActivity main = start(MainActivity.class, new Intent());
		sync(SyncSource.WIDGET);
		main.findViewById(R.id.layDiscover).performClick();
		// The fragment is read from a static field of DiscoverFragment that holds the current
		// instance.
		final DiscoverFragment page = DiscoverFragment.instance;
		// Three widgets fill the grid and two entries fill the list below it.
		waitUntil("the widgets", () -> page.gridAdapter != null && page.gridAdapter.getCount() == 3);
		assertEquals(2, page.discoverAdapter.getCount());
		ListView list = (ListView) page.getRootView().findViewById(R.id.listView);
		GridView grid = (GridView) ((ViewGroup) page.getRootView().findViewById(R.id.grid_container)).getChildAt(0);
		// A news widget opens the news screen with its JID; the survey widget passes its NAME; a
		// chat-type widget opens the chat.
		grid.performItemClick(null, 0, 0);
		Intent news = nextStarted();
		assertEquals(WidgetNewsActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("w_1", news.getStringExtra("JID"));
		grid.performItemClick(null, 1, 1);
		assertEquals("问卷调查", nextStarted().getStringExtra("NAME"));
		grid.performItemClick(null, 2, 2);
		assertEquals(ChatMainActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The list entry at position 2 opens the web view with its page address.
		list.performItemClick(null, 2, 2);
		Intent web = nextStarted();
		assertEquals("http://app.example/api/webView/home", web.getStringExtra("url"));
	}

	@Test
	public void widgetSyncUpsertsByIdHidesStatusZeroAndAsksOnlyForChanges() throws Exception {
		signIn("zhangwei");
		// A full sync returns 6 widgets and stores the time it was made.
		assertEquals(6, WidgetSyncer.syncWidgets(app));
		assertFalse(SyncStateStore.getValue(app, "WidgetUpdateTime").isEmpty());
		List<WidgetRecord> widgets = WidgetSyncer.loadWidgets(app);
		assertEquals("公司新闻", widgets.get(0).getWidgetName());
		assertEquals("往期新闻", widgets.get(5).getWidgetName());
		assertEquals("status 0 hides it", 0, widgets.get(5).getStyle().intValue());
		// With that time stored, the server sends only changes, and none have happened, so the
		// count is 0.
		assertEquals("nothing changed since", 0, WidgetSyncer.syncWidgets(app));

		// A local rename plus a cleared sync time force a full sync, which must overwrite the
		// record by id and not add a seventh.
		widgets.get(0).setWidgetName("旧名称");
		widgets.get(0).update(app);
		SyncStateStore.putValue(app, "WidgetUpdateTime", "");
		assertEquals(6, WidgetSyncer.syncWidgets(app));
		assertEquals(6, WidgetSyncer.loadWidgets(app).size());
		assertEquals("公司新闻", WidgetSyncer.loadWidgets(app).get(0).getWidgetName());
	}

	private static String text(View v, int id) {
		// Throws if the id is missing or is not a TextView.
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static View row(ListView list, int position) {
		// Builds a fresh row from the adapter with no view to reuse, so it works for positions off
		// screen and runs the adapter's side effects; asking for the last row loads the next page,
		// as the tests rely on.
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps the first row of the latest share dialog. */
	private static void shareFromDialog() {
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.item_container)).getChildAt(0).performClick();
	}

	@Test
	public void newsOfAWidgetPageByTenWithTopFirstAndOpenShareAndSearch() throws Exception {
		signIn("zhangwei");
		WidgetSyncer.syncWidgets(app);
		WidgetNewsActivity activity = start(WidgetNewsActivity.class, new Intent().putExtra("JID", "w_1"));
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// Three pages: all news first, then two channels.
		assertEquals(3, pager.getAdapter().getCount());
		final ListView list = (ListView) activity.pagerAdapter.getCachedFragment(0).getView().findViewById(R.id.listview);
		// Row 0 is the search header, so 11 rows means a first page of ten.
		waitUntil("the first page", () -> list.getAdapter().getCount() == 11);
		// Row 1 is the pinned news, marked with the top sign and shown first.
		View top = row(list, 1);
		assertEquals("公司荣获年度最佳雇主", text(top, R.id.title));
		assertEquals(View.VISIBLE, top.findViewById(R.id.top_sign).getVisibility());
		assertEquals("12", text(top, R.id.praise_counts));
		assertEquals("数据安全新规解读", text(row(list, 2), R.id.title));
		// A news with no comments hides its comment count.
		assertEquals(View.GONE, row(list, 4).findViewById(R.id.comment_counts).getVisibility());
		// Building the last row, index 10, asks for the next page, which brings two more rows, for
		// 13 in all.
		row(list, 10);
		waitUntil("the second page", () -> list.getAdapter().getCount() == 13);
		assertEquals("图书角新书上架", text(row(list, 11), R.id.title));
		assertEquals("7", text(row(list, 12), R.id.praise_counts));

		// Opening a news passes its detail address, favorite type 11 and the news id, which the
		// favorite feature uses.
		list.performItemClick(null, 1, 1);
		Intent page = nextStarted();
		assertEquals("http://app.example/api/newsWeb/detail/id/101", page.getStringExtra("url"));
		assertEquals(11, page.getIntExtra("favoriteType", 0));
		assertEquals("101", page.getStringExtra("messageId"));
		// A long press opens the share dialog, and its first item starts the share with the news
		// title in the bundle.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
		shareFromDialog();
		Bundle share = nextStarted().getBundleExtra("share_data");
		assertEquals("数据安全新规解读", share.getString("title"));
		// The header row opens the news search for this widget and the all category.
		list.getAdapter().getView(0, null, list).performClick();
		assertEquals("http://api.example/appApi/newsWeb/search?oid=w_1&category=全部", nextStarted().getStringExtra("url"));

		// Turned, the screen is made again: its pages load and share as before.
		WidgetNewsActivity turned = Robolectric.buildActivity(WidgetNewsActivity.class, new Intent().putExtra("JID", "w_1")).setup().recreate().get();
		final ListView again = (ListView) turned.pagerAdapter.getCachedFragment(0).getView().findViewById(R.id.listview);
		waitUntil("the first page after turning", () -> again.getAdapter().getCount() == 11);
		again.getOnItemLongClickListener().onItemLongClick(again, null, 2, 2);
		shareFromDialog();
		assertEquals("数据安全新规解读", nextStarted().getBundleExtra("share_data").getString("title"));
	}

	@Test
	public void aChannelTabShowsItsCategoryAndLaterVisitsUpdateOrShowTheStoredTopNewsOffline() throws Exception {
		signIn("zhangwei");
		WidgetSyncer.syncWidgets(app);
		WidgetNewsActivity activity = start(WidgetNewsActivity.class, new Intent().putExtra("JID", "w_1"));
		final ListView company = (ListView) activity.pagerAdapter.getCachedFragment(1).getView().findViewById(R.id.listview);
		// A channel page shows only its category: header plus six news, each tagged with the
		// channel name.
		waitUntil("the channel", () -> company.getAdapter().getCount() == 7);
		for (int i = 1; i < 7; i++) {
			assertEquals("公司动态", text(row(company, i), R.id.news_type_name));
		}
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		final ListView industry = (ListView) activity.pagerAdapter.getCachedFragment(2).getView().findViewById(R.id.listview);
		waitUntil("the swiped-to channel", () -> industry.getAdapter().getCount() == 7);
		assertEquals("行业资讯", text(row(industry, 6), R.id.news_type_name));
		activity.finish();

		// A second visit runs the update sync instead of the first load; the pinned news still
		// leads.
		WidgetNewsActivity again = start(WidgetNewsActivity.class, new Intent().putExtra("JID", "w_1"));
		final ListView updated = (ListView) again.pagerAdapter.getCachedFragment(0).getView().findViewById(R.id.listview);
		waitUntil("the news after the update sync", () -> updated.getAdapter().getCount() == 11);
		assertEquals("公司荣获年度最佳雇主", text(row(updated, 1), R.id.title));
		again.finish();

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the screen must fall back to the stored news, including the top
		// flag; onWifi restores the network before the next test.
		shadowOf(cm).setActiveNetworkInfo(null);
		WidgetNewsActivity offline = start(WidgetNewsActivity.class, new Intent().putExtra("JID", "w_1"));
		final ListView all = (ListView) offline.pagerAdapter.getCachedFragment(0).getView().findViewById(R.id.listview);
		waitUntil("the stored news", () -> all.getAdapter().getCount() == 11);
		assertEquals("公司荣获年度最佳雇主", text(row(all, 1), R.id.title));
		assertEquals(View.VISIBLE, row(all, 1).findViewById(R.id.top_sign).getVisibility());
	}

	/** The next started activity of the given class, skipping others the app started meanwhile. */
	private Intent nextStarted(Class<?> cls) throws Exception {
		// One-element array so the lambda can hand the intent out. Intents of other classes are
		// taken off the queue and lost, and the looper is idled once the match is found.
		final Intent[] next = new Intent[1];
		waitUntil(cls.getSimpleName() + " to start", () -> {
			Intent i = shadowOf(app).getNextStartedActivity();
			if (i != null && cls.getName().equals(i.getComponent().getClassName())) next[0] = i;
			return next[0] != null;
		});
		shadowOf(Looper.getMainLooper()).idle();
		return next[0];
	}

	@Test
	public void adBannersScrollByThemselvesWhileShownAndATapJumps() throws Exception {
		signIn("zhangwei");
		WidgetSyncer.syncWidgets(app);
		// The controller gives the test control of pause and resume for the checks below.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		// Fragment 0 is the chats tab and fragment 1 the discover tab; both carry a banner.
		final View chats = controller.get().fragments.get(0).getRootView();
		final View discover = controller.get().fragments.get(1).getRootView();
		waitUntil("both banners", () -> chats.findViewById(R.id.viewpager) != null && discover.findViewById(R.id.viewpager) != null);
		final BannerView discoverBanner = (BannerView) discover.findViewById(R.id.viewpager);
		BannerView chatBanner = (BannerView) chats.findViewById(R.id.viewpager);
		// Banner positions start at 1000 and grow as a banner scrolls; the discover banner has two
		// ads and moves on.
		waitUntil("the two ads to scroll", () -> discoverBanner.getCurrentItem() > 1000);
		// A banner with a single ad never scrolls.
		assertEquals("one ad stays", 1000, chatBanner.getCurrentItem());

		controller.pause();
		// The sleep and idle let any scroll already posted run before the position is recorded.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		int item = discoverBanner.getCurrentItem();
		// 3.5 seconds of real time with an idle looper must leave a paused banner where it was.
		Thread.sleep(3500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("hidden, it stands still", item, discoverBanner.getCurrentItem());
		controller.resume();
		waitUntil("scrolling again", () -> discoverBanner.getCurrentItem() > item);

		// Paused first, so the banner cannot move while the test selects page 1000 and taps it.
		controller.pause();
		discoverBanner.setCurrentItem(1000);
		shadowOf(Looper.getMainLooper()).idle();
		// Pages are tagged with their position, so the tag finds the page now shown.
		discoverBanner.findViewWithTag(1000).performClick();
		assertEquals("w_1", nextStarted(WidgetNewsActivity.class).getStringExtra("JID"));
		chatBanner.findViewWithTag(1000).performClick();
		// The chat banner's ad opens the notice page in the web view.
		assertEquals("http://app.example/api/noticeWeb/detail/id/1", nextStarted(WebViewActivity.class).getStringExtra("url"));
	}

	@Test
	public void aPopupNoticeStopsPoppingUpOnceTickedAndTheNoticeButtonStillShowsIt() throws Exception {
		signIn("lina");
		MainActivity main = start(MainActivity.class, new Intent());
		// Starting MainActivity as this account pops up notice 1 by itself, with the auto-popup
		// flag set.
		Intent popup = nextStarted(NoticeActivity.class);
		assertEquals(1, popup.getIntExtra("id", -1));
		assertTrue(popup.getBooleanExtra("if_auto_popup", false));

		NoticeActivity notice = start(NoticeActivity.class, popup);
		// The notice page is loaded with the session appended.
		assertTrue(shadowOf(notice.webView).getLastLoadedUrl().contains("&sessionid="));
		notice.findViewById(R.id.notice_popup_check).performClick();
		// The store is opened for user 10002.
		final PreferenceStore store = new PreferenceStore(app, 10002);
		waitUntil("the box to be kept", () -> !store.isNoPopup("1"));
		notice.findViewById(R.id.back_btn).performClick();
		assertTrue(notice.isFinishing());
		// Back finishes the notice with result code 87.
		assertEquals(87, shadowOf(notice).getResultCode());

		final ChatListFragment chats = (ChatListFragment) main.fragments.get(0);
		// Clearing the cached notices and reloading makes the tab decide again whether to pop up.
		chats.notices = null;
		chats.loadNotices(true);
		// The ticked notice is passed over, so the reloaded list is empty.
		waitUntil("the notice to be passed over", () -> chats.notices != null && chats.notices.isEmpty());
		// After 500 ms of looper time any popup would have been started; none of the started
		// activities may be the notice.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			assertFalse(NoticeActivity.class.getName().equals(next.getComponent().getClassName()));
		}
		// The notice button still opens notice 1, without the auto-popup flag.
		main.findViewById(R.id.txtNotice).performClick();
		Intent shown = nextStarted(NoticeActivity.class);
		assertEquals(1, shown.getIntExtra("id", -1));
		assertFalse(shown.getBooleanExtra("if_auto_popup", true));
	}

	@Test
	public void aNoticeThatCannotBeClosedIgnoresBack() {
		signIn("zhangwei");
		NoticeActivity notice = start(NoticeActivity.class, new Intent().putExtra("url", "http://app.example/api/noticeWeb/detail/id/1")
				.putExtra("id", 1).putExtra("is_allow_close", false));
		// A notice that cannot be closed hides both its back button and its tick box.
		assertEquals(View.GONE, notice.findViewById(R.id.back_btn).getVisibility());
		assertEquals(View.GONE, notice.findViewById(R.id.notice_popup_check).getVisibility());
		// The back key is passed straight to onKeyDown; it is swallowed and the activity stays
		// open.
		notice.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(notice.isFinishing());
	}

	private static View viewWithText(View v, String text) {
		// Depth-first search for a TextView whose text is exactly equal; the first match wins and
		// null means none.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = viewWithText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void surveysShowTheirStateAndClearingTheWidgetReloadsThemFromTheServer() throws Exception {
		signIn("zhangwei");
		WidgetSyncer.syncWidgets(app);
		WidgetSurveyActivity activity = start(WidgetSurveyActivity.class, new Intent().putExtra("JID", "w_2").putExtra("NAME", "问卷调查"));
		final ListView list = (ListView) activity.findViewById(R.id.listview);
		// Two surveys, no header row in this list.
		waitUntil("the surveys", () -> list.getAdapter().getCount() == 2);
		View top = row(list, 0);
		assertEquals("员工食堂满意度调查", text(top, R.id.title));
		// The open survey shows the in-play sign, the top sign, its end date and the joined count.
		assertEquals(app.getString(R.string.in_play), text(top, R.id.if_end_sign));
		assertEquals(View.VISIBLE, top.findViewById(R.id.top_sign).getVisibility());
		assertEquals("2030-12-31", text(top, R.id.date_textview));
		assertTrue(text(top, R.id.joined_numbers).startsWith("参与人数"));
		assertEquals(app.getString(R.string.end), text(row(list, 1), R.id.if_end_sign));
		list.performItemClick(null, 0, 0);
		Intent page = nextStarted(WebViewActivity.class);
		assertEquals("http://app.example/api/surveyWeb/detail/id/201", page.getStringExtra("url"));
		// Opening a survey passes favorite type 12 to the web view.
		assertEquals(12, page.getIntExtra("favoriteType", 0));

		activity.findViewById(R.id.top_right_btn).performClick();
		Intent setting = nextStarted(WidgetSettingActivity.class);
		WidgetSettingActivity settings = start(WidgetSettingActivity.class, setting);
		assertEquals("功能介绍：参与公司问卷调查", text(settings.findViewById(android.R.id.content), R.id.widget_info));
		// The clear button is found by its label because the test reaches it through the
		// activity's content view.
		viewWithText(settings.findViewById(android.R.id.content), "清空消息记录").performClick();
		// The wait needs all three: the settings screen flagged to finish with a result, the
		// fetched ids dropped, and the survey list gone from storage.
		waitUntil("the widget data to be cleared", () -> settings.finishWithResult && !SurveyManager.hasFetchedIds(app, "w_2")
				&& SurveyManager.loadSurveyList(app, "w_2", null, -1, 10) == null);
		settings.finish();
		// Result -9 tells the survey screen that its data was cleared.
		assertEquals(-9, shadowOf(settings).getResultCode());
		// Robolectric does not pass results between activities, so the result is delivered to the
		// survey screen by hand; it reloads from the server.
		shadowOf(activity).receiveResult(setting, -9, null);
		waitUntil("the reload", () -> list.getAdapter().getCount() == 2 && SurveyManager.hasFetchedIds(app, "w_2"));
	}

	/** Calls the bridge on a thread of its own, as the WebView does for a page's script. */
	private static void fromPage(Runnable call) throws Exception {
		// One-element array so the thread can hand out what it caught.
		final Throwable[] failed = new Throwable[1];
		Thread bridge = new Thread(() -> {
			try {
				call.run();
			} catch (Throwable t) {
				failed[0] = t;
			}
		}, "JavaBridge");
		// The bridge runs on a separate thread named JavaBridge and is joined before the looper
		// idles, so UI work it posts runs before the test checks anything.
		bridge.start();
		bridge.join();
		shadowOf(Looper.getMainLooper()).idle();
		// A failure on that thread would otherwise be lost, so it is rethrown on the test thread,
		// wrapped in an AssertionError.
		if (failed[0] != null) throw new AssertionError(failed[0]);
	}

	@Test
	public void theWebViewAddsTheSessionToAppPagesAndAnswersTheJsBridge() throws Exception {
		signIn("zhangwei");
		WidgetSyncer.syncWidgets(app);
		WebViewActivity web = start(WebViewActivity.class, new Intent().putExtra("url", "http://app.example/api/webView/home"));
		String loaded = shadowOf(web.webView).getLastLoadedUrl();
		String session = "sessionid=" + AccountManager.getCurrentUser().getSessionId();
		// App pages get sysType=android and the session appended to their address.
		assertTrue(loaded, loaded.startsWith("http://app.example/api/webView/home?sysType=android&") && loaded.contains(session));
		// The page script reaches the bridge under the name appFunction.
		JsBridge js = (JsBridge) shadowOf(web.webView).getJavascriptInterface("appFunction");
		assertTrue(js.getSessionInfo().contains(session));
		// The answer comes from the WIFI type name set in onWifi, in lower case.
		assertEquals("wifi", js.checkConnection());

		// call starts a dial intent for the number, without calling.
		js.call("4008001234");
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4008001234", dial.getDataString());
		// A WIDGET_LIST jump opens the screen of that widget type; w_2 is the survey widget.
		js.jumpToAppView("WIDGET_LIST", "{\"jid\":\"w_2\"}");
		assertEquals("w_2", nextStarted(WidgetSurveyActivity.class).getStringExtra("JID"));
		js.share("{\"url\":\"http://app.example/a\",\"thumb\":\"\",\"title\":\"标题\",\"summary\":\"摘要\"}");
		assertEquals("标题", nextStarted(ShareContactsListActivity.class).getBundleExtra("share_data").getString("title"));
		// openImage gets a URL-encoded address and passes it on decoded.
		js.openImage("http%3A%2F%2Fpic.example%2Fseed%2Fnews_101.png");
		assertEquals("http://pic.example/seed/news_101.png",
				nextStarted(ZoomImageShowActivity.class).getStringArrayListExtra("pic_array").get(0));

		// startUploadPic keeps the id p1; the picture then reaches the page through the image-pick
		// callback, read by reflection from the activity.
		js.startUploadPic("p1");
		File picture = new File(app.getCacheDir(), "camera.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		((ImagePickCallback) ReflectionHelpers.getField(web, "webController")).onImageSelected(picture.getPath());
		// After the upload the page gets a script call to uploadFinished with the picture's
		// address and, as the next check shows, the id p1.
		waitUntil("uploadFinished", () -> shadowOf(web.webView).getLastLoadedUrl().startsWith("javascript:uploadFinished('http://pic.example/"));
		assertTrue(shadowOf(web.webView).getLastLoadedUrl().endsWith("','p1')"));

		// fullScreen hides the title bar; it runs through fromPage because the page calls the
		// bridge from a thread of its own.
		fromPage(js::fullScreen);
		assertEquals(View.GONE, web.titleBar.getVisibility());
		// reLogin reopens the given page in a new web view and finishes this one.
		js.reLogin("http://app.example/api/survey");
		assertEquals("http://app.example/api/survey", nextStarted(WebViewActivity.class).getStringExtra("url"));
		assertTrue("the page reopens after the new login", web.isFinishing());

		WebViewActivity other = start(WebViewActivity.class, new Intent().putExtra("url", "http://app.example/api/webView/home"));
		js = (JsBridge) shadowOf(other.webView).getJavascriptInterface("appFunction");
		js.loginReplaced();
		// loginReplaced shows a dialog; confirming it goes to the login screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		nextStarted(LoginActivity.class);
		WebViewActivity third = start(WebViewActivity.class, new Intent().putExtra("url", "http://app.example/api/webView/home"));
		// closeWindow, called as the page would, finishes the activity.
		fromPage(((JsBridge) shadowOf(third.webView).getJavascriptInterface("appFunction"))::closeWindow);
		assertTrue(third.isFinishing());
	}

	@Test
	public void aPageThatFailsShowsTheErrorViewAndRetryReloads() {
		signIn("zhangwei");
		WebViewActivity web = start(WebViewActivity.class, new Intent().putExtra("url", "http://portal.example/nothing"));
		// Pages on other hosts get no session added to their address.
		assertFalse("other hosts get no session", shadowOf(web.webView).getLastLoadedUrl().contains("sessionid"));
		// Code -2 is the WebViewClient error for a failed host lookup; any error shows the error
		// view.
		shadowOf(web.webView).getWebViewClient().onReceivedError(web.webView, -2, "failed", "http://portal.example/nothing");
		assertEquals(View.VISIBLE, web.netErrorLayout.getVisibility());
		// Retry hides the error view and reloads once.
		web.findViewById(R.id.retry_btn).performClick();
		assertEquals(View.GONE, web.netErrorLayout.getVisibility());
		assertEquals(1, shadowOf(web.webView).getReloadInvocations());
		((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(web.refreshLayout, "mListener")).onRefresh();
		assertEquals("pulled down", 2, shadowOf(web.webView).getReloadInvocations());

		shadowOf(web.webView).setCanGoBack(true);
		// When the page can go back, the back key goes back in the page and does not finish the
		// activity.
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web.webView).getGoBackInvocations());
		assertFalse(web.isFinishing());
	}

	/** Runs the next DataSyncService start the app made (Robolectric only records it) and waits for its thread. */
	private void runStartedSync(Callable<Boolean> done) throws Exception {
		// Drains every recorded service start, running each DataSyncService start and dropping the
		// others.
		Intent i;
		while ((i = shadowOf(app).getNextStartedService()) != null) {
			if (DataSyncService.class.getName().equals(i.getComponent().getClassName())) {
				Robolectric.buildService(DataSyncService.class, i).create().startCommand(0, 1);
			}
		}
		// The condition must itself show that the sync has finished, since the service may do its
		// work on another thread.
		waitUntil("the sync", done);
	}

	private ArrayList<FavoriteRecord> localFavorites() {
		// First 100 favorites from offset 0, enough for every test here.
		return FavoriteManager.loadFavorites(app, 0, 100);
	}

	@Test
	public void favoritesSyncDownOpenByTypeAndADeletionSyncsBothWays() throws Exception {
		signIn("jiangtao");
		// Favorites come down from the server; status 0 marks a record as synced.
		sync(SyncSource.FAVORITE_TO_LOCAL);
		waitUntil("the favorites", () -> localFavorites().size() == 2);
		assertEquals("kept as synced", 0, localFavorites().get(0).getStatus().intValue());

		FavoriteListActivity activity = start(FavoriteListActivity.class, new Intent());
		final ListView list = (ListView) activity.findViewById(R.id.favorite_listView);
		waitUntil("the list", () -> list.getAdapter().getCount() == 2);
		// A text favorite opens the text screen, and a picture favorite opens the picture screen
		// with its address.
		list.performItemClick(null, 0, 0);
		FavoriteTextActivity text = start(FavoriteTextActivity.class, nextStarted(FavoriteTextActivity.class));
		assertEquals("周五的评审会改到下午三点。", text(text.findViewById(android.R.id.content), R.id.content));
		list.performItemClick(null, 1, 1);
		assertEquals("http://pic.example/seed/news_103a.png", nextStarted(FavoritePicActivity.class).getStringExtra("img_url"));

		// Deleting from the list hides the row at once, but the record stays with status 2 until
		// the deletion is uploaded.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		waitUntil("the deletion", () -> list.getAdapter().getCount() == 1);
		assertEquals("kept until uploaded", 2, RecordDao.findByKey(FavoriteRecord.class, app, "seedfav91a").getStatus().intValue());
		// Finishing the list lets the recorded sync run; the condition checks the server list
		// until the record is gone locally as well.
		activity.finish();
		runStartedSync(() -> {
			FavoriteManager.fetchFavorites(app);
			return RecordDao.findByKey(FavoriteRecord.class, app, "seedfav91a") == null;
		});
		assertEquals(1, localFavorites().size());
	}

	@Test
	public void newsSurveyAndPageScriptFavoritesAreSavedUploadedAndPagedByTen() throws Exception {
		signIn("hanmei");
		FavoriteListActivity none = start(FavoriteListActivity.class, new Intent());
		// The wait lets the loading dialog close before the empty layout is checked.
		waitUntil("the empty page", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, none.findViewById(R.id.empty_layout).getVisibility());
		assertEquals("暂无收藏", text(none.findViewById(android.R.id.content), R.id.empty_textview));
		none.finish();
		// The widgets and the news and survey id lists are fetched first, so the favorite can take
		// its content from the stored news or survey.
		WidgetSyncer.syncWidgets(app);
		NewsRepository.fetchIdList(app, "w_1");
		SurveyManager.fetchIdList(app, "w_2");
		WebViewActivity news = start(WebViewActivity.class, new Intent().putExtra("url", "http://app.example/api/newsWeb/detail/id/101")
				.putExtra("title", "公司新闻").putExtra("widgetName", "公司新闻").putExtra("favoriteType", 11).putExtra("messageId", "101"));
		// The top-right button plus the confirm dialog saves the page as a favorite.
		news.findViewById(R.id.top_right_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		FavoriteRecord fav = localFavorites().get(0);
		assertEquals("公司新闻", fav.getTitle());
		assertEquals("公司荣获年度最佳雇主", fav.getContent());
		assertEquals(11, fav.getDataType().intValue());
		assertEquals("http://app.example/api/newsWeb/detail/id/101", fav.getDataUrl());
		// A new favorite is kept with status 1 until uploaded.
		assertEquals("new, to upload", 1, fav.getStatus().intValue());

		WebViewActivity survey = start(WebViewActivity.class, new Intent().putExtra("url", "http://app.example/api/surveyWeb/detail/id/201")
				.putExtra("widgetName", "问卷调查").putExtra("favoriteType", 12).putExtra("messageId", "201"));
		survey.findViewById(R.id.top_right_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		JsBridge js = (JsBridge) shadowOf(survey.webView).getJavascriptInterface("appFunction");
		// The first script favorite waits 1.1 seconds of real time; the others follow at once.
		for (int i = 0; i < 9; i++) {
			Thread.sleep(i == 0 ? 1100 : 0);
			js.favorite("{\"title\":\"页面" + i + "\",\"summary\":\"\",\"thumb\":\"\",\"type\":3,\"url\":\"http://app.example/p/" + i + "\"}");
		}
		// 11 favorites: the news page, the survey page and nine from the script.
		assertEquals(11, localFavorites().size());
		// The address filter singles out the survey favorite among the nine script favorites that
		// share data type 3.
		assertEquals("员工食堂满意度调查", RecordDao.findAllBySql(FavoriteRecord.class, app,
				"select * from favorite where data_type = 3 and data_url like '%surveyWeb%'").get(0).getContent());

		FavoriteListActivity activity = start(FavoriteListActivity.class, new Intent());
		final ListView list = (ListView) activity.findViewById(R.id.favorite_listView);
		// The list loads ten at a time, so the first page shows 10 of the 11.
		waitUntil("the first page", () -> list.getAdapter().getCount() == 10);
		assertEquals(View.GONE, activity.findViewById(R.id.empty_layout).getVisibility());
		// Building the tenth row asks for the next page, which adds the last favorite.
		row(list, 9);
		waitUntil("the second page", () -> list.getAdapter().getCount() == 11);

		final ArrayList<FavoriteRecord> server = new ArrayList<FavoriteRecord>();
		runStartedSync(() -> {
			// The cleared sync time makes the fetch return every favorite, so all 11 uploaded ones
			// can be counted.
			SyncStateStore.putValue(app, "FavoriteUpdateTime", "");
			server.clear();
			server.addAll(FavoriteManager.fetchFavorites(app));
			return server.size() == 11;
		});
		for (FavoriteRecord f : server) {
			// Addresses are stored and uploaded without the session that the web view adds to
			// them.
			assertFalse("the page address is kept without the session", f.getDataUrl().contains("sessionid"));
		}
	}

	@Test
	public void aSurveyAnsweredInItsPageComesBackJoinedThroughTheUpdateSync() throws Exception {
		signIn("hanmei");
		WidgetSyncer.syncWidgets(app);
		SurveyManager.fetchIdList(app, "w_2");
		// Before answering, the stored survey is not finished.
		assertEquals(0, SurveyManager.loadSurvey(app, "201").getIs_finish());
		HttpURLConnection page = (HttpURLConnection) new URL("http://app.example/api/surveyWeb/detail/id/201?sessionid="
				+ AccountManager.getCurrentUser().getSessionId()).openConnection();
		page.setDoOutput(true);
		// The answer is posted straight to the survey page with the session in the address, as the
		// page's form would send it.
		page.getOutputStream().write(("q0=" + URLEncoder.encode("满意", "UTF-8") + "&q1=" + URLEncoder.encode("川菜", "UTF-8")).getBytes());
		assertEquals(200, page.getResponseCode());

		assertTrue(SurveyManager.hasFetchedIds(app, "w_2"));
		// The update sync returns just the one changed survey and marks it joined, while the list
		// still holds both.
		assertEquals(1, SurveyManager.updateIdList(app, "w_2").getData_list().size());
		assertEquals("joined", 1, SurveyManager.loadSurvey(app, "201").getIs_finish());
		assertEquals(2, SurveyManager.loadSurveyList(app, "w_2", null, -1, 10).size());
	}

	@Test
	public void aChatMessageIsKeptAsAFavoriteFromItsMenu() throws Exception {
		signIn("zhangwei");
		// Loading the friend list gives the chat the sender's name, which becomes the favorite's
		// title.
		FriendManager.updateFriendList(app);
		// A received single-chat text from user 10002 to 10001, stored before the chat opens so it
		// is the first adapter item.
		ChatMessage m = textMessage("fav-msg", MessageDirection.RECEIVE, ChatType.CHAT, "10002", "10001", "明天九点开会",
				System.currentTimeMillis());
		MessageDbUtils.saveMessages(app, Collections.singletonList(m));
		ChatMainActivity chat = start(ChatMainActivity.class, new Intent().putExtra("type", 0).putExtra("jid", "10002").putExtra("username", "李娜"));
		// The row is built with a FrameLayout parent, which the adapter needs for inflation.
		View message = chat.messageAdapter.getView(0, null, new FrameLayout(chat));
		message.findViewById(R.id.content).performLongClick();
		// A long press on the bubble opens the context menu as an activity of its own.
		Intent menuIntent = nextStarted(ChatContextMenu.class);
		ChatContextMenu menu = start(ChatContextMenu.class, menuIntent);
		viewWithText(menu.findViewById(android.R.id.content), app.getString(R.string.favorite)).performClick();
		// The menu's result is delivered to the chat by hand, since Robolectric does not pass it
		// on; the chat then saves the favorite.
		shadowOf(chat).receiveResult(menuIntent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		FavoriteRecord fav = localFavorites().get(0);
		assertEquals("李娜", fav.getTitle());
		assertEquals("明天九点开会", fav.getContent());
		// A chat text is kept as data type 1.
		assertEquals(1, fav.getDataType().intValue());
	}
}
