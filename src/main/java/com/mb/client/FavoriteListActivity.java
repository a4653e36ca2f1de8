/*
 * Shows the user's favorites in a list, loaded ten at a time, and lets the user open or delete
 * them. Each load runs FavoriteLoadTask behind a loading dialog, and loadFavoritePage asks
 * FavoriteManager for the page that follows the items already held. Result messages hand favorites
 * to the adapter and toggle the empty view. onReachEnd requests more only when no load is running
 * and noMoreData is not set. Every call to finish starts DataSyncService to send favorites to the
 * network.
 */
package com.mb.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.kofsoft.mobile.R;
import com.mb.cl.account.FavoriteManager;
import com.mb.cl.adapter.FavoriteAdapter;
import com.mb.cl.adapter.ReachEndListener;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.db.entity.FavoriteRecord;
import com.mb.cl.dialog.ConfirmDialog;
import com.mb.cl.dialog.LoadingDialogHelper;
import com.mb.cl.service.DataSyncService;
import com.mb.cl.service.SyncSource;
import com.mb.cl.util.Analytics;
import com.mb.cl.util.MessageUtil;

import java.util.ArrayList;

/**
 * 个人-收藏界面
 */
public class FavoriteListActivity extends BaseActivity implements
		OnClickListener, ReachEndListener {
	private View emptyLayout;
	private ListView listView;
	Context context;

	FavoriteAdapter adapter;

	/**
	 * Shared between the load task and handleMessage; it starts as null.
	 */
	ArrayList<FavoriteRecord> favorites;

	private final int pageSize = 10;
	int page = 0;
	/**
	 * Paging flags checked by onReachEnd; this class sets loadingMore to true but clears neither
	 * flag.
	 */
	boolean noMoreData = false;
	boolean loadingMore = false;

	/**
	 * Codes matched on msg.what: deleteFailedMessage shows a toast, and listErrorMessage shows
	 * msg.obj in a dialog.
	 */
	final int listLoadedMessage = -9;
	private final int listErrorMessage = -8;
	final int listRefreshedMessage = -7;
	final int deleteFailedMessage = -6;

	private void initTitleBar() {
		ImageButton backBtn = (ImageButton) findViewById(R.id.back_btn);
		TextView titleTxt = (TextView) findViewById(R.id.title_textview);
		backBtn.setOnClickListener(this);

		titleTxt.setText(getResources().getString(R.string.favorite));
	}

	private void initList() {
		initEmptyView();

		listView = (ListView) findViewById(R.id.favorite_listView);

		// context must be set in onCreate before this runs.
		adapter = new FavoriteAdapter(context, this);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new FavoriteItemClickListener(this));
		listView.setOnItemLongClickListener(new FavoriteItemLongClickListener(this));
	}

	private void initEmptyView() {
		emptyLayout = findViewById(R.id.empty_layout);

		TextView emptyText = (TextView) emptyLayout
				.findViewById(R.id.empty_textview);
		ImageView emptyImg = (ImageView) emptyLayout
				.findViewById(R.id.empty_imgview);
		emptyText.setText("暂无收藏");
		emptyImg.setImageResource(R.drawable.news_empty_icon);

	}

	private void updateEmptyView() {
		// The empty layout is shown only when the adapter has no rows.
		if (adapter.getCount() > 0) {
			emptyLayout.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	private void requestFavorites() {
		LoadingDialogHelper.showLoading(context, new FavoriteLoadTask(this));
	}

	final ArrayList<FavoriteRecord> loadFavoritePage(){
		// The offset is the number of favorites already held, so after 20 the next call asks for
		// 10 starting at 20; a null list starts at 0.
		return FavoriteManager.loadFavorites(context, favorites == null ? 0 : favorites.size(), pageSize);
	}

	@Override
	public void onReachEnd() {
		// This prevents overlapping loads and stops requests once noMoreData is set.
		if (!loadingMore && !noMoreData) {
			loadingMore = true;
			requestFavorites();
		}
	}

	protected void confirmDelete(final int position){
		Analytics.onEvent(context, "MineFavoritesDelete");
		String title = getResources().getString(R.string.delete);
		String message = getResources().getString(R.string.delete_favorite_tips);

		// FavoriteDeleteConfirm carries the row position to delete.
		ConfirmDialog dlg = new ConfirmDialog(context, title, message, new FavoriteDeleteConfirm(this, position));
		dlg.show();
	}
	
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case deleteFailedMessage: {
            Toast.makeText(context, R.string.delete_favorite_failed, Toast.LENGTH_SHORT).show();
			break;
		}
		case listErrorMessage: {
			// msg.obj must be non-null for listErrorMessage.
			MessageUtil.showDialog(this, msg.obj.toString());
			break;
		}

		// Refresh and load take the same path: the list goes to the adapter, then the empty view
		// is updated.
		case listRefreshedMessage:
		{
				adapter.setFavorites(favorites);
				updateEmptyView();

		}
			break;

		case listLoadedMessage:
		{
				adapter.setFavorites(favorites);
				updateEmptyView();
		}
			break;
		}
	}

	


	@Override
	public void finish() {
		// The sync request is sent on every finish, including the back-button path in onClick.
		super.finish();
		
		Intent dataHelpService = new Intent(this, DataSyncService.class);
		// The SOURCE extra carries the code of SyncSource.FAVORITE_TO_NET.
		dataHelpService.putExtra("SOURCE", SyncSource.FAVORITE_TO_NET.getCode());
		startService(dataHelpService);
	}




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn: {
			finish();
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite_list);
		// This is set before initList, whose adapter uses it.
		context = this;

		initTitleBar();
		initList();
		// The first page loads as soon as the list is set up.
		requestFavorites();
	}
}
