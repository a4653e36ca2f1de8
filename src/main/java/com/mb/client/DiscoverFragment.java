/*
 * Shows the Discover tab: a list of widgets under a header that holds an ad banner and a
 * three-column widget grid. onInit builds the views, then initView starts a DiscoverLoader thread
 * that fills gridItems and listItems and posts message 99, which refreshes both adapters. The
 * static instance field points to this page from construction and from each pause until
 * onDestroyView clears it. Banner auto-scroll is stopped on pause and restarted on resume.
 */
package com.mb.client;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.kofsoft.mobile.R;
import com.mb.cl.account.JidCache;
import com.mb.cl.adapter.BannerAdapter;
import com.mb.cl.adapter.DiscoverGridAdapter;
import com.mb.cl.adapter.DiscoverListAdapter;
import com.mb.cl.bizmodel.ADListEntity;
import com.mb.cl.common.BasePage;
import com.mb.cl.db.entity.WidgetRecord;
import com.mb.cl.push2.ContactType;
import com.mb.cl.util.Analytics;
import com.mb.cl.widget.BannerView;
import com.mb.cl.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends BasePage {
	
	private ListView listView;
	private BannerView banner;
	private NoScrollGridView gridView;
	
	private FrameLayout bannerContainer;
	private FrameLayout gridContainer;
	
	DiscoverListAdapter discoverAdapter;
	DiscoverGridAdapter gridAdapter;
	
	static DiscoverFragment instance;
	private boolean firstResume = true;
	ArrayList<WidgetRecord> listItems = new ArrayList<WidgetRecord>();
	ArrayList<WidgetRecord> gridItems = new ArrayList<WidgetRecord>();
	private final int refreshWhat = 99;

	public DiscoverFragment(Context context) {
		super(context);
		instance = this;
	}
	
	private void initViews() {
		listView = (ListView) findView(R.id.listView);
		// The header is added before setAdapter and marked non-selectable, which is why
		// WidgetClickListener offsets list clicks by one.
		listView.addHeaderView(buildHeader(), null, false);
		discoverAdapter = new DiscoverListAdapter(getContext());
		listView.setAdapter(discoverAdapter);
		listView.setOnItemClickListener(new WidgetClickListener(this));
		
       // On first init gridItems is still empty, so this only clears the grid container until the
       // loader reports back.
       refreshGrid();
	}
	
	private View buildHeader() {
		LinearLayout view = (LinearLayout) View.inflate(context,
				R.layout.main_tab_discover_list_header, null);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		
		bannerContainer = (FrameLayout) view.findViewById(R.id.banner_container);
		gridContainer = (FrameLayout) view.findViewById(R.id.grid_container);
		
		return view;
	}
	
	/**
	 * Returns the cached widgets whose style is not 0, so style 0 widgets appear in neither the
	 * list nor the grid.
	 */
	final ArrayList<WidgetRecord> loadWidgets() {
		List<WidgetRecord> source = (List<WidgetRecord>)JidCache.getInstance(getContext()).getDataSource(ContactType.WIDGET);
        ArrayList<WidgetRecord> widgets = new ArrayList<WidgetRecord>();
        for (WidgetRecord widgetRecord : source) {
        	if (widgetRecord.getStyle().intValue() != 0) {
        		widgets.add(widgetRecord);
        	}
        }
        return widgets;
	}

	/**
	 * Creates the grid only once and afterwards just swaps the adapter items. An empty grid list
	 * removes the grid and nulls both fields, so the next non-empty load rebuilds it.
	 */
	private void refreshGrid() {
		if (gridItems.size()>0) {
			if (gridAdapter == null || gridView == null) {
		       gridView = (NoScrollGridView) View.inflate(context,
		    		   R.layout.main_tab_discover_gridview, null);
		       gridView.setLayoutParams(new LinearLayout.LayoutParams(
		                  LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		       int screenWidth = Analytics.getScreenWidth(getMainActivity());
			   // Cells are square thirds of the screen width. For example, a 1080 pixel wide
			   // screen gives 360 by 360 cells; integer division drops any remainder.
			   int cellWidth = screenWidth / 3;
			   AbsListView.LayoutParams params = new AbsListView.LayoutParams(cellWidth,
					   cellWidth);
			   gridAdapter = new DiscoverGridAdapter(context, params);
			   gridView.setAdapter(gridAdapter);
			   gridAdapter.setItems(gridItems);
			   gridView.setOnItemClickListener(new GridClickListener(this));
			   gridContainer.removeAllViews();
			   gridContainer.addView(gridView);
			}else {
				gridAdapter.setItems(gridItems);
			}
		}else {
			gridContainer.removeAllViews();
			gridView = null;
			gridAdapter = null;
		}
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.main_tab_discover;
	}
	
	@Override
	public void onInit(Bundle bundle) {
		super.onInit(bundle);
		initViews();
        initView();
	}
	
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case refreshWhat:
			discoverAdapter.setItems(listItems);
			refreshGrid();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
	
	/**
	 * The previous banner's auto-scroll is stopped before it is replaced, and a null or empty
	 * discover list just empties the banner container.
	 */
	public void showBanner(ADListEntity listEntity) {
		if (banner != null) {
			banner.stopAutoScroll();
			banner = null;
		}
		if (listEntity != null && listEntity.getDiscover() != null
				&& listEntity.getDiscover().size() != 0) {
			View view = LayoutInflater.from(getMainActivity()).inflate(
					R.layout.main_tab_chats_banner, null);
			banner = (BannerView) view.findViewById(R.id.viewpager);
			BannerAdapter adapter = new BannerAdapter(getMainActivity(),
					banner, listEntity.getDiscover());
			banner.setAdapter(adapter);
			// Starts on page index 1000, and auto-scroll runs only when there is more than one ad.
			banner.setCurrentItem(1000);
			if (listEntity.getDiscover().size() > 1)
				banner.startAutoScroll();

			bannerContainer.removeAllViews();
			bannerContainer.addView(view);
		} else {
			bannerContainer.removeAllViews();
		}
	}
	
	@Override
	public void onDestroyView() {
		instance = null;
		super.onDestroyView();
	}

	@Override
	public synchronized void initView() {
		 new Thread(new DiscoverLoader(DiscoverFragment.this)).start();
	}
	
	@Override
	public void onResume() {
		// Resume restarts auto-scroll only for banners with more than one ad, matching showBanner.
		if (banner != null && ((BannerAdapter) banner.getAdapter()).getAdCount() > 1) {
			banner.startAutoScroll();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		instance = this;
		if (banner != null) {
            banner.stopAutoScroll();
		}
		firstResume = false;
		super.onPause();
	}
	
}
