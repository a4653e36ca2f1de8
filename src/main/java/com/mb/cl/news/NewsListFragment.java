/*
 * Shows a channel's news for one category in a ListView with a search header and loads pages on
 * demand. loadNews is guarded by the loading and noMoreData flags and runs LoadNewsTask under a
 * loading dialog. The task fills cachedNews and newsList, and handleMessage pushes newsList into
 * the adapter. pageTime is the paging cursor taken from the last loaded item; refresh and
 * onDestroyView reset it and the flags. The package's listener classes read and write these
 * package-private fields directly.
 */
package com.mb.cl.news;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.kofsoft.mobile.R;
import com.mb.cl.account.NewsRepository;
import com.mb.cl.adapter.NewsListAdapter;
import com.mb.cl.adapter.OnReachEndListener;
import com.mb.cl.bizmodel.NewsEntity;
import com.mb.cl.common.BaseFragment;
import com.mb.cl.dialog.LoadingDialogHelper;
import com.mb.cl.push2.ChatContact;
import com.mb.cl.util.JsonHelper;
import com.mb.cl.util.ShareBundles;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsListFragment extends BaseFragment implements OnReachEndListener {

	
	private ListView listView;
	NewsListAdapter adapter;
	ChatContact channel;
	private int index;
	String category;
	View emptyLayout;
	View errorLayout;
	ArrayList<NewsEntity> cachedNews; //缓存新闻
	ArrayList<NewsEntity> newsList; //新闻列表
	private final int pageSize = 10;
	boolean noMoreData = false;
	boolean loading = false;
	String organizationId;
	/**
	 * Handler message codes; negative values.
	 */
	final int msgDataLoaded=-9;
	private final int msgShowNetworkInvalid = -8;
	private final int msgShowError = -7;
	private boolean requested = false;
	/**
	 * -1 means the query starts from the newest news.
	 */
	private long pageTime = -1;
	
	/**
	 * Base link from the channel extras; it stays null if the extras fail to parse, which disables
	 * item taps.
	 */
	String url;
	
	/**
	 * The link is the base plus "id/" and the data id; the thumbnail is the first one, or empty if
	 * there is none.
	 */
	Bundle buildShareData(NewsEntity news) {
		String url = this.url + "id/" + news.getData_id();
		String thumb = news.getThumb() != null && news.getThumb().size() > 0 ? news.getThumb().get(0) : "";
		return ShareBundles.bundleForLink(news.getTitle(), news.getSummary(), thumb, url);
	}
	
	public static NewsListFragment newInstance(ChatContact channel, String category, int index, String organizationId) {
		NewsListFragment fragment = new NewsListFragment();
		fragment.channel = channel;
		fragment.category = category;
		fragment.index = index;
		fragment.organizationId = organizationId;
		try {
			JSONObject jsonExtra = new JSONObject(channel.getExtra());
			fragment.url = JsonHelper.optStringOrEmpty(jsonExtra, "url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return fragment;
	}

	private void initEmptyView(View rootView) {
		this.emptyLayout = rootView.findViewById(R.id.empty_layout);
		TextView tvEmpty = (TextView)this.emptyLayout.findViewById(R.id.empty_textview);
		ImageView imgEmpty = (ImageView)this.emptyLayout.findViewById(R.id.empty_imgview);
		tvEmpty.setText("暂无新闻");
		imgEmpty.setImageResource(R.drawable.news_empty_icon);
	}
	
	/**
	 * Matches by data id against cachedNews. It collects matches first and removes them
	 * afterwards, so the list is not changed while it is being iterated.
	 */
	void removeDuplicates(ArrayList<NewsEntity> list) {
		List<NewsEntity> duplicates = new ArrayList<NewsEntity>();
		for (NewsEntity news : list) {
			for (NewsEntity widgetNews : cachedNews) {
				if (news.getData_id() == widgetNews.getData_id()) {
					duplicates.add(news);
				}
			}
		}
		if (duplicates.size() > 0) {
			for (NewsEntity dup : duplicates) {
				list.remove(dup);
			}
		}
	}
	
	private void initErrorView(View rootView) {
		this.errorLayout = rootView.findViewById(R.id.net_erro_layout);
		TextView tvRetry = (TextView)this.errorLayout.findViewById(R.id.retry_btn);
		tvRetry.setOnClickListener(new RetryClickListener(this));
	}

	/**
	 * A zero update time falls back to the push time. Otherwise the update time is scaled by 1000,
	 * so an updateTime of 1500 sets pageTime to 1500000.
	 */
	void updatePageTime(NewsEntity lastNews) {
		if (lastNews.getUpdateTime() == 0) {
			pageTime = lastNews.getPush_time();
		} else {
			pageTime = lastNews.getUpdateTime() * 1000L;
		}
	}
	
	/**
	 * An empty category keeps every item; otherwise only items whose category matches are kept.
	 */
	void cacheCategoryNews(ArrayList<NewsEntity> list) {
		for (NewsEntity news : list) {
			if (!category.equals("") && !news.getCategory().equals(category))
				continue;
			cachedNews.add(news);
		}
	}
	
	private View createSearchHeader() {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View v = inflater.inflate(R.layout.fragment_news_list_search, null);
		v.setOnClickListener(new SearchClickListener(this));
		return v;		
	}
	
	/**
	 * The adapter count excludes the list header, so the empty view shows when no news is loaded.
	 */
	private void updateEmptyView() {
		if (this.adapter.getCount() > 0) {
			this.emptyLayout.setVisibility(View.GONE);
		} else {
			this.emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	private void showErrorView() {
		if (this.errorLayout != null) {
			this.errorLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Skipped while a load is running or after the end of data was reached.
	 */
	final void loadNews() {
		if (loading || noMoreData)
			return;
		LoadingDialogHelper.showLoading(getActivity(), new LoadNewsTask(this));
	}
	
	/**
	 * Returns null when identifiers are missing, which LoadNewsTask treats as no more data.
	 */
	final ArrayList<NewsEntity> fetchNews() {
		if (organizationId == null || category == null) 
			return null;
		ArrayList<NewsEntity> list = NewsRepository.queryNews(getActivity(), organizationId, category, pageTime, pageSize);
		return list;
	}
	
	/**
	 * Loads only once per view; onDestroyView clears the requested flag.
	 */
	public void loadInitial() {
		if (!requested) {
			requested = true;
			loadNews();
		}
	}
	
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case msgDataLoaded:
			if (newsList != null) {
				adapter.setItems(newsList);
				updateEmptyView();
			}
			break;
		case msgShowNetworkInvalid:
			Toast.makeText(getActivity(), R.string.network_invalid, Toast.LENGTH_SHORT).show();
			break;
		case msgShowError:
			showErrorView();
			break;
		}
		super.handleMessage(msg);
	}
	
	/**
	 * Clears the shown items and drops the list, so the next task rebuilds it with cached news
	 * first. It then resets the cursor and flags before loading again.
	 */
	public void refresh() {
		if (newsList != null) {
			newsList.clear();
			adapter.setItems(newsList);
			updateEmptyView();
			newsList = null;
		}
		pageTime = -1;
		this.noMoreData = false;
		this.loading  = false;
		this.loadNews();
	}

	@Override
	public void onReachEnd() {
		this.loadNews();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_news_list, null);
		this.initErrorView(rootView);
		this.initEmptyView(rootView);
		this.listView = (ListView)rootView.findViewById(R.id.listview);
		
		listView.setSelector(android.R.color.transparent);
		this.adapter = new NewsListAdapter(getActivity(), organizationId, this);
		
		// The header takes position 0, so both item listeners subtract one from the position.
		listView.addHeaderView(createSearchHeader());
		
		listView.setAdapter(this.adapter);
		listView.setOnItemClickListener(new NewsItemClickListener(this));
        listView.setOnItemLongClickListener(new NewsItemLongClickListener(this));
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		this.noMoreData = false;
		this.loading  = false;
		this.newsList = null;
		this.requested = false;
		this.pageTime = -1;
	}
	
	@Override 
	public void onPause() {
		super.onPause(); 
		// Page-end and page-start tracking for the umeng analytics library.
		com.umeng.analytics.MobclickAgent.onPageEnd(getClass().getName());
	} 

	@Override 
	public void onResume() { 
		super.onResume(); 
	    com.umeng.analytics.MobclickAgent.onPageStart(getClass().getName());
	} 
}
