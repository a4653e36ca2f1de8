/*
 * A settings screen that shows a title and one line naming the current network, as NetworkUtil
 * describes it; the back button closes it.
 */
package com.mb.client;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.util.NetworkUtil;

/**
 * 个人-设置-网络界面: shows the current network as NetworkUtil reports it.
 */
public class ConfigNetworkActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they find no views.
		setContentView(R.layout.activity_config_network);

		ImageButton backBtn = (ImageButton) findViewById(R.id.back_btn);
		TextView titleTxt = (TextView) findViewById(R.id.title_textview);
		backBtn.setOnClickListener(this);
		titleTxt.setText("网络设置");

		TextView networkTxt = (TextView) findViewById(R.id.network_textview);
		networkTxt.setText("当前网络：" + NetworkUtil.getNetworkDescription());
	}

	@Override
	public void onClick(View v) {
		// Any click finishes the activity without checking which view was clicked, since only the
		// back button registers this listener.
		finish();
	}
}
