/*
 * Edits the signed-in user's profile: the UserRecord from AccountManager is read once in onCreate,
 * and the views are filled from it. Avatar changes go through AvatarPicker, which reports back
 * through this class's AvatarCallback methods. Gender and birthday changes go through a
 * ChoiceDialog and a DatePickerDialog, whose listeners lead to msgGenderChanged and msgBirthday
 * messages that redraw those views. The hometown opens UpdateUserHomeActivity with request code 3;
 * on result code 997 the returned city id is stored on the record and redrawn. Every activity
 * result is also passed to the picker.
 */
package com.mb.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kofsoft.mobile.R;
import com.mb.cl.account.AccountManager;
import com.mb.cl.account.CityCache;
import com.mb.cl.bizmodel.CityEntity;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.common.ImageOptions;
import com.mb.cl.db.entity.UserRecord;
import com.mb.cl.dialog.ChoiceDialog;
import com.mb.cl.dialog.DatePickerDialog;
import com.mb.cl.util.Analytics;
import com.mb.cl.util.AvatarCallback;
import com.mb.cl.util.AvatarPicker;
import com.mb.cl.util.DateUtils;
import com.mb.cl.util.GenderUtils;
import com.mb.cl.widget.CircleImageView;

public class UserInfoActivity extends BaseActivity implements AvatarCallback {

	private Context context;

	private UserRecord user;

	private CircleImageView avatarView;
	private DisplayImageOptions avatarOptions;

	TextView genderView;
	TextView birthdayView;
	TextView hometownView;

	private AvatarPicker photoChooser;

	private final int msgBase = -9;
	private final int msgGender = -8;
	/**
	 * Codes posted back by the gender and birthday listeners and handled in handleMessage.
	 */
	final int msgGenderChanged = -10;
	final int msgBirthday = -11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		context = this;
		avatarOptions = ImageOptions
				.createSizedOptions(R.drawable.no_avatar_small);
		initTitleBar();
		// user must be set before showUserInfo reads it. The picker reports back through this
		// activity's AvatarCallback methods.
		user = AccountManager.getCurrentUser();
		photoChooser = new AvatarPicker(this, handler, this);
		showUserInfo();

	}

	private void initTitleBar() {
		// 左上角点击事件的实现
		ImageButton ibBtn = (ImageButton) findViewById(R.id.back_btn);
		TextView titleTextView = (TextView) findViewById(R.id.title_textview);
		ibBtn.setOnClickListener(new UserInfoCloseListener(this));
		titleTextView
				.setText(getResources().getString(R.string.user_info));

	}

	private void showUserInfo() {

		// The views are bound here, so showBirthday and showHometown only work after this method
		// has run once.
		avatarView = (CircleImageView) findViewById(R.id.user_avatar);
		TextView nick = (TextView) findViewById(R.id.text_username);
		genderView = (TextView) findViewById(R.id.gender);
		birthdayView = (TextView) findViewById(R.id.birthday);
		hometownView = (TextView) findViewById(R.id.hometown);
		TextView employeeii = (TextView) findViewById(R.id.employee_id);
		ImageLoader.getInstance().displayImage(user.getAvatar(), avatarView, avatarOptions);
		nick.setText(user.getRealname());
		genderView.setText(GenderUtils.getGenderLabel(context, user.getGender()));
		showBirthday();
		showHometown();
		employeeii.setText(user.getEmployeeId());
	}

	private void showHometown() {
		CityEntity entity =  CityCache.getCityById(this, user.getCityId());
		if(entity != null)
		{
			// A city with parent "P" and name "C" shows "P - C"; without a parent it shows just
			// "C".
			hometownView.setText((entity.parent != null ? entity.parent.name+" - ":"")+entity.name );
		}else
			hometownView.setText("");
	}

	private void showBirthday() {
		// The birthday is stored as a string holding an integer; "0", a value that fails to parse,
		// or null all show the placeholder, and anything else goes through DateUtils.formatDate.
		String birthday = "未设置";
		try {
			if(Integer.parseInt(user.getBirthday()) == 0)
			{
				birthday = "未设置";
			}else
				birthday = new StringBuilder().append(DateUtils.formatDate(Integer.parseInt(user.getBirthday()))).toString();
		} catch (Exception e) {
			e.printStackTrace();
			birthday = "未设置";
		}
		
		birthdayView.setText(birthday);
	}

	/**
	 * 修改头像
	 * 
	 * @param view
	 */
	public void showChoosePhotoDialog(View view) {
		Analytics.trackEvent(context, "MineProfileChangeAvatar");
		photoChooser.showChoosePhotoDialog(-99);
	}

	public void changeGender(View view) {
		Analytics.trackEvent(context, "MineProfileChangeGender");
		// The selected index is gender minus one: gender 1 selects the first choice (male), gender
		// 2 the second (female), and gender 0 gives -1.
		ChoiceDialog choiceDialog = new ChoiceDialog(this,context.getString(R.string.male),context.getString(R.string.female),user.getGender()-1,
				new UserInfoGenderListener(this));
		choiceDialog.show();
	}

	/**
	 * 修改家乡
	 * @param view
	 */
	public void updateHomeTown(View view) {
		Analytics.trackEvent(context, "MineProfileChangeHomeTown");
		Intent it = new Intent(this,UpdateUserHomeActivity.class);
		// requestCode is the field set to 3, declared below; UpdateUserHomeActivity answers with
		// 997.
		startActivityForResult(it,requestCode);
	}
	private final int requestCode = 3;
	private final int resultOk = 997;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if(requestCode == this.requestCode && resultCode == this.resultOk){
			// Without a "cid" extra the id falls back to 1.
			int cid = data.getIntExtra("cid", 1);
			// Only the in-memory record changes here; showHometown then redraws from it.
			user.setCityId(cid);
		
		
			showHometown();
		}
		// The picker gets every result, including the hometown one, and decides for itself which
		// to handle.
		photoChooser.onActivityResult(requestCode, resultCode, data);
	}

	public void showSeleteBirthdayDialog(View view) {
		Analytics.trackEvent(context, "MineProfileChangeBirthday");
		long birthday = 0;
		try {
			// The stored value is multiplied by 1000L as a long, so seconds become milliseconds
			// without int overflow, e.g. "86400" gives 86400000; a parse failure leaves 0.
			birthday = Integer.parseInt(user.getBirthday())*1000L;
		} catch (Exception e) {
			e.printStackTrace();
		}
		new DatePickerDialog(this,birthday,new UserInfoConfirmListener(this)).show();		
	}

	@Override
	public void onAvatarFailed(int errorCode) {
		Toast.makeText(context, R.string.upload_avatar_failed,
				Toast.LENGTH_SHORT).show();
		
	}

	@Override
	public void onAvatarUploaded(int cropCode, String url) {
		// The record gets the new URL, and the avatar is redrawn from it without the sized
		// options.
		user.setAvatar(url);
		ImageLoader
		.getInstance().displayImage(user.getAvatar(),
				this.avatarView);
		Toast.makeText(context, R.string.upload_avatar_success,
				Toast.LENGTH_SHORT).show();
		
	}

	@Override
	public void cancel() {
		
	}

	@Override
	protected void handleMessage(Message msg) {
		// The base handler runs first, then the switch.
		super.handleMessage(msg);
		switch (msg.what) {
		// msgGenderChanged refreshes the gender label, and msgBirthday redraws the birthday.
		case msgGenderChanged:
			genderView.setText(GenderUtils.getGenderLabel(context, user.getGender()));
			break;
		case  msgBirthday:
			showBirthday();
		}
	}
}
