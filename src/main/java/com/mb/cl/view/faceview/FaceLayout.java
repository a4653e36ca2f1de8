/*
 * Chat input bar that switches between the soft keyboard, an emoji panel and a "more" panel. After
 * inflation it takes ExpressionManager's pages, loading them if empty. It builds one grid per page
 * in a ViewPager framed by two empty pages, plus a row of dots. Each mode method hides both
 * panels, shows or hides the keyboard, and swaps each toggle button with its keyboard twin. A grid
 * tap inserts an image span, or for the delete cell erases a whole bracketed code or one
 * character.
 */
package com.mb.cl.view.faceview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.kofsoft.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class FaceLayout extends RelativeLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private Context context;

	private List<FaceAdapter> adapters;
	ViewPager faceViewPager;
	private EditText inputEdit;

	private List<List<FaceItem>> faceGroups;
	private LinearLayout iconContainer;
	private ArrayList<View> pageViews;
	ArrayList<ImageView> dotViews;
	/**
	 * Index into adapters, which has no entry for the leading empty page. It is set to 0 while the
	 * pager opens on position 1. onItemClick reads it to find the tapped item.
	 */
	int currentPage = 0;

	private View faceContainer;
	private View moreContainer;

	private Button faceButton;
	private Button faceKeyboardButton;
	private Button moreButton;
	private Button moreKeyboardButton;

	private AssortListenerHolder corpusListener;

	private InputMethodManager inputMethodManager;

	public FaceLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

	}

	public FaceLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public FaceLayout(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Order matters: the dots are counted from pageViews, and the pager adapter needs both
	 * pageViews and the dots to exist first.
	 */
	private void initViews() {
		findViews();
		initFacePages();
		initDots();
		initPager();
	}

	private void findViews() {
		iconContainer = (LinearLayout) findViewById(R.id.iv_image);

		inputEdit = (EditText) findViewById(R.id.et_sendmessage);
		inputEdit.setOnClickListener(this);

		faceViewPager = (ViewPager) findViewById(R.id.faceViewPager);

		faceButton = (Button) findViewById(R.id.btn_face);
		faceButton.setOnClickListener(this);

		faceKeyboardButton = (Button) findViewById(R.id.btn_face_keyboard);
		faceKeyboardButton.setOnClickListener(this);

		moreButton = (Button) findViewById(R.id.btn_more);
		moreButton.setOnClickListener(this);

		moreKeyboardButton = (Button) findViewById(R.id.btn_more_keyboard);
		moreKeyboardButton.setOnClickListener(this);

		faceContainer = findViewById(R.id.ll_face_container);
		moreContainer = findViewById(R.id.ll_more_container);

		inputEdit.setOnFocusChangeListener(new FaceFocusListener(this));
	}

	/**
	 * Builds an empty view, then one 7-column grid per face group, then another empty view.
	 * pageViews therefore has faceGroups.size() + 2 entries, while adapters holds only the grids,
	 * in the same order. A page of 21 cells fills three rows.
	 */
	private void initFacePages() {
		// 生成页卡视图
		pageViews = new ArrayList<View>();

		View nullView1 = new View(context);
		nullView1.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView1);

		adapters = new ArrayList<FaceAdapter>();
		for (int i = 0; i < faceGroups.size(); ++i) {

			GridView grid = new GridView(context);
			FaceAdapter adapter = new FaceAdapter(context, faceGroups.get(i));

			grid.setAdapter(adapter);
			adapters.add(adapter);
			grid.setOnItemClickListener(this);
			grid.setNumColumns(7);
			grid.setBackgroundColor(Color.TRANSPARENT);
			grid.setHorizontalSpacing(1);
			grid.setVerticalSpacing(1);
			grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			grid.setCacheColorHint(0);
			grid.setPadding(5, 0, 5, 0);

			grid.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 去除默认背景

			grid.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));
			grid.setGravity(Gravity.CENTER);

			pageViews.add(grid);
		}

		View nullView2 = new View(context);
		nullView2.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView2);
	}

	/**
	 * Creates one 8px dot per page view. The first and last dots, which match the empty pages, are
	 * hidden. Dot 1 starts highlighted to match the pager's opening position.
	 */
	private void initDots() {
		dotViews = new ArrayList<ImageView>();

		for (int i = 0; i < pageViews.size(); i++) {
			ImageView iv = new ImageView(context);
			iv.setBackgroundResource(R.drawable.faceview_d1);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			params.leftMargin = 10;
			params.rightMargin = 10;
			params.width = 8;
			params.height = 8;
			iconContainer.addView(iv, params);
			if (i == 0 || i == pageViews.size() - 1) {
				iv.setVisibility(View.GONE);
			}
			if (i == 1) {
				iv.setBackgroundResource(R.drawable.faceview_d2);
			}
			dotViews.add(iv);
		}
	}

	/**
	 * 填充ViewPager页面
	 */
	private void initPager() {
		// Opens on position 1 so that the first grid shows, not the leading empty page.
		faceViewPager.setAdapter(new ListPagerAdapter(pageViews));
		faceViewPager.setCurrentItem(1);
		currentPage = 0;
		faceViewPager.setOnPageChangeListener(new FacePageChangeListener(this));
	}
	
	private void showKeyboard() {
		inputEdit.requestFocus();
		inputMethodManager.showSoftInput(inputEdit, 0);
	}

	/**
	 * Requires the context to be an Activity. It hides the keyboard from the focused view unless
	 * the window's soft-input mode is the hidden state. It then clears the input's focus, so the
	 * next focus gain fires FaceFocusListener again.
	 */
	private void hideKeyboard() {
		// hide soft keyboard
		if (((Activity) context).getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (((Activity) context).getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(((Activity) context)
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
		inputEdit.clearFocus();
	}

	public void hideAllPanels() {
		faceContainer.setVisibility(View.GONE);
		moreContainer.setVisibility(View.GONE);
	}

	// 当前的引导页
	public void selectDot(int position) {
		for (int i = 1; i < dotViews.size(); i++) {
			if (position == i) {
				dotViews.get(i).setBackgroundResource(R.drawable.faceview_d2);
			} else {
				dotViews.get(i).setBackgroundResource(R.drawable.faceview_d1);
			}
		}
	}

	/**
	 * Text mode
	 */
	public void showTextMode() {
		hideAllPanels();
		hideKeyboard();
		faceButton.setVisibility(View.VISIBLE);
		faceKeyboardButton.setVisibility(View.GONE);
		moreButton.setVisibility(View.VISIBLE);
		moreKeyboardButton.setVisibility(View.GONE);

	}

	/**
	 * keyboard mode
	 */
	public void showKeyboardMode() {
		hideAllPanels();
		showKeyboard();
		faceButton.setVisibility(View.VISIBLE);
		faceKeyboardButton.setVisibility(View.GONE);
		moreButton.setVisibility(View.VISIBLE);
		moreKeyboardButton.setVisibility(View.GONE);

	}

	/**
	 * Face panel keyboard mode
	 */
	public void showFacePanelKeyboard() {
		hideAllPanels();
		showKeyboard();
		moreButton.setVisibility(View.VISIBLE);
		moreKeyboardButton.setVisibility(View.GONE);
		faceButton.setVisibility(View.VISIBLE);
		faceKeyboardButton.setVisibility(View.GONE);
		faceContainer.setVisibility(View.GONE);
	}

	/**
	 * More panel keyboard mode
	 */
	public void showMorePanelKeyboard() {
		hideAllPanels();
		showKeyboard();
		faceButton.setVisibility(View.VISIBLE);
		faceKeyboardButton.setVisibility(View.GONE);
		moreButton.setVisibility(View.VISIBLE);
		moreKeyboardButton.setVisibility(View.GONE);
		moreContainer.setVisibility(View.GONE);
	}

	/**
	 * Opens the face panel if it is gone, otherwise closes it. Either way the keyboard hides and
	 * the face button gives way to its keyboard twin, so the next tap there calls
	 * showFacePanelKeyboard.
	 */
	public void toggleFacePanel() {
		if (faceContainer.getVisibility() == View.GONE) {
			hideAllPanels();
			faceContainer.setVisibility(View.VISIBLE);
		} else {
			hideAllPanels();
		}
		hideKeyboard();
		faceButton.setVisibility(View.GONE);
		faceKeyboardButton.setVisibility(View.VISIBLE);
		moreButton.setVisibility(View.VISIBLE);
		moreKeyboardButton.setVisibility(View.GONE);
	}

	/**
	 * Works like toggleFacePanel for the "more" panel, and also resets the face buttons.
	 */
	public void toggleMorePanel() {
		if (moreContainer.getVisibility() == View.GONE) {
			hideAllPanels();
			moreContainer.setVisibility(View.VISIBLE);
		} else {
			hideAllPanels();
		}
		hideKeyboard();
		moreButton.setVisibility(View.GONE);
		moreKeyboardButton.setVisibility(View.VISIBLE);

		faceButton.setVisibility(View.VISIBLE);
		faceKeyboardButton.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Clicks on the message field match no case here; its focus changes are handled by
		// FaceFocusListener.
		switch (v.getId()) {
		case R.id.btn_more:
			this.toggleMorePanel();
			break;
		case R.id.btn_more_keyboard:
			this.showMorePanelKeyboard();
			break;
		case R.id.btn_face:
			this.toggleFacePanel();
			break;
		case R.id.btn_face_keyboard:
			this.showFacePanelKeyboard();
			break;
		}

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs after the children are inflated, so findViewById works here. The pages are
		// ExpressionManager's shared list, which is loaded the first time it is found empty.
		this.faceGroups = ExpressionManager.getInstance().pages;

		if (this.faceGroups.size() <= 0) {
			ExpressionManager.getInstance().loadResources(context);
			this.faceGroups = ExpressionManager.getInstance().pages;
		}

		// Must be set before any mode method runs, because showKeyboard and hideKeyboard use it.
		this.inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		this.initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Looks the item up through currentPage, not through the parent grid, so currentPage must
		// match the grid on screen.
		FaceItem item = (FaceItem) adapters.get(currentPage).getItem(position);

		// Delete cell: if ']' is just before the cursor and the nearest '[' before it opens a code
		// closed by that ']', the whole code goes. Otherwise one character goes. With "hi[ab]" and
		// the cursor at 6, '[' is at 2, so characters 2–5 are deleted.
		if (item.getResId() == R.drawable.chat_delete) {

			int selection = inputEdit.getSelectionStart();
			String text = inputEdit.getText().toString();
			if (selection > 0) {
				String text2 = text.substring(0, selection);
				if ("]".equals(text2.substring(selection - 1, selection))) {
					int start = text2.lastIndexOf("[", selection);
					if (start >= 0 && text2.indexOf("]", start) == selection - 1) {
						inputEdit.getText().delete(start, selection);
						return;
					}
				}
				inputEdit.getText().delete(selection - 1, selection);
			}
		}

		// Only real faces have text. The listener, if set, is told first, then an image span for
		// the code is inserted at the cursor.
		if (!TextUtils.isEmpty(item.getText())) {
			if (corpusListener != null) {
				corpusListener.setListener(item);
			}

			SpannableString ss = ExpressionManager.getInstance().buildIconSpan(
					getContext(), item.getResId(), item.getText());

			int start = inputEdit.getSelectionStart();
			inputEdit.getText().insert(start, ss);
		}
	}

	/**
	 * Optional: when it is unset, picked faces are still inserted.
	 */
	public void setOnCorpusSelectedListener(
			AssortListenerHolder corpusListener) {
		this.corpusListener = corpusListener;
	}
}
