/*
 * News screen for one widget, identified by the JID extra, built as a ViewPager of channel pages
 * from ChannelPagerAdapter with a tab indicator. onCreate finishes at once when the JID is empty
 * or no widget is available. Otherwise it builds the title bar and pager and starts loading behind
 * a loading dialog. Either completion message clears the loading flag, and a refresh completion
 * also asks each cached NewsListFragment to refresh.
 */
package com.mb.client;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.adapter.ChannelPagerAdapter;
import com.mb.cl.bizmodel.NewsEntity;
import com.mb.cl.common.WidgetBaseActivity;
import com.mb.cl.dialog.LoadingDialogHelper;
import com.mb.cl.news.NewsListFragment;
import com.mb.cl.widget.indicator.TabPageIndicator;

import java.util.ArrayList;

/**
 * 资讯Activity
 */
public class WidgetNewsActivity extends WidgetBaseActivity implements View.OnClickListener {
    Context context;
    ArrayList<NewsEntity> newsList;
    String jid;
    private String title;
    boolean loading;
    boolean refreshing = false;

    ChannelPagerAdapter pagerAdapter;

    /**
     * Negative message codes handled in handleMessage; the message is then still passed to the
     * base class.
     */
    final int refreshDoneMessage = -9;
    private final int loadDoneMessage = -8;

    private void initTitleBar() {
        ImageButton backButton = (ImageButton) findViewById(R.id.back_btn);
        TextView titleTextView = (TextView) findViewById(R.id.title_textview);
        ImageButton settingButton = (ImageButton) findViewById(R.id.top_right_btn);

        backButton.setOnClickListener(this);
        if (title != null) {
            titleTextView.setText(title);
        } else {
            // Without a TITLE extra the widget's own name is shown; onCreate has already ensured
            // getWidget is non-null.
            titleTextView.setText(getWidget().getName());
        }
        settingButton.setVisibility(View.VISIBLE);
        settingButton.setOnClickListener(this);
        settingButton.setImageResource(R.drawable.icon_more);

    }

    private void initPager() {
        pagerAdapter = new ChannelPagerAdapter(this, jid, getWidget(), getSupportFragmentManager());

        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);

        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new WidgetNewsPageListener(this));

        // With no categories the tab strip is hidden, but the pager stays.
        if (pagerAdapter.getCategories().length == 0) {
            indicator.setVisibility(View.GONE);
        }
    }

    private void loadNews() {
        // The loading flag blocks a second loading dialog while a load is pending; either
        // completion message clears it.
        if (!loading) {
            LoadingDialogHelper.showLoading(context, new WidgetNewsLoadTask(this));
        }
    }

    private void refreshFragments() {
        SparseArray<Fragment> fragments = pagerAdapter.getFragmentCache();

        // Iterates the SparseArray by index with valueAt, because its keys need not be contiguous;
        // null entries are skipped.
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                NewsListFragment fragment = (NewsListFragment) fragments.valueAt(i);

                if (fragment != null) {
                    fragment.refresh();
                }
            }
        }
    }

    private void resetLoading() {
        loading = false;
    }

    @Override
    public void reload() {
        refreshing = false;
        // Drops the current list first, so getNewsList returns null from here until newsList is
        // set again.
        newsList = null;
        loadNews();
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
        case loadDoneMessage:
            resetLoading();
            break;

        case refreshDoneMessage:
            resetLoading();
            refreshFragments();
            break;
        }

        super.handleMessage(msg);
    }

    public ArrayList<NewsEntity> getNewsList() {
        return newsList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_btn:
            this.finish();
            break;

        case R.id.top_right_btn:
            // Opens the settings screen for this widget's JID.
            openWidgetSetting(jid);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No saved fragments: restored news pages would lack their channel and category, which
        // only ChannelPagerAdapter hands them, so it makes them anew.
        super.onCreate(null);
        setContentView(R.layout.activity_news);
        context = this;

        jid = getIntent().getStringExtra("JID");
        title = getIntent().getStringExtra("TITLE");

        // Checked after setContentView but before any view setup, so a missing JID or widget
        // closes the screen without building the pager.
        if (TextUtils.isEmpty(jid) || getWidget() == null) {
            finish();
            return;
        }

        initTitleBar();
        initPager();
        loadNews();
    }

}
