/*
 * Drives the profile screens end to end under Robolectric against the app's backend: binding a
 * phone, recovering and changing the password, the signature, the avatar and background pictures,
 * gender, birthday, hometown and a user's home page. Each test signs in a seed account or starts a
 * screen with a hand-built intent, types into fields and clicks. It then catches the next screen
 * with started, launches it with start, and checks toasts and what AccountManager stores.
 * MediaProvider answers as the media store for camera and album results, and results between
 * screens are handed back by hand. Password tests set the password back to 123456 at their end so
 * other tests can still log in.
 */
package com.mb.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.account.AccountManager;
import com.mb.cl.account.FriendManager;
import com.mb.cl.account.JidCache;
import com.mb.cl.account.ProfileApi;
import com.mb.cl.common.MBIdException;
import com.mb.cl.util.Analytics;
import com.mb.cl.util.DateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The profile, the password, binding a phone. Seed users of these tests: zhaolei (10041, no phone),
 * sunli (10042, phone bound), zhoujie (10043), wuhao (10044), zhengyu (10045).
 */
public class ProfileTest extends AppTestCase {

	/** The code the stand-in last sent to a phone, as the SMS would carry it. */
	static String smsCode(String phone) throws Exception {
		// The server's test endpoint returns the code in quotes; stripping them leaves the digits
		// to type into the code field.
		return stub("/_stub/code?phone=" + phone).replace("\"", "");
	}

	/** The next start of an activity of `cls`, skipping others the main screen opens meanwhile (notices). */
	static Intent started(Class<?> cls) throws Exception {
		// A one-element array lets the lambda keep the match across polls, since a lambda cannot
		// assign a local.
		final Intent[] next = new Intent[1];
		waitUntil(cls.getSimpleName(), () -> {
			Intent i;
			// Each poll drains every recorded start: starts without a component or of other
			// classes are dropped, and if several match, the last one wins.
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
				if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) next[0] = i;
			return next[0] != null;
		});
		return next[0];
	}

	boolean logsIn(String account, String password) {
		try {
			// True when the server accepts the account with the hashed password; any
			// MBIdException, such as one for a wrong password, gives false.
			AccountManager.login(app, account, Analytics.hash(password));
			return true;
		} catch (MBIdException e) {
			return false;
		}
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
	}

	@Test
	public void bindPhoneFromTheReminderThroughThreeSteps() throws Exception {
		signIn("zhaolei");
		// setup runs create, start and resume in one pass; for this account, which has no phone,
		// that brings up the bind reminder.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		waitUntil("the bind reminder", () -> "温馨提示".equals(dialogTitle()));
		click(ShadowDialog.getLatestDialog(), R.id.confirm_btn);
		// The reminder's intent is the one launched below. The route through the Mine tab's bind
		// row is only checked to start the same screen.
		Intent step1Intent = started(BindPhoneStep1Activity.class);
		main.get().findViewById(R.id.layMe).performClick();
		main.get().findViewById(R.id.layBindPhone).performClick();
		started(BindPhoneStep1Activity.class);

		final BindPhoneStep1Activity step1 = start(BindPhoneStep1Activity.class, step1Intent);
		waitUntil("the recommender field", () -> step1.findViewById(R.id.recommend_employee_bar).getVisibility() == View.VISIBLE);
		// A fresh 11-digit number each run: 139 plus the last eight digits of nanoTime, zero
		// padded. For example, 123456789012 gives 13956789012.
		String phone = "139" + String.format("%08d", System.nanoTime() % 100000000);
		type(step1, R.id.phone_num_edit, phone);
		type(step1, R.id.recommend_employee_edit, "KF001");
		step1.findViewById(R.id.get_captcha).performClick();
		Intent step2Intent = started(BindPhoneStep2Activity.class);
		assertEquals(phone, step2Intent.getStringExtra("phone_num"));
		// Step 1 passes the phone and the recommender on to step 2 as extras.
		assertEquals("KF001", step2Intent.getStringExtra("recommendEmployee"));

		BindPhoneStep2Activity step2 = start(BindPhoneStep2Activity.class, step2Intent);
		type(step2, R.id.captcha_num_edit, smsCode(phone));
		step2.findViewById(R.id.next_step_btn).performClick();
		started(BindPhoneStep3Activity.class);
		// Once step 2 is accepted, the phone is on the current user; step 3 only has to start.
		assertEquals(phone, AccountManager.getCurrentUser().getPhone());

		// After a pause and a resume, the Mine tab shows the newly bound phone.
		main.pause().resume();
		assertEquals(phone, text(main.get(), R.id.txtPhoneNumber));
	}

	@Test
	public void bindPhoneRefusesAnEmptyPhoneOrCodeAndShowsTheServersMessageForAWrongCode() throws Exception {
		signIn("zhaolei");
		BindPhoneStep1Activity step1 = start(BindPhoneStep1Activity.class, new Intent());
		// With the phone field empty, the click is refused before any request is made.
		step1.findViewById(R.id.get_captcha).performClick();
		assertEquals(app.getString(R.string.phone_num_can_not_be_null), toast());

		// The extras step 1 would pass, with an empty recommender.
		Intent intent = new Intent().putExtra("phone_num", "13912345678").putExtra("recommendEmployee", "");
		BindPhoneStep2Activity step2 = start(BindPhoneStep2Activity.class, intent);
		step2.findViewById(R.id.next_step_btn).performClick();
		assertEquals(app.getString(R.string.captcha_num_can_not_be_null), toast());

		// A code the server never sent gets an error message back, shown as a toast, and no next
		// screen starts.
		type(step2, R.id.captcha_num_edit, "000000");
		step2.findViewById(R.id.next_step_btn).performClick();
		waitUntil("the server's message", () -> "验证码已失效，请重新获取".equals(toast()));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void recoverThePasswordSignedOutThenTheNewOneLogsIn() throws Exception {
		LoginActivity login = start(LoginActivity.class, new Intent());
		login.findViewById(R.id.forget_passwd).performClick();
		final GetBackPasswordActivity find = start(GetBackPasswordActivity.class, started(GetBackPasswordActivity.class));
		// The service phone and hours load from the server, so the test waits for the phone number
		// before checking the hours.
		waitUntil("the service phone", () -> text(find, R.id.service_phone_num).contains("400-800-1234"));
		assertEquals("服务时间：周一至周五 9:00-18:00", text(find, R.id.service_time_tips));
		type(find, R.id.account_edit, "sunli");
		find.findViewById(R.id.get_back_pwd_btn).performClick();

		// Built through a controller rather than start so the screen can be destroyed once step 3
		// has started.
		ActivityController<GetBackPasswordStep2Activity> step2 = Robolectric.buildActivity(GetBackPasswordStep2Activity.class,
				started(GetBackPasswordStep2Activity.class)).setup();
		final TextView resend = (TextView) step2.get().findViewById(R.id.resend_verification_code_btn);
		// While the countdown runs, the resend button is disabled and its text ends in the seconds
		// left in parentheses, such as (59).
		waitUntil("the countdown", () -> !resend.isEnabled() && resend.getText().toString().matches(".*\\(\\d+\\)"));
		// Setting the static countdown to 1 s keeps the wait for the button to come back short.
		GetBackPasswordStep2Activity.countdownSeconds = 1;
		waitUntil("the countdown's end", resend::isEnabled);
		resend.performClick();
		waitUntil("a new code", () -> app.getString(R.string.get_verification_code_success).equals(toast()));
		assertFalse(resend.isEnabled());
		// 13800138042 is the phone bound to this seed account, so its code is the one just sent.
		type(step2.get(), R.id.verification_code_edit, smsCode("13800138042"));
		step2.get().findViewById(R.id.get_back_pwd_btn).performClick();
		GetBackPasswordStep3Activity step3 = start(GetBackPasswordStep3Activity.class, started(GetBackPasswordStep3Activity.class));
		step2.destroy();
		type(step3, R.id.new_pwd_edit, "654321");
		type(step3, R.id.new_pwd_again_edit, "654321");
		// resetPwd is the button's click handler; it takes the clicked view, so null stands in for
		// it.
		step3.resetPwd(null);
		waitUntil("the success toast", () -> app.getString(R.string.change_password_success).equals(toast()));

		assertFalse(logsIn("sunli", "123456"));
		assertTrue(logsIn("sunli", "654321"));
		// Sets the password back, from the new digest to the old, so other tests can still sign in
		// with 123456.
		ProfileApi.updatePassword(app, Analytics.hash("654321"), Analytics.hash("123456"));
	}

	@Test
	public void recoveryWithoutABoundPhoneOrWithUnequalPasswordsGoesNoFurther() throws Exception {
		GetBackPasswordActivity find = start(GetBackPasswordActivity.class, new Intent());
		type(find, R.id.account_edit, "zhoujie");
		find.findViewById(R.id.get_back_pwd_btn).performClick();
		GetBackPasswordNoBindPhoneActivity none = start(GetBackPasswordNoBindPhoneActivity.class,
				started(GetBackPasswordNoBindPhoneActivity.class));
		// An account without a bound phone is routed to the screen that explains this, with a
		// non-empty tip.
		assertTrue(text(none, R.id.no_bind_phone_tips).length() > 0);

		// Step 3 is started directly with an empty intent to reach its own checks.
		GetBackPasswordStep3Activity step3 = start(GetBackPasswordStep3Activity.class, new Intent());
		step3.resetPwd(null);
		// With both fields empty, the new-password check fails first.
		assertEquals(app.getString(R.string.new_password_can_not_be_null), toast());
		type(step3, R.id.new_pwd_edit, "654321");
		type(step3, R.id.new_pwd_again_edit, "654320");
		step3.resetPwd(null);
		assertEquals(app.getString(R.string.two_password_is_not_same), toast());
	}

	@Test
	public void changeThePasswordInSettingsAndTheStoredDigestFollows() throws Exception {
		signIn("zhoujie");
		// changePwd is the settings row's click handler, called with a null view.
		start(ConfigActivity.class, new Intent()).changePwd(null);
		UpdatePasswordActivity change = start(UpdatePasswordActivity.class, started(UpdatePasswordActivity.class));
		type(change, R.id.current_pwd_edit, "123456");
		type(change, R.id.new_pwd_edit, "654321");
		type(change, R.id.new_pwd_again_edit, "654321");
		change.findViewById(R.id.done_btn).performClick();
		waitUntil("the success toast", () -> app.getString(R.string.change_password_success).equals(toast()));

		// the md5 digest, lowercase hex, as the server keeps it
		assertEquals("c3a5d5e3db1f84500ea96e43e1d80fe1", AccountManager.getCurrentUser().getPassword());
		// Restoring the session with the newly stored digest still succeeds.
		assertTrue(AccountManager.restoreSession(app));
		assertFalse(logsIn("zhoujie", "123456"));
		// Puts the old password back for the other tests.
		ProfileApi.updatePassword(app, Analytics.hash("654321"), Analytics.hash("123456"));
	}

	@Test
	public void changePasswordRefusesEmptyFieldsAMismatchAndAWrongOldPassword() throws Exception {
		signIn("zhoujie");
		UpdatePasswordActivity change = start(UpdatePasswordActivity.class, new Intent());
		View done = change.findViewById(R.id.done_btn);
		// The checks run in order: current password, new password, then whether the two new
		// entries match, and only then the server. Each click stops at the first failure, so each
		// field is filled in turn.
		done.performClick();
		assertEquals(app.getString(R.string.current_password_can_not_be_null), toast());
		type(change, R.id.current_pwd_edit, "000000");
		done.performClick();
		assertEquals(app.getString(R.string.new_password_can_not_be_null), toast());
		type(change, R.id.new_pwd_edit, "654321");
		// Five characters against six, so the two entries differ.
		type(change, R.id.new_pwd_again_edit, "65432");
		done.performClick();
		assertEquals(app.getString(R.string.two_password_is_not_same), toast());
		type(change, R.id.new_pwd_again_edit, "654321");
		done.performClick();
		waitUntil("the server's message", () -> "原密码错误".equals(toast()));
		// A change the server refused leaves the stored digest at the old password's hash.
		assertEquals(Analytics.hash("123456"), AccountManager.getCurrentUser().getPassword());
	}

	@Test
	public void editTheSignatureFromTheMineTab() throws Exception {
		signIn("wuhao");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		main.get().findViewById(R.id.layMe).performClick();
		main.get().findViewById(R.id.laySign).performClick();
		final UpdateSignatureActivity edit = start(UpdateSignatureActivity.class, started(UpdateSignatureActivity.class));
		// The editor opens with the signature the Mine tab shows.
		assertEquals(text(main.get(), R.id.txtSign), text(edit, R.id.edit_text));
		// The nanoTime suffix makes the new signature differ from whatever an earlier run saved.
		String signature = "今天也要加油" + System.nanoTime() % 1000;
		type(edit, R.id.edit_text, signature);
		edit.findViewById(R.id.top_right_btn).performClick();
		waitUntil("the editor to close", edit::isFinishing);

		main.pause().resume();
		assertEquals(signature, text(main.get(), R.id.txtSign));
		// Both the screen and the saved user carry the new signature.
		assertEquals(signature, AccountManager.findUser(app, "wuhao").getSignature());
	}

	@Test
	public void theSignatureKeepsAtMostTwentyCharacters() throws Exception {
		// The 19 starting characters leave 1 of the 20 allowed.
		UpdateSignatureActivity edit = start(UpdateSignatureActivity.class, new Intent().putExtra("signature", "一二三四五六七八九十一二三四五六七八九"));
		assertEquals("1", text(edit, R.id.max_length_words));
		// Puts the cursor at the end so appended text goes after the 19 characters.
		edit.editText.setSelection(19);
		edit.editText.append("十");
		assertEquals("0", text(edit, R.id.max_length_words));
		// A 21st character is refused: the text stays at 20 characters and a toast tells why.
		edit.editText.append("多");
		assertEquals("一二三四五六七八九十一二三四五六七八九十", text(edit, R.id.edit_text));
		assertEquals("超出字数限制", toast());
	}

	/** The media store as the camera and the album see it: a file scans to itself, a query gives the picture's path. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Path the next query returns; the album branch of pickAndCrop sets it before answering.
		 */
		static String picture;

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { picture });
			return c;
		}

		@Override
		public boolean onCreate() { return true; }
		@Override
		public String getType(Uri uri) { return "image/jpeg"; }
		@Override
		public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	static void writePhoto(String path) throws Exception {
		// A solid-colour 400×300 JPEG at quality 90 serves as the photo.
		Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(40, 120, 200));
		try (FileOutputStream file = new FileOutputStream(path)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, file);
		}
	}

	/** Takes the photo dialog's camera (item1) or album (item2), answers it, crops the picture and hands it back to `from`. */
	void pickAndCrop(Activity from, int item) throws Exception {
		// Registering under the media store's authority routes the app's media queries and calls
		// to MediaProvider.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		click(ShadowDialog.getLatestDialog(), item);
		ShadowActivity.IntentForResult req = shadowOf(from).getNextStartedActivityForResult();
		// Request code 70 is for the camera and 71 for the album.
		assertEquals(item == R.id.item1 ? 70 : 71, req.requestCode);
		Intent picked = null;
		if (item == R.id.item1) {
			// For the camera, the photo is written to the output Uri the app asked the camera to
			// fill, and the result carries no data.
			writePhoto(((Uri) req.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		} else {
			MediaProvider.picture = new File(app.getFilesDir(), "album.jpg").getPath();
			writePhoto(MediaProvider.picture);
			// For the album, the result's data is a media Uri whose query through MediaProvider
			// gives the album file's path.
			picked = new Intent().setData(Uri.parse("content://media/external/images/media/1"));
		}
		shadowOf(from).receiveResult(req.intent, Activity.RESULT_OK, picked);
		// After the picture comes back, the app starts the crop screen for a result.
		req = shadowOf(from).getNextStartedActivityForResult();
		final UserUploadPhotoClipPictureActivity clip = start(UserUploadPhotoClipPictureActivity.class, req.intent);
		// The loading background disappears once the picture to crop has loaded.
		waitUntil("the picture to crop", () -> clip.findViewById(R.id.user_photo_loading_bg).getVisibility() == View.GONE);
		clip.findViewById(R.id.top_right_btn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
		// Hands the crop screen's result to the screen that started it.
		shadowOf(from).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
	}

	@Test
	public void changeTheAvatarWithTheCameraAndTheCrop() throws Exception {
		signIn("wuhao");
		UserInfoActivity info = start(UserInfoActivity.class, new Intent());
		info.showChoosePhotoDialog(null);
		pickAndCrop(info, R.id.item1);
		waitUntil("the upload", () -> app.getString(R.string.upload_avatar_success).equals(toast()));
		String avatar = AccountManager.getCurrentUser().getAvatar();
		// The uploaded avatar's URL starts with the account's id, 10044.
		assertTrue(avatar, avatar.startsWith("http://pic.example/avatar/10044_"));
		assertEquals(avatar, AccountManager.findUser(app, "wuhao").getAvatar());
	}

	/** A finger drags a wheel of a picker dialog until the item at `index` sits in the middle, and lifts. */
	static void spin(Dialog d, int wheelId, int index) {
		ScrollView wheel = (ScrollView) d.findViewById(wheelId);
		// Idling first lets the wheel lay out, so the item height below is not zero; idling
		// afterwards lets it come to rest on the item after the lift.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Scrolls by index times the height of the wheel's first item. For example, index 14 with
		// 100 px items scrolls to 1400.
		wheel.scrollTo(0, index * ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight());
		// A lone ACTION_UP stands for the finger lifting off the wheel.
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void editGenderBirthdayAndHometown() throws Exception {
		signIn("wuhao");
		final UserInfoActivity info = start(UserInfoActivity.class, new Intent());
		// With genders 1 and 2, three minus the current one picks the other: 1 gives 2 and 2 gives
		// 1.
		final int gender = 3 - AccountManager.getCurrentUser().getGender();
		info.changeGender(null);
		click(ShadowDialog.getLatestDialog(), gender == 1 ? R.id.item1 : R.id.item2);
		waitUntil("the gender", () -> app.getString(gender == 1 ? R.string.male : R.string.female).equals(text(info, R.id.gender)));
		assertEquals(gender, AccountManager.findUser(app, "wuhao").getGender().intValue());

		info.showSeleteBirthdayDialog(null);
		Dialog picker = ShadowDialog.getLatestDialog();
		// Picks a year different from the current birthday so the save is a real change. The month
		// comes from characters 4 to 7 (1995-06-12 gives -06), and the day is 01.
		final String year = text(info, R.id.birthday).startsWith("1995") ? "1996" : "1995";
		final String date = year + text(info, R.id.birthday).substring(4, 7) + "-01";
		spin(picker, R.id.wheel_view_day, 14);
		// The year wheel starts at 1950, so 1996 sits at index 46.
		spin(picker, R.id.wheel_view_year, Integer.parseInt(year) - 1950); // the day goes back to the 1st with the wheel
		click(picker, R.id.confirm_btn);
		waitUntil("the birthday", () -> date.equals(text(info, R.id.birthday)));
		// The saved birthday is the date's number form from DateUtils, as a string.
		assertEquals(DateUtils.toDateNumber(date) + "", AccountManager.findUser(app, "wuhao").getBirthday());

		info.updateHomeTown(null);
		ShadowActivity.IntentForResult toProvinces = shadowOf(info).getNextStartedActivityForResult();
		// Position 1 in the province list, then position 4 in that province's city list, give the
		// hometown checked below.
		UpdateUserHomeActivity provinces = start(UpdateUserHomeActivity.class, toProvinces.intent);
		((ListView) provinces.findViewById(R.id.listview)).performItemClick(null, 1, 0);
		ShadowActivity.IntentForResult toCities = shadowOf(provinces).getNextStartedActivityForResult();
		final UpdateUserHomeActivity cities = start(UpdateUserHomeActivity.class, toCities.intent);
		((ListView) cities.findViewById(R.id.listview)).performItemClick(null, 4, 0);
		waitUntil("the city to be saved", cities::isFinishing);
		// both steps are the same screen, so results go back by request code (an intent lookup would mix them up)
		provinces.onActivityResult(toCities.requestCode, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		// The province screen passes the city on to the user info screen through its own result.
		info.onActivityResult(toProvinces.requestCode, shadowOf(provinces).getResultCode(), shadowOf(provinces).getResultIntent());
		assertEquals("北京市 - 海淀区", text(info, R.id.hometown));
		// 110108 is the id saved for the chosen city.
		assertEquals(110108, AccountManager.findUser(app, "wuhao").getCityId().intValue());
	}

	@Test
	public void aUsersHomePageLikesOnceAddsAStrangerAndChatsWithAFriend() throws Exception {
		signIn("wuhao");
		// Clears the cached ids and reloads the friend list, so the page sees current friendships.
		JidCache.getInstance(app).releaseAll();
		FriendManager.updateFriendList(app);
		Intent contact = new Intent().putExtra("userId", 10043).putExtra("userName", "周杰").putExtra("ifContactFrom", true);
		final UserHomePagerActivity stranger = start(UserHomePagerActivity.class, contact);
		// A like count of 0 together with a filled-in city means the page has loaded for this
		// stranger.
		waitUntil("the user's page", () -> "0".equals(text(stranger, R.id.txtLikeNum)) && text(stranger, R.id.txtCity).length() > 0);
		stranger.findViewById(R.id.txtLikeNum).performClick();
		waitUntil("the like", () -> "1".equals(text(stranger, R.id.txtLikeNum)));
		// A second like is refused with a toast.
		stranger.findViewById(R.id.txtLikeNum).performClick();
		assertEquals(app.getString(R.string.praised_already), toast());
		assertEquals("加为好友", text(stranger, R.id.make_friend_btn));
		stranger.findViewById(R.id.make_friend_btn).performClick();
		// Sending the friend request closes the page.
		waitUntil("the request", stranger::isFinishing);
		assertEquals(app.getString(R.string.addFriendSuccess), toast());

		UserHomePagerActivity friend = start(UserHomePagerActivity.class, new Intent().putExtra("userId", 10045));
		// For an existing friend, the button opens a chat instead.
		assertEquals("开始聊天", text(friend, R.id.make_friend_btn));
		friend.findViewById(R.id.make_friend_btn).performClick();
		assertEquals("10045", started(ChatMainActivity.class).getStringExtra("jid"));
	}

	/** Hands a result of the screen `to` back to the one that started it for a result. */
	static void returnResult(Activity from, Intent started, Activity to) {
		// Passing the intent that started to lets the shadow match the pending request it answers.
		shadowOf(from).receiveResult(started, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
	}

	@Test
	public void theMineBackgroundFromTheShopOrAnOwnPicture() throws Exception {
		signIn("wuhao");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		main.get().findViewById(R.id.layMe).performClick();
		// A long press on the background opens the background shop.
		main.get().findViewById(R.id.user_bg).performLongClick();
		Intent toShop = started(UserBgShopActivity.class);
		final UserBgShopActivity shop = start(UserBgShopActivity.class, toShop);
		final GridView grid = (GridView) shop.findViewById(R.id.recommend_pic_gridView);
		// The shop loads three backgrounds from the server.
		waitUntil("the backgrounds", () -> grid.getAdapter().getCount() == 3);
		// Position 1 is the second background, bg2.
		grid.performItemClick(null, 1, 1);
		waitUntil("the choice", shop::isFinishing);
		returnResult(main.get(), toShop, shop);
		assertEquals("http://pic.example/seed/bg2.png", AccountManager.getCurrentUser().getHomeBj());
		assertEquals("http://pic.example/seed/bg2.png", AccountManager.findUser(app, "wuhao").getHomeBj());

		// The same intent starts the shop again, so returnResult with toShop matches this second
		// start.
		final UserBgShopActivity own = start(UserBgShopActivity.class, toShop);
		// updatePic opens the photo dialog that pickAndCrop answers, here through the album.
		own.updatePic(null);
		pickAndCrop(own, R.id.item2);
		waitUntil("the upload", own::isFinishing);
		returnResult(main.get(), toShop, own);
		main.pause().resume();
		String bg = AccountManager.getCurrentUser().getHomeBj();
		// The uploaded background's URL starts with the account's id, 10044.
		assertTrue(bg, bg.startsWith("http://pic.example/bg/10044_"));
		assertEquals(bg, AccountManager.findUser(app, "wuhao").getHomeBj());
	}
}
