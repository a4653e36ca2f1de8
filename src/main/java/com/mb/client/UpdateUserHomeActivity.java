/*
 * Shows a two-level city picker: with chooseType 0 the list holds the provinces from CityCache,
 * otherwise it holds the cities of the province at provincePosition. Item clicks go to
 * UpdateUserHomeItemClickListener, and modifyHometown runs an UpdateUserHomeSaveTask behind a
 * loading dialog. A selectCityMsg message returns the chosen city id with result code 999. A
 * result for request code 1998 that arrives with 999 is passed on to this screen's caller as 997,
 * so a choice made one level down reaches the screen that opened the picker.
 */
package com.mb.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.adapter.CityAdapter;
import com.mb.cl.account.CityCache;
import com.mb.cl.bizmodel.CityEntity;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.dialog.LoadingDialogHelper;

import java.util.List;

public class UpdateUserHomeActivity extends BaseActivity{
	
	private ListView listView;
	private CityAdapter adapter;
	
	private LayoutInflater inflater;
	
	/**
	 * Message "what" value handled in handleMessage; its obj must be an Integer city id.
	 */
	final int selectCityMsg = -9;
	int chooseType = 0;// 0 显示省份列表，否则显示某省的城市
	private int provinceId = -1;
	Context context;
	List<CityEntity> cities;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_hometown);
		context=this;
		inflater = LayoutInflater.from(context);
		cities = CityCache.loadCities(this);
		chooseType = getIntent().getIntExtra("chooseType", 0);
		// Both extras default to -1 when absent; only provincePosition is used to pick the list.
		provinceId = getIntent().getIntExtra("provinceId", -1);
		provincePosition = getIntent().getIntExtra("provincePosition", -1);
		initTitleBar();
		initListView();
	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.listview);
		View mHeaderView = inflater.inflate(R.layout.activity_update_hometown_padding_item, null);
		View mFooterView = inflater.inflate(R.layout.activity_update_hometown_padding_item, null);
		// Passing false for isSelectable keeps the padding rows from being clicked, but they still
		// count in ListView positions, so item positions are shifted by one.
		listView.addHeaderView(mHeaderView,null,false);
		listView.addFooterView(mFooterView,null,false);
		// A nonzero chooseType needs provincePosition to be a valid index into cities.
		if(chooseType == 0)
			adapter = new CityAdapter(this,cities);
		else
			adapter = new CityAdapter(this,cities.get(provincePosition).citys );	
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new UpdateUserHomeItemClickListener(this));	
		
	}

	private void initTitleBar() {
		// 左上角点击事件的实现
		ImageButton ibBtn = (ImageButton) findViewById(R.id.back_btn);
		TextView titleTextView = (TextView) findViewById(R.id.title_textview);
		ibBtn.setOnClickListener(new UpdateUserHomeCloseListener(this));
		titleTextView.setText(getResources().getString(R.string.choose_hometown));
	}

	/**
	 * 修改家乡
     */
	void modifyHometown(int cid,String cname){
		saveHometown(cid,cname);
	}


	private void saveHometown(final int cid, final String cname) {
		// The save task runs behind a loading dialog, and its result comes back to this activity
		// through the shared handler.
		LoadingDialogHelper.showLoading(context, new UpdateUserHomeSaveTask(this,cid,cname));
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case selectCityMsg:
			// The cast unboxes the Integer, so a message without an Integer obj throws here.
			int cid = (Integer) msg.obj;  
			Intent intent = new Intent();
			intent.putExtra("cid", cid);
			// 999 matches the resultOk that the opening screen's onActivityResult checks.
			setResult(999, intent);
			finish();
			break;
		}
		// The base handler runs after the switch for every message, including selectCityMsg.
		super.handleMessage(msg);
	}
	private final int requestCode = 1998;
	private final int resultOk = 999;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only this pair is forwarded; the 997 code is what UserInfoActivity waits for.
		if(requestCode == this.requestCode && resultCode == this.resultOk){
			setResult(997,data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	int provincePosition=-1;
}
