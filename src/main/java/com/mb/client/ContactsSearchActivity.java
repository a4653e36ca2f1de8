/*
 * Base screen for contact searches. Subclasses load results and handle result clicks and the
 * search button. This class builds the title bar and the search box, and fills a result area that
 * switches between a results list and a no-result view. showResults creates the ListView on its
 * first call and attaches the subclass's adapter. showNoResult replaces the list and marks the
 * results dirty, so the next showResults puts the list back.
 */
package com.mb.client;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.common.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

public abstract class ContactsSearchActivity extends BaseActivity {
	
	public Context context;
	private LayoutInflater inflater;
	protected EditText searchEdit;
	private FrameLayout resultContainer;
	public ListView resultListView;
	TextView titleView;
	protected boolean loading;
	private View noResultView;

	protected BaseAdapter adapter;
	/**
	 * Untyped result list, kept for subclasses to fill.
	 */
	protected ArrayList items=new ArrayList();
	protected boolean resultDirty;
	
	/**
	 * Paging starts at page 1 with 10 items per page and offset 0. This class never changes these
	 * values.
	 */
	protected int page=1;
	protected final int pageSize=10;
	protected int offset=0;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Asks for the soft keyboard to show when the window appears.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_search);
		this.context=this;
		this.inflater=LayoutInflater.from(this);
		
		// This must come after setContentView, because initViews looks up views in that layout.
		this.initViews();
	}

	private void initViews() {
		this.initTitleBar();
		this.searchEdit = (EditText) this.findViewById(R.id.search_edit_text);
		this.searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		TextView searchButton = (TextView) this.findViewById(R.id.search_btn);
		resultContainer=(FrameLayout)this.findViewById(R.id.result_container);
		searchButton.setOnClickListener(new SearchButtonListener(this));
	}
	
	protected void initTitleBar(){
		ImageButton backButton = (ImageButton) this.findViewById(R.id.back_btn);
		titleView = (TextView) this
				.findViewById(R.id.title_textview);
		
		backButton.setOnClickListener(new BackButtonListener(this));
		
		titleView.setText(this.getResources().getString(R.string.search));
	}
	
	public void showResults(){
		if (this.resultListView == null) {
			this.resultListView = (ListView) inflater.inflate(
					R.layout.activity_contacts_search_listview, null);
			FrameLayout.LayoutParams paras = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			resultListView.setLayoutParams(paras);

			// loadResults runs before setAdapter, which reads the adapter field right after, so
			// the subclass must have set adapter by then.
			this.loadResults();
			resultListView.setAdapter(adapter);
			// The arguments pause image loading while the user drags the list, and keep loading
			// during a fling.
			resultListView.setOnScrollListener(new PauseOnScrollListener(
					ImageLoader.getInstance(), true, false));

			resultListView.setOnItemClickListener(new ResultItemClickListener(this));
			
			resultListView.setOnItemLongClickListener(new ResultItemLongClickListener(this));
			
			// Removes whatever was shown before, such as the no-result view.
			this.resultContainer.removeAllViews();
			this.resultContainer.addView(resultListView);
		} else {
			// The list only goes back into the container after showNoResult has replaced it.
			if (this.resultDirty) {
				this.loadResults();
				this.resultContainer.removeAllViews();
				this.resultContainer.addView(resultListView);
			}
		}
		this.loadResults();
		// Cleared on every call; only showNoResult sets it again.
		this.resultDirty = false;
	}
	

	/**
	 * The no-result view is inflated once and reused. Marking the results dirty makes the next
	 * showResults restore the list.
	 */
	public void showNoResult() {
		if (this.noResultView == null) {
			noResultView = inflater.inflate(
					R.layout.activity_contacts_search_no_result, null);
			FrameLayout.LayoutParams paras = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			noResultView.setLayoutParams(paras);
		}
		
		// Whatever is shown is replaced, whether it is the results list or an earlier no-result
		// view.
		resultContainer.removeAllViews();
		resultContainer.addView(noResultView);
		this.resultDirty = true;
	}
	
	public abstract void loadResults();
	
	public abstract void onResultClick(int index);
	
	public abstract boolean onResultLongClick(int index);
	
	public abstract void onSearchClick();
	
	/**
	 * Optional hook that does nothing by default.
	 */
	public void onSearchTextChanged(CharSequence text){}
}
