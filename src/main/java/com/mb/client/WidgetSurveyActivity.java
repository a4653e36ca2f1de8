/*
 * Survey list for one widget, identified by the JID extra, paged by push time in pages of ten.
 * onCreate finishes when the JID is empty or no widget exists. Otherwise it reads the base detail
 * URL from the widget's JSON extra, builds the toolbar, list and error view, and starts the first
 * load. Loads run WidgetSurveyLoadTask behind a loading dialog, both at start and when the adapter
 * reports the end of the list through onReachEnd. handleMessage then shows the list, a network
 * toast or the error view, and reload clears everything and starts again from the first page.
 */
package com.mb.client;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.kofsoft.mobile.R;
import com.mb.cl.account.SurveyManager;
import com.mb.cl.adapter.FixedTypeListAdapter;
import com.mb.cl.adapter.OnReachEndListener;
import com.mb.cl.bizmodel.SurveyEntity;
import com.mb.cl.common.WidgetBaseActivity;
import com.mb.cl.dialog.LoadingDialogHelper;
import com.mb.cl.util.JsonHelper;
import com.mb.cl.util.ShareBundles;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示调查界面
 */
public class WidgetSurveyActivity extends WidgetBaseActivity implements View.OnClickListener, OnReachEndListener {
    Context context;
    ArrayList<SurveyEntity> surveyList;
    /**
     * Surveys filtered out of loaded pages by data_id; removeHiddenSurveys needs it to be
     * non-null.
     */
    ArrayList<SurveyEntity> hiddenList;
    public String jid;
    boolean loading = false;
    boolean pendingRefresh = false;
    boolean noMore = false;
    boolean loadingMore = false;
    String url;
    public String title;
    /**
     * Paging cursor passed to SurveyManager. It is -1 before the first page and after reload, and
     * otherwise the push time given to updateCursor.
     */
    private long lastPushTime = -1;

    private ListView listView;
    private View errorLayout;
    private View emptyLayout;

    private FixedTypeListAdapter surveyAdapter;

    private final int pageSize = 10;
    final int refreshMessage = -9;
    private final int toastMessage = -8;
    final int errorMessage = -7;

    Bundle buildShareBundle(SurveyEntity item) {
        String url = buildDetailUrl(item.getData_id());
        // The first thumbnail is used when there is one, else an empty string; the description
        // passed is always empty.
        String thumbUrl = item.getThumb() != null && item.getThumb().size() > 0 ? item.getThumb().get(0) : "";
        Bundle b = ShareBundles.bundleForLink(item.getTitle(), "", thumbUrl, url);
        return b;
    }


    String buildDetailUrl(int surveyId) {
        // Appends "id/" and the id to the base URL with no separator added. For example, base "P/"
        // and id 42 give "P/id/42", while base "P" would give "Pid/42".
        return url + "id/" + surveyId;
    }

    void removeHiddenSurveys(ArrayList<SurveyEntity> list) {
        // Matches are collected first and removed afterwards, because removing from list while
        // indexing through it would skip the element after each removal.
        List<SurveyEntity> delays = new ArrayList<SurveyEntity>();

        for (int i = 0; i < list.size(); i++) {
            SurveyEntity item = list.get(i);

            for (SurveyEntity hidden : hiddenList) {
                if (item.getData_id() == hidden.getData_id()) {
                    delays.add(item);
                }
            }
        }

        if (delays.size() > 0) {
            for (SurveyEntity item : delays) {
                list.remove(item);
            }
        }
    }

    void updateCursor(SurveyEntity last) {
        lastPushTime = last.getPush_time();
    }

    private void loadUrlFromExtra() {
        String extra = getWidget().getExtra();

        try {
            JSONObject obj = new JSONObject(extra);
            // On a JSONException the stack trace is printed and url keeps its previous value.
            url = JsonHelper.optStringOrEmpty(obj, "url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步载入更多数据
     */
    final void loadMore() {
        // Does nothing while loadingMore or noMore is set.
        if (!loadingMore && !noMore) {
            LoadingDialogHelper.showLoading(context, new WidgetSurveyLoadTask(this));
        }
    }

    /**
     * 初始化标题栏
     */
    private void initToolbar() {
        ImageButton backButton = (ImageButton) findViewById(R.id.back_btn);
        ImageButton settingButton = (ImageButton) findViewById(R.id.top_right_btn);
        TextView titleTextView = (TextView) findViewById(R.id.title_textview);

        backButton.setOnClickListener(this);

        if (title != null) {
            titleTextView.setText(title);
        } else {
            titleTextView.setText(getWidget().getName());
        }
        settingButton.setVisibility(View.VISIBLE);
        settingButton.setOnClickListener(this);
        settingButton.setImageResource(R.drawable.icon_more);

    }

    /**
     * 初始化列表
     */
    private void initList() {
        initEmptyView();

        listView = (ListView) findViewById(R.id.listview);
        // The adapter receives this activity as its OnReachEndListener, which is how reaching the
        // end of the list calls loadMore.
        surveyAdapter = new FixedTypeListAdapter(context, jid, this);
        listView.setAdapter(surveyAdapter);
        listView.setOnItemClickListener(new WidgetSurveyItemClickListener(this));
        listView.setOnItemLongClickListener(new WidgetSurveyLongClickListener(this));
    }

    private void initEmptyView() {
        emptyLayout = findViewById(R.id.empty_layout);
        TextView emptyText = (TextView) emptyLayout.findViewById(R.id.empty_textview);
        ImageView emptyImage = (ImageView) emptyLayout.findViewById(R.id.empty_imgview);
        emptyText.setText("暂无调查");
        emptyImage.setImageResource(R.drawable.news_empty_icon);
    }

    private void updateEmptyView() {
        if (surveyAdapter.getCount() > 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 网络错误提示view
     */
    private void initErrorView() {
        errorLayout = findViewById(R.id.net_erro_layout);
        TextView retryButton = (TextView) errorLayout.findViewById(R.id.retry_btn);

        retryButton.setOnClickListener(new WidgetSurveyRefreshListener(this));
    }

    @Override
    public void reload() {
        // Acts only once a list exists. The list is cleared and handed to the adapter before being
        // dropped, so the screen empties at once. The cursor, hidden list and paging flags are
        // reset so loadMore starts again from the first page.
        if (surveyList != null) {
            hiddenList = null;
            lastPushTime = -1;
            surveyList.clear();
            surveyAdapter.setItems(surveyList);
            updateEmptyView();

            loading = false;
            noMore = false;
            surveyList = null;
            loadMore();
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
        case refreshMessage:
            surveyAdapter.setItems(surveyList);
            updateEmptyView();
            break;

        case toastMessage:
            Toast.makeText(context, R.string.network_invalid, 0).show();
            break;

        case errorMessage:
            errorLayout.setVisibility(View.VISIBLE);
            break;
        }

        super.handleMessage(msg);
    }

    protected ArrayList<SurveyEntity> querySurveys() {
        // Passes null as the third argument, then the current cursor and the page size of 10.
        return SurveyManager.loadSurveyList(context, jid, null, lastPushTime, pageSize);
    }

    @Override
    public void onReachEnd() {
        loadMore();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_btn:
            this.finish();
            break;

        case R.id.top_right_btn: {
            // 职能号设置
            openWidgetSetting(jid);
            break;
        }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_list);

        jid = getIntent().getStringExtra("JID");
        title = getIntent().getStringExtra("NAME");

        // Checked before context is set and before any view setup, so a missing JID or widget
        // closes the screen with nothing loaded.
        if (TextUtils.isEmpty(jid) || getWidget() == null) {
            finish();
            return;
        }

        context = this;

        // The base URL is read before any item can be opened or shared. The first load starts
        // last, after the list and error view that handleMessage updates exist.
        loadUrlFromExtra();
        initToolbar();
        initList();
        initErrorView();
        loadMore();
    }
}
