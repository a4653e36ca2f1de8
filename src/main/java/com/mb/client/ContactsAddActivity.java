/*
 * Add-contact screen with two entries: one opens ContactsSearchFromNetActivity to find people, and
 * the other opens GroupSearchActivity to find groups. onClick routes only these two rows, because
 * the back button has its own listener.
 */
package com.mb.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.common.BaseActivity;

public class ContactsAddActivity extends BaseActivity implements OnClickListener {

	private void initTitleBar() {
		ImageButton backBtn = (ImageButton) findViewById(R.id.back_btn);
		TextView titleTxt = (TextView) findViewById(R.id.title_textview);
		// The back button is handled by ContactsAddCloseListener, not by onClick.
		backBtn.setOnClickListener(new ContactsAddCloseListener(this));
		titleTxt.setText(getResources().getString(R.string.add));
	}

    private void initViews() {
        RelativeLayout searchPeopleRl = (RelativeLayout) findViewById(R.id.search_view);
        RelativeLayout searchGroupRl = (RelativeLayout) findViewById(R.id.contacts_add_search_group_view);
        searchPeopleRl.setOnClickListener(this);
        searchGroupRl.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.search_view: {
			intent = new Intent(this, ContactsSearchFromNetActivity.class);
			startActivity(intent);
			
			break;
		}

		case R.id.contacts_add_search_group_view:
			//群组查询
			intent = new Intent(this, GroupSearchActivity.class);
            startActivity(intent);
			
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_add);
		// Both init methods look up views, so they need the layout set first.
		initTitleBar();
        initViews();

	}
}
