/*
 * Profile page for another user, given by the "userId" extra; a negative or missing id closes the
 * screen at once. The name and avatar passed in the intent are shown first, then UserHomeInfoTask
 * runs behind a loading dialog, and its loadUserMsg message calls showUserInfo, which reads the
 * user field. The action button opens a chat with a friend or, for anyone else, runs
 * UserHomeLoadTask, whose addFriendMsg shows a toast and closes the page. Tapping the like count
 * runs UserHomePraiseTask and the count is redrawn on likeMsg. onNewIntent repeats the read, bind
 * and load steps for a new user, and onResume redraws once a record exists.
 */
package com.mb.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kofsoft.mobile.R;
import com.mb.cl.account.CityCache;
import com.mb.cl.account.FriendManager;
import com.mb.cl.bizmodel.CityEntity;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.common.ImageOptions;
import com.mb.cl.db.entity.ContactRecord;
import com.mb.cl.dialog.LoadingDialogHelper;
import com.mb.cl.util.Analytics;
import com.mb.cl.util.GenderUtils;
import com.mb.cl.widget.CircleImageView;
import com.rallano.sdk.chat.core.ChatType;

public class UserHomePagerActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView nameView;
	private android.widget.TextView ageView,	signView,	makeFriendBtn;
	private TextView	constellationView,	likeView;
	ContactRecord user;
	Context context;

	private ImageLoader imageLoader;
	private DisplayImageOptions avatarOptions;

	private CircleImageView avatarView;	
	
	private ImageView bgView;
	private DisplayImageOptions bgOptions;
	
	private TextView genderView;
	private TextView cityView;
	private TextView guestView;
	
	/**
	 * -1 means no user; onCreate and onNewIntent finish when the id is below 0.
	 */
	int userId = -1;
	private String userName;
	private String avatarUrl;
	private boolean fromContact, fromGroup;

	/**
	 * Message codes from the load, add-friend and praise tasks, handled in handleMessage.
	 */
	final int loadUserMsg = -9;
	private final int addFriendMsg = 2001;
	final int likeMsg = -8;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_homepage);
		this.context = this;
		this.imageLoader = ImageLoader.getInstance();
		avatarOptions = ImageOptions
				.createSizedOptions(R.drawable.no_avatar_small);
		bgOptions = ImageOptions.createSizedOptions(R.drawable.me_background);
		readIntent(getIntent());
		if (userId < 0)
			finish();
		else {
			initViews();
			loadUser();
		}
	}

	/**
	 * @param intent
	 */
	private void readIntent(Intent intent) {
		userId = intent.getIntExtra("userId", -1);
		userName = intent.getStringExtra("userName");
		avatarUrl = intent.getStringExtra("avatar");	
		fromContact = intent.getBooleanExtra("ifContactFrom", false);
		fromGroup = intent.getBooleanExtra("ifGroupFrom", false);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		readIntent(intent);
		if (userId < 0)
			finish();
		else {
			initViews();
			loadUser();
			super.onNewIntent(intent);
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// user stays null until loaded, and showUserInfo reads it without checks.
		if(user != null)
		showUserInfo();
	}

	private void initViews() {
		
		((ImageView) findViewById(R.id.imgSubMenu)).setVisibility(View.INVISIBLE);
		((ImageView) findViewById(R.id.imgSignSubMenu)).setVisibility(View.INVISIBLE);
		ImageButton ibBack = (ImageButton) findViewById(R.id.back_btn);		
		 
		bgView = (ImageView) findViewById(R.id.user_bg);
		avatarView = (CircleImageView) findViewById(R.id.imgHead);
		nameView = (TextView) findViewById(R.id.txtName);
		genderView = (TextView) findViewById(R.id.txtGender);
		ageView = (TextView) findViewById(R.id.txtAge);
		signView = (TextView) findViewById(R.id.txtSign);
		makeFriendBtn = (TextView) findViewById(R.id.make_friend_btn);
		cityView = (TextView) findViewById(R.id.txtCity);
		constellationView = (TextView) findViewById(R.id.txtConstellation);
		likeView = (TextView) findViewById(R.id.txtLikeNum);
		guestView = (TextView) findViewById(R.id.txtGuestNum); 
	
		// A missing userName leaves the layout's text in place until the record arrives.
		if(userName != null)
			nameView.setText(userName);
		imageLoader.displayImage(avatarUrl, avatarView, avatarOptions);
		// The label is chosen again in showUserInfo, so it reflects friendship at each redraw.
		if (FriendManager.isFriend(context, userId)) {
			makeFriendBtn.setText("开始聊天");
		} else {
			makeFriendBtn.setText("加为好友");
		}
		ibBack.setOnClickListener(this);		
		makeFriendBtn.setOnClickListener(this);
		likeView.setOnClickListener(this);

	}

	private void showUserInfo() {
		// userName is replaced with the record's name, which openChatOrAddFriend then passes to
		// the chat screen.
		userName = user.getRealname();
		nameView.setText(user.getRealname());
		imageLoader.displayImage(user.getHomeBj(), bgView, bgOptions);
		imageLoader.displayImage(user.getAvatar(), avatarView, avatarOptions);
		// Only genders 1 and 2 get a label and are made visible; any other value leaves genderView
		// as the layout set it.
		if(user.getGender() == 1 || user.getGender() == 2){
			genderView.setText(GenderUtils.getGenderLabel(context, user.getGender()));
			genderView.setVisibility(TextView.VISIBLE);
		}
		CityEntity  entity = CityCache.getCityById(this, user.getCityId());
		if(entity != null)
		{
			// A city with parent "P" and name "C" shows "P - C"; without a parent it shows just
			// "C".
			cityView.setText((entity.parent != null ? entity.parent.name+" - ":"")+entity.name);
			cityView.setVisibility(TextView.VISIBLE);
		}
		else
			cityView.setText("");
		signView.setText(user.getSignature());
		constellationView.setText(Analytics.getConstellation(context, user.getBirthday()));
		if (FriendManager.isFriend(context, userId)) {
			makeFriendBtn.setText("开始聊天");
		} else {
			makeFriendBtn.setText("加为好友");
		}
		likeView.setText("" + user.getPraise());
		guestView.setText("" + user.getClick());
		// The avatar only becomes clickable once the record is shown, because the imgHead case
		// reads user.getAvatar().
		avatarView.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		Intent intent ;
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;			
		case R.id.make_friend_btn:	
			openChatOrAddFriend();
			break;
		case R.id.txtLikeNum:
			Analytics.trackEvent(context, "AddressBookBrowseFriendLike");
			// The tracking event fires on every tap; ispraise 1 shows a toast, 0 starts the
			// praise, and any other value or a null user does nothing.
			if(user != null && user.getIspraise() == 1){
				Toast.makeText(context,R.string.praised_already,Toast.LENGTH_SHORT).show();		
			}
			else if(user != null && user.getIspraise() == 0){
				praise();
			}
			break;
			
		case R.id.imgHead:
			intent = new Intent(UserHomePagerActivity.this,
					PicShowActivity.class);
			intent.putExtra("img_url", user.getAvatar());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void openChatOrAddFriend() {
		// 聊天按钮
		if (FriendManager.isFriend(context, userId)) {
			// Both flags are checked separately, so both events can fire for one tap.
			if (fromContact)
				Analytics.trackEvent(context, "AddressBookBrowseFriendChat");
			if (fromGroup)
				Analytics.trackEvent(context, "AddressBookGroupOpenFriendChat");
			Intent intent2 = new Intent(context,
					ChatMainActivity.class);
			// With SINGLE_TOP, a chat screen already on top is reused through onNewIntent instead
			// of being stacked again.
			intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent2.putExtra("type", ChatType.CHAT.ordinal());
			// The chat id is the numeric user id as a string, e.g. 42 becomes "42".
			intent2.putExtra("jid", userId + "");
			intent2.putExtra("username", userName);
			context.startActivity(intent2);
		} else {
			// 加为好友按钮
			LoadingDialogHelper.showLoading(context,
					new UserHomeLoadTask(UserHomePagerActivity.this));
		}
	}

	private void loadUser() {
		LoadingDialogHelper.showLoading(context, new UserHomeInfoTask(
				UserHomePagerActivity.this));
	}

	/**
	 * 点赞
	 */
	private void praise(){
		LoadingDialogHelper.showLoading(context,
				new UserHomePraiseTask(UserHomePagerActivity.this));
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case loadUserMsg:
			showUserInfo();
			break;
		case addFriendMsg:
			showToastRes(R.string.addFriendSuccess);
			finish();
			break;
		case likeMsg:
			// Only the count is redrawn, from the current value of user.getPraise().
			likeView.setText(""+user.getPraise());
			break;
		}
		super.handleMessage(msg);
	}
}
