package com.mb.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ListView;

import com.kofsoft.mobile.R;
import com.mb.cl.account.WidgetSyncer;
import com.mb.cl.service.DataSyncService;
import com.mb.cl.service.SyncSource;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Issue 9: discover, widgets, news, surveys, notices, the web view and favorites. */
public class ContentTest extends AppTestCase {

	/** Runs one source of DataSyncService, as the app starts it (Robolectric only records started services). */
	private void sync(SyncSource source) {
		Intent i = new Intent(app, DataSyncService.class).putExtra("SOURCE", source.getCode());
		Robolectric.buildService(DataSyncService.class, i).create().startCommand(0, 1);
	}

	@Test
	public void widgetSyncFillsTheDiscoverTabAndATapOpensTheWidget() throws Exception {
		signIn("zhangwei");
		final MainActivity main = start(MainActivity.class, new Intent());
		sync(SyncSource.WIDGET);
		main.findViewById(R.id.layDiscover).performClick();
		final DiscoverFragment page = DiscoverFragment.instance;
		waitUntil("the widgets", () -> page.gridAdapter != null && page.gridAdapter.getCount() == 3);
		assertEquals(2, page.discoverAdapter.getCount());
		ListView list = (ListView) page.getRootView().findViewById(R.id.listView);
		GridView grid = (GridView) ((ViewGroup) page.getRootView().findViewById(R.id.grid_container)).getChildAt(0);
		grid.performItemClick(null, 0, 0);
		Intent news = nextStarted();
		assertEquals(WidgetNewsActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("w_1", news.getStringExtra("JID"));
		grid.performItemClick(null, 1, 1);
		assertEquals("问卷调查", nextStarted().getStringExtra("NAME"));
		grid.performItemClick(null, 2, 2);
		assertEquals(ChatMainActivity.class.getName(), nextStarted().getComponent().getClassName());
		list.performItemClick(null, 2, 2);
		Intent web = nextStarted();
		assertEquals("http://app.example/api/webView/home", web.getStringExtra("url"));
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static View row(ListView list, int position) {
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
		assertEquals(3, pager.getAdapter().getCount());
		final ListView list = (ListView) activity.pagerAdapter.getCachedFragment(0).getView().findViewById(R.id.listview);
		waitUntil("the first page", () -> list.getAdapter().getCount() == 11);
		View top = row(list, 1);
		assertEquals("公司荣获年度最佳雇主", text(top, R.id.title));
		assertEquals(View.VISIBLE, top.findViewById(R.id.top_sign).getVisibility());
		assertEquals("12", text(top, R.id.praise_counts));
		assertEquals("数据安全新规解读", text(row(list, 2), R.id.title));
		assertEquals(View.GONE, row(list, 4).findViewById(R.id.comment_counts).getVisibility());
		row(list, 10);
		waitUntil("the second page", () -> list.getAdapter().getCount() == 13);
		assertEquals("图书角新书上架", text(row(list, 11), R.id.title));
		assertEquals("7", text(row(list, 12), R.id.praise_counts));

		list.performItemClick(null, 1, 1);
		Intent page = nextStarted();
		assertEquals("http://app.example/api/newsWeb/detail/id/101", page.getStringExtra("url"));
		assertEquals(11, page.getIntExtra("favoriteType", 0));
		assertEquals("101", page.getStringExtra("messageId"));
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
		shareFromDialog();
		Bundle share = nextStarted().getBundleExtra("share_data");
		assertEquals("数据安全新规解读", share.getString("title"));
		list.getAdapter().getView(0, null, list).performClick();
		assertEquals("http://api.example/appApi/newsWeb/search?oid=w_1&category=全部", nextStarted().getStringExtra("url"));
	}

	@Test
	public void aChannelTabShowsItsCategoryAndOfflineTheStoredTopNews() throws Exception {
		signIn("zhangwei");
		WidgetSyncer.syncWidgets(app);
		WidgetNewsActivity activity = start(WidgetNewsActivity.class, new Intent().putExtra("JID", "w_1"));
		final ListView company = (ListView) activity.pagerAdapter.getCachedFragment(1).getView().findViewById(R.id.listview);
		waitUntil("the channel", () -> company.getAdapter().getCount() == 7);
		for (int i = 1; i < 7; i++) {
			assertEquals("公司动态", text(row(company, i), R.id.news_type_name));
		}
		activity.finish();

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		WidgetNewsActivity offline = start(WidgetNewsActivity.class, new Intent().putExtra("JID", "w_1"));
		final ListView all = (ListView) offline.pagerAdapter.getCachedFragment(0).getView().findViewById(R.id.listview);
		waitUntil("the stored news", () -> all.getAdapter().getCount() == 11);
		assertEquals("公司荣获年度最佳雇主", text(row(all, 1), R.id.title));
		assertEquals(View.VISIBLE, row(all, 1).findViewById(R.id.top_sign).getVisibility());
	}
}
