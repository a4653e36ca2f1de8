/*
 * Wraps the profile endpoints as blocking static calls. Each method sends its parameters through
 * ApiClient.requestApi and throws response.toResult() when isError() is true; otherwise it reads
 * fields from response.json or response.jsonArray. Most update methods then copy the change onto
 * AccountManager.getCurrentUser(), persist it with update(context) and store the returned
 * "version" through AccountManager.saveUserVersion, so the local profile follows the server.
 * getUserInfo builds a ContactRecord and writes it to the database only when a row for that user
 * already exists. JSON read failures are mostly printed and turned into a null or no-op result
 * instead of being thrown.
 */
package com.mb.cl.account;

import android.content.Context;
import android.content.Intent;

import com.mb.cl.bizmodel.BindPhoneEntity;
import com.mb.cl.bizmodel.ForgetPasswordEntity;
import com.mb.cl.bizmodel.UserBgEntity;
import com.mb.cl.database.RecordDao;
import com.mb.cl.db.entity.ContactRecord;
import com.mb.cl.common.ActionNames;
import com.mb.cl.common.MBCodeException;
import com.mb.cl.common.MBIdException;
import com.mb.cl.push2.ContactType;
import com.mb.cl.util.ApiClient;
import com.mb.cl.util.ApiResponse;
import com.mb.cl.util.DateUtils;
import com.mb.cl.util.JsonHelper;
import com.mb.cl.util.ParamMap;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息管理接口
 */
public class ProfileApi {

	/**
	 * 获取过期时间缓存值
	 */
	public static int getCacheExpiry() {
		// Reads the current user's birthday string as a count of seconds, scales it to
		// milliseconds and converts it with DateUtils.millisToUnits. The 1000L literal makes the
		// product a long, so large second counts do not overflow int; for example "86400" becomes
		// 86,400,000 ms before conversion.
		try {
			return DateUtils.millisToUnits(1000L * Integer.parseInt(AccountManager.getCurrentUser().getBirthday()));
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure returns -1, such as no current user or a birthday that does not parse as
			// an int, so callers must treat -1 as "no value".
			return -1;
		}
	}

	/**
	 * 通过用户名找回密码
	 * 
	 * @param username
	 * @return
	 * @throws MBCodeException
	 */
	public static ForgetPasswordEntity forgetPassword(String username)
			throws MBCodeException {
		// The username is the only parameter; an error response is thrown rather than returned.
		ApiResponse response = ApiClient.requestApi(
				"http://api.example/appApi/Profile/ForgetPassword",
				ParamMap.create().putString("username", username));
		if (response.isError()) {
			throw response.toResult();
		} else {
			try {
				// Returns null when the body is null or when "phone" or "phoneInfo" is missing
				// (getString throws), so callers must handle a null result as well as the
				// exception.
				if (response.json != null) {
					ForgetPasswordEntity forgetPasswordEntity = new ForgetPasswordEntity();
					forgetPasswordEntity.setPhone(response.json
							.getString("phone"));
					forgetPasswordEntity.setPhoneInfo(response.json
							.getString("phoneInfo"));
					return forgetPasswordEntity;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 更新用户头像
	 * 
	 * @param context
	 * @param avatar
	 * @return
	 * @throws MBCodeException
	 */
	public static String updateAvatar(Context context, String avatar)
			throws MBCodeException {
		// The local avatar is set to the value the server echoes in "avatar", not to the argument
		// that was sent.
		ApiResponse response = ApiClient.requestApi(
				"http://api.example/appApi/profile/UpdateAvatar",
				ParamMap.create().putString("avatar", avatar));
		if (response.isError()) {
			throw response.toResult();
		}
		try {
			// Steps run in order: set avatar, persist, then read "version". If "version" is
			// missing, the new avatar is already saved locally, no version is stored and the
			// method returns null.
			String imgUrl = "";
			AccountManager.getCurrentUser().setAvatar(response.json.getString("avatar"));
			AccountManager.getCurrentUser().update(context);
			AccountManager.saveUserVersion(context,
					AccountManager.getCurrentUser().getAccount(),
					response.json.getString("version"));
			imgUrl = response.json.getString("avatar");
			return imgUrl;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 更新用户生日
	 * 
	 * @param context
	 * @param birthday
	 * @throws MBCodeException
	 */
	public static void updateBirthday(Context context, int birthday)
			throws MBCodeException {
		// The birthday is sent and stored as its decimal string; getCacheExpiry later parses that
		// same string as seconds.
		ApiResponse response = ApiClient.requestApi(
				"http://api.example/appApi/profile/UpdateBirthday",
				ParamMap.create().putString("birthday", birthday + ""));
		if (response.isError()) {
			throw response.toResult();
		} else {
			try {
				AccountManager.getCurrentUser().setBirthday(birthday + "");
				AccountManager.getCurrentUser().update(context);
				AccountManager.saveUserVersion(context,
						AccountManager.getCurrentUser().getAccount(),
						response.json.getString("version"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 更新用户所在城市和详细地址
	 * 
	 * @param cityId
	 * @param address
	 * @throws MBCodeException
	 */
	public static void updateAddress(Context context, int cityId, String address)
			throws MBCodeException {
		ApiResponse response = ApiClient.requestApi(
				"http://api.example/appApi/profile/UpdateAddress",
				ParamMap.create().putString("address", address)
						.putString("city_id", cityId + ""));
		if (response.isError()) {
			throw response.toResult();
		} else {
			try {
				// Address and city are both set before the single update(context), so one
				// persistence call covers both fields.
				AccountManager.getCurrentUser().setAddress(address);
				AccountManager.getCurrentUser().setCityId(cityId);
				AccountManager.getCurrentUser().update(context);
				AccountManager.saveUserVersion(context,
						AccountManager.getCurrentUser().getAccount(),
						response.json.getString("version"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 更新用户性别
	 * 
	 * @param context
	 * @param status
	 * @throws MBCodeException
	 */
	public static void updateGender(Context context, Gender status)
			throws MBCodeException {
		// The gender value goes to the server as the string form of status.getValue().
		ApiResponse response = ApiClient.requestApi(
				"http://api.example/appApi/profile/UpdateGender",
				ParamMap.create().putString("gender", String.valueOf(status.getValue())));
		if (response.isError()) {
			throw response.toResult();
		} else {
			try {
				AccountManager.getCurrentUser().setGender(
						Integer.valueOf(status.getValue()));
				AccountManager.getCurrentUser().update(context);
				AccountManager.saveUserVersion(context, AccountManager.getCurrentUser()
						.getAccount(), response.json.getString("version"));
				// update gender tag in push system
				if (AccountManager.getCurrentUser().getGender() == 0) {
					XGPushManager.deleteTag(context,
							"user_gender_tag:1");
					XGPushManager.deleteTag(context,
							"user_gender_tag:2");
					XGPushManager.setTag(context,
							"user_gender_tag:0");
				} else if (AccountManager.getCurrentUser().getGender() == 1) {
					XGPushManager.deleteTag(context,
							"user_gender_tag:0");
					XGPushManager.deleteTag(context,
							"user_gender_tag:2");
					XGPushManager.setTag(context,
							"user_gender_tag:1");
				} else if (AccountManager.getCurrentUser().getGender() == 2) {
					XGPushManager.deleteTag(context,
							"user_gender_tag:0");
					XGPushManager.deleteTag(context,
							"user_gender_tag:1");
					XGPushManager.setTag(context,
							"user_gender_tag:2");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 更新用户密码
	 * 
	 * @param context
	 * @param password
	 * @param newPassword
	 * @throws MBCodeException
	 */
	public static void updatePassword(Context context, String password,
			String newPassword) throws MBCodeException {
		// No version is read here. Any local exception after a successful server call is caught
		// and printed, so the caller still sees success.
		ApiResponse response = ApiClient.requestApi(
				"http://api.example/appApi/profile/UpdatePassword",
				ParamMap.create().putString("password", password)
						.putString("new_password", newPassword));
		if (response.isError()) {
			throw response.toResult();
		} else {
			try {
				AccountManager.getCurrentUser().setPassword(newPassword);
				AccountManager.getCurrentUser().update(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 绑定手机号校验验证码
	 * 
	 * @param context
	 * @param verify_code
	 * @param recommendEmployee
	 * @param phone
	 * @throws MBCodeException
	 */
	public static void checkCodeForBoundPhone(Context context, String verify_code , String recommendEmployee , String phone)
			throws MBCodeException {
		// The verification code, recommender account and phone go in a single request.
		ApiResponse response = ApiClient.requestApi(
				"http://api.example/appApi/Profile/CheckCodeForBoundPhone",
				ParamMap.create().putString("verify_code", verify_code).putString("recommendEmployee", recommendEmployee)
						.putString("phone", phone));
		if (response.isError()) {
			throw response.toResult();
		} else {
			try {
				// The stored phone comes from the server's "phone" field, not from the argument. A
				// null body leaves local state untouched and the method still returns normally.
				if (response.json != null) {
					String version = response.json.getString("version");
					String phoneRecommd = response.json.getString("phone");
					AccountManager.getCurrentUser().setPhone(phoneRecommd);
					AccountManager.getCurrentUser().update(context);
					AccountManager.saveUserVersion(context, AccountManager.getCurrentUser().getAccount(), version);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 忘记密码校验验证码
	 * 
	 * @param phone
	 * @param code
	 * @throws MBCodeException
	 */
	public static void checkCodeForForgetPassword(String phone, String code)
			throws MBCodeException {
		// Success is signalled only by the absence of an exception; the response body is ignored.
		ApiResponse response = ApiClient.requestApi(
				"http://api.example/appApi/Profile/CheckCodeForForgetPassword",
				ParamMap.create().putString("phone", phone)
						.putString("verify_code", code));
		if (response.isError()) {
			throw response.toResult();
		}
	}

	/**
	 * 重置密码
	 * 
	 * @param new_password
	 * @param phone
	 * @param verify_code
	 * @throws MBCodeException
	 */
	public static void updateNewPassword(String new_password,
			String phone, String verify_code) throws MBCodeException {
		// Like the code check, this needs no Context and changes no local user state; only an
		// error response has an effect, by being thrown.
		ApiResponse response = ApiClient.requestApi(
				"http://api.example/appApi/Profile/UpdateNewPassword",
				ParamMap.create().putString("new_password", new_password)
						.putString("verify_code", verify_code)
						.putString("phone", phone));
		if (response.isError()) {
			throw response.toResult();
		}
	}

	/**
	 * 获取用户信息
	 * 
	 * @param ctx
	 * @param userId
	 * @return
	 * @throws MBIdException
	 */
	public static ContactRecord getUserInfo(Context ctx, int userId)
			throws MBIdException {
		ApiResponse response = ApiClient.requestApi(
				"http://api.example/appApi/profile/GetUserInfo",
				ParamMap.create().putInt("user_id", userId));
		if (response.isError()) {
			throw response.toResult();
		}
		// Missing fields fall back through JsonHelper's opt helpers, so a partial payload still
		// yields a full record.
		try {
			JSONObject obj = response.json;
			ContactRecord contact = new ContactRecord();
			contact.setUserId(userId);
			contact.setRealname(JsonHelper.optStringOrEmpty(obj, "realname"));
			// The same id is written as the int userId, the string userid and the jid.
			contact.setUserid(userId + "");
			contact.setJid(userId + "");
			// The first character and pinyin sort fields are left empty here.
			contact.setFirstChar("");
			contact.setPingyin("");
			contact.setAvatar(JsonHelper.optStringOrEmpty(obj, "avatar"));
			contact.setConstellation(JsonHelper.optStringOrEmpty(obj,
					"constellation"));
			contact.setGender(JsonHelper.optIntegerOrZero(obj, "gender"));
			contact.setSignature(JsonHelper.optStringOrEmpty(obj, "signature"));
			contact.setPhone(JsonHelper.optStringOrEmpty(obj, "phone"));
			contact.setQq(JsonHelper.optStringOrEmpty(obj, "qq"));
			contact.setWechat(JsonHelper.optStringOrEmpty(obj, "wechat"));
			contact.setEmail(JsonHelper.optStringOrEmpty(obj, "email"));
			contact.setLabels(JsonHelper.optStringOrEmpty(obj, "labels"));
			// The update time is the server time of this response, and the sort id is reset to 0.
			contact.setUpdateTime(response.serverTime);
			contact.setSortid(0);
			contact.setPraise(JsonHelper.optIntegerOrZero(obj, "praise"));
			contact.setIspraise(JsonHelper.optIntegerOrZero(obj, "isPraise"));
			contact.setClick(JsonHelper.optIntegerOrZero(obj, "click"));
			contact.setHomeBj(JsonHelper.optStringOrEmpty(obj, "home_bj"));
			contact.setCityId(JsonHelper.optIntegerOrZero(obj, "city_id"));
			contact.setAddress(JsonHelper.optStringOrEmpty(obj, "address"));
			contact.setBirthday(JsonHelper.optIntegerOrZero(obj, "birthday"));
			// Looks up the stored contact by userId to decide whether the database copy should be
			// refreshed.
			ContactRecord oldRecord = RecordDao.findByKey(ContactRecord.class,
					ctx, userId);
			// 仅当数据库中已有该联系人的资料时才更新,否则只返回接口数据
			if (oldRecord != null) {
				RecordDao.updateRecord(ctx, contact);
				String oldImgUrl = oldRecord.getAvatar();
				String newImgUrl = contact.getAvatar();
				// The contact cache is updated and ActionNames.contactChanged is broadcast only
				// when the avatar differs from the stored one, so listeners redraw only on an
				// avatar change.
				if (!newImgUrl.equals(oldImgUrl)) {
					JidCache cache = JidCache.getInstance(ctx);
					cache.updateContact(ContactType.CONTACT, contact);
					ctx.sendBroadcast(new Intent(ActionNames.contactChanged));
				}
			}
			return contact;
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception from building or saving the record is wrapped in MBIdException
			// carrying the original message.
			throw new MBIdException(e.getMessage());
		}
	}
	
	/**
	 * 发送短信验证码+推荐职员账号输入
	 * @param recommendEmployee
	 * @param phone
	 * @return
	 * @throws MBCodeException
	 */
	public static BindPhoneEntity sendVerificationCode(
			String recommendEmployee, String phone) throws MBCodeException {
		// Returns an entity holding the server's phone, phoneInfo and recommendEmployee, or null
		// if the body is null or any of those fields is missing.
		ApiResponse response = ApiClient.requestApi(
				"http://api.example/appApi/Profile/SendVerificationCode",
				ParamMap.create().putString("recommendEmployee", recommendEmployee)
						.putString("phone", phone));
		if (response.isError()) {
			throw response.toResult();
		}else{
			if (response.json != null) {
				BindPhoneEntity bindPhoneEntity = new BindPhoneEntity();
				try {
					bindPhoneEntity.setPhone(response.json.getString("phone"));
					bindPhoneEntity.setPhoneInfo(response.json.getString("phoneInfo"));
					bindPhoneEntity.setRecommendEmployee(response.json.getString("recommendEmployee"));
					return bindPhoneEntity;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 设置主页背景
	 * 
	 * @param imgId
	 */
	public static String updateBackground(Context context, String imgId)
			throws MBCodeException {

		// Follows the same order as updateAvatar: set homeBj from the server's "background",
		// persist, save "version", then return that background value. A missing field returns
		// null.
		ApiResponse response = ApiClient.requestApi(
				"http://api.example/appApi/profile/UpdateBackGround",
				ParamMap.create().putString("background", imgId));
		if (response.isError()) {
			throw response.toResult();
		} else {
			try {
				String imgUrl = "";
				AccountManager.getCurrentUser().setHomeBj(
						response.json.getString("background"));
				AccountManager.getCurrentUser().update(context);
				AccountManager.saveUserVersion(context,
						AccountManager.getCurrentUser().getAccount(),
						response.json.getString("version"));
				imgUrl = response.json.getString("background");
				return imgUrl;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 获取主页每日推荐后台配置状态
	 */
	public static boolean checkRecommendStatus() throws MBCodeException {
		// Returns true only when "show" is exactly 1. A value of 0, a missing or non-integer
		// "show", or a null body all give false.
		ApiResponse response = ApiClient.requestApi(
				"http://api.example/appApi/Profile/CheckRecommendStatus", ParamMap.create());
		if (response.isError()) {
			throw response.toResult();
		} else {
			if (response.json != null) {
				try {
					//1 表示开关开启
					if (response.json.getInt("show")== 1) {
						return true;
					}else{
						return false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	
	/**
	 * 获取主页背景列表
	 */
	public static ArrayList<UserBgEntity> getHomeBackgrounds() throws MBCodeException {
		// Each array entry is read on its own. An entry missing img_id or img_url is skipped, so
		// the list can be shorter than the array; an empty array gives an empty list.
		ApiResponse response = ApiClient.requestApi(
				"http://api.example/appApi/homeBj/list", ParamMap.create());
		if (response.isError()) {
			throw response.toResult();
		} else {
			JSONArray jsonArray = response.jsonArray;
			ArrayList<UserBgEntity> backgrounds = new ArrayList<UserBgEntity>();
			for (int i = 0; i < jsonArray.length(); i++) {
				UserBgEntity home = new UserBgEntity();
				try {
					home.setImgId(jsonArray.getJSONObject(i).getString("img_id"));
					home.setImgUrl(jsonArray.getJSONObject(i).getString("img_url"));
					backgrounds.add(home);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return backgrounds;
		}
	}

	/**
	 * 更新用户签名
	 * 
	 * @param code
	 */

	public static void updateSignature(Context context, String code)
			throws MBCodeException {
		// The local signature is set to the argument itself, because the server's reply is read
		// only for "version".
		ApiResponse response = ApiClient.requestApi(
				"http://api.example/appApi/profile/UpdateSignature",
				ParamMap.create().putString("signature", code));
		if (response.isError()) {
			throw response.toResult();
		}
		try {
			AccountManager.getCurrentUser().setSignature(code);
			AccountManager.getCurrentUser().update(context);
			AccountManager.saveUserVersion(context, AccountManager.getCurrentUser()
					.getAccount(), response.json.getString("version"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves the returned version but does not change the current user's homeBj, unlike
	 * updateBackground. The result is the server's "img_url", or null if either field is missing.
	 */
	public static String setHomeBackground(Context context, String img_id)
			throws MBCodeException {
		String img_url = null;
		ApiResponse response = ApiClient.requestApi(
				"http://api.example/appApi/homeBj/setHomeBj",
				ParamMap.create().putString("img_id", img_id));
		if (response.isError()) {
			throw response.toResult();
		} else {
			JSONObject obj = response.json;
			try {
				img_url = obj.getString("img_url");
				String version = response.json.getString("version");
				AccountManager.saveUserVersion(context, AccountManager.getCurrentUser()
						.getAccount(), version);
			} catch (JSONException e) {
				e.printStackTrace();
				// Resets to null so that, when img_url was read but "version" was not, the caller
				// still gets null.
				img_url = null;
			}
		}
		return img_url;
	}
}
