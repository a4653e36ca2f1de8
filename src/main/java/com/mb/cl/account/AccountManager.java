/*
 * Keeps the signed-in user for the whole process. login posts the credentials with the locally
 * saved user and company versions, then either rebuilds the user record from the response's
 * userInfo or only refreshes its session id, and rewrites company data when the company version
 * changed. The static fields act as a shared cache: loadCurrentUser and getCachedUserId fill them
 * lazily from AppPreferences, and logout clears them. restoreSession replays login with the stored
 * password when auto login is on and the network is up, and otherwise reuses the stored record
 * offline.
 */
package com.mb.cl.account;

import android.content.Context;
import android.content.Intent;

import com.kofsoft.mobile.R;
import com.mb.cl.common.ActionNames;
import com.mb.cl.common.MBApplication;
import com.mb.cl.common.MBCodeException;
import com.mb.cl.common.MBIdException;
import com.mb.cl.database.RecordDao;
import com.mb.cl.db.entity.CompanyRecord;
import com.mb.cl.db.entity.UserRecord;
import com.mb.cl.service.DataSyncService;
import com.mb.cl.util.Analytics;
import com.mb.cl.util.ApiClient;
import com.mb.cl.util.ApiResponse;
import com.mb.cl.util.AppPreferences;
import com.mb.cl.util.DeviceUtils;
import com.mb.cl.util.JsonHelper;
import com.mb.cl.util.NetworkUtils;
import com.mb.cl.util.ParamMap;
import com.mb.cl.util.PreferenceStore;
import com.rallano.sdk.chat.core.IMCoreClient;
import com.tencent.android.tpush.XGPushManager;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager {

  /**
   * Cached signed-in record; null until login, restoreSession or loadCurrentUser(true) sets it,
   * and reset to null by logout.
   */
  static UserRecord currentUser = null;
  static String cachedUserName = null;
  /**
   * String form of the user id; null means the next getCachedUserId call rereads it from
   * AppPreferences.
   */
  static String cachedUserId = null;

  /**
   * Reads the companyInfo object of the login response; missing numbers become 0 and missing
   * strings become empty, so a record is returned even when the object is absent.
   */
  private static CompanyRecord parseCompany(ApiResponse response) {
    JSONObject json = JsonHelper.optJSONObject(response.json, "companyInfo");
    CompanyRecord company = new CompanyRecord();
    company.setCompanyId(JsonHelper.optIntegerOrZero(json, "company_id"));
    company.setCompanyCnName(JsonHelper.optStringOrEmpty(json, "company_cn_name"));
    company.setCompanyEnName(JsonHelper.optStringOrEmpty(json, "company_en_name"));
    company.setCompanyLogo(JsonHelper.optStringOrEmpty(json, "company_logo"));
    company.setCityId(JsonHelper.optIntegerOrZero(json, "city_id"));
    return company;
  }

  /**
   * Used when the server's user version differs from the saved one. It builds a full record from
   * userInfo, writes its id to preferences, attaches the credentials and inserts or updates by
   * user id. It then saves the new version under this user name, so a later login with an
   * unchanged version only refreshes the session.
   */
  private static UserRecord saveLoginUser(Context context, ApiResponse response, String username, String password) {
    UserRecord currentUser = saveUser(context, response);
    AppPreferences ap = new AppPreferences(context);
    ap.setUserId("" + currentUser.getUserId());
    currentUser.setAccount(username);
    currentUser.setPassword(password);
    UserRecord record = RecordDao.findByKey(UserRecord.class, context, currentUser.getUserId());
    if (record == null) {
    	currentUser.insert(context);
    } else {
    	currentUser.update(context);
    }
    saveUserVersion(context, username,
    		JsonHelper.optStringOrEmpty(response.json, "userInfo_version"));
    return currentUser;
  }

  /**
   * Used when the versions match. It reuses the stored record and writes only when the session id
   * changed, saving the password with it. It dereferences the result of findUser, so it expects a
   * stored record for username.
   */
  private static UserRecord refreshUser(Context context, String username, String sessionId, String password) {
	  UserRecord user = findUser(context, username);
	  if (!user.getSessionId().equals(sessionId)) {
		  user.setSessionId(sessionId);
		  user.setPassword(password);
		  user.update(context);
	  }
	  return user;
  }
  
  /**
   * Returns the cache. When the cache is empty and load is true, it looks up the record for the
   * account saved in AppPreferences; an empty saved account leaves the result null.
   */
  public static UserRecord loadCurrentUser(boolean load) {
    if (currentUser == null && load) {
      AppPreferences ap = new AppPreferences(MBApplication.getInstance());
      String username = ap.getAccount();
      if (!"".equals(username)) {
        currentUser = findUser(MBApplication.getInstance(), username);
      }
    }
    return currentUser;
  }
  
  /**
   * Reads the id from preferences once and keeps the string until login clears or sets it.
   */
  public static String getCachedUserId(){
    if(cachedUserId == null){
      AppPreferences ap = new AppPreferences(MBApplication.getInstance());
      String userId = ap.getUserId();
      cachedUserId = userId+"";
    }
    return cachedUserId;
  }

  @SneakyThrows
  public static String login(Context context, String username, String password) {
    if (!NetworkUtils.isNetworkAvailable(context)) {
      throw new MBIdException(R.string.network_invalid);
    }
    try {
      String userVersion = getSavedUserVersion(context, username);
      String companyVersion = getSavedCompanyVersion(context);
      // With no stored record, both versions are sent empty so that the user and company data are
      // rebuilt from the response rather than refreshed.
      if (findUser(context, username) == null) {
    	  userVersion = "";
    	  companyVersion = "";
      }
      String url = "http://api.example/appApi/user/login";
      ParamMap params = ParamMap.create().putString("username", username)
          .putString("password", password)
          .putString("userInfo_version", userVersion)
          .putString("companyInfo_version", companyVersion)
          .putString("client_data", Analytics.buildClientData().toString());
      ApiResponse response = ApiClient.requestApiWithFlag(url, params, false);
      System.out.println("data status = " + response.code);
      // An error response is turned into an exception and thrown, so nothing local changes.
      if (response.isError()) {
        throw response.toResult();
      }
      
      // Remote user version value
      if (!userVersion.equals(response.json.getString("userInfo_version"))) {
    	  // The id cache is cleared because saveLoginUser writes a possibly new id to preferences,
    	  // and getCachedUserId will reread it.
    	  cachedUserId = null;
    	  currentUser = saveLoginUser(context, response, username, password);
      } else {
    	  currentUser = refreshUser(context, username, 
    			  JsonHelper.optStringOrEmpty(response.json, "session_id"), password);
    	  // The record is the same stored one, so its id can be cached directly without touching
    	  // preferences.
    	  cachedUserId = currentUser.getUserId() + "";
      }
		String remoteCompanyVersion = response.json
				.getString("companyInfo_version");
		// Company data is written only when the versions differ. The new version is saved after
		// the record, so a failure in saveCompany leaves the old version and the next login
		// retries.
		if (!companyVersion.equals(remoteCompanyVersion)) {
			saveCompany(context, response);
			saveCompanyVersion(context, remoteCompanyVersion);
		}
      // Broadcast only after user and company data are saved, so receivers see the new state.
      Intent intent = new Intent(ActionNames.login);
      context.sendBroadcast(intent);
      
      System.out.println("register xg push");
    	XGPushManager.registerPush(context.getApplicationContext());
      
      // Success always returns an empty string. MBIdException passes through unchanged, and any
      // other exception becomes a common_error MBIdException.
      return "";
    } catch (MBIdException e) {
      throw e;
    } catch (Exception ex) {
      ex.printStackTrace();
      throw new MBIdException(R.string.common_error);
    }
  }

  /**
   * Insert or update keyed by the parsed company id.
   */
  private static void saveCompany(Context ctx, ApiResponse response) {
    CompanyRecord company = parseCompany(response);
    CompanyRecord record = RecordDao.findByKey(CompanyRecord.class, ctx, company.getCompanyId());
    if (record == null) {
    	company.insert(ctx);
    } else {
    	company.update(ctx);
    }
  }

  /**
   * Turns off auto login first. The optional server logout sends the current user's session id.
   * The finally block runs the local cleanup even if that request throws.
   */
  public static void logout(Context ctx, boolean remoteLogout) {
    try {
      AppPreferences ap = new AppPreferences(ctx);
      ap.setAutoLogin(false);
	  if (remoteLogout) {
		  String url = "http://api.example/appApi/user/logout";
		  ParamMap params = ParamMap.create().putString("session_id", loadCurrentUser(true).getSessionId());
		  ApiClient.requestApi(url, params);
	  }
    } finally {
    	// Captured before currentUser is cleared, because afterwards getCurrentUser would reload
    	// the record from preferences instead of returning the cached one.
    	UserRecord user = getCurrentUser();
    	cachedUserName = null;
    	currentUser = null;
    	SyncStateStore.clearSavedFlags(ctx);
    	JidCache.getInstance(ctx).releaseAll();
    	//解除绑定
    	if (user != null) {
    		// The tag is built from the user's company id, so it can only be removed while that
    		// record is still known.
    		XGPushManager.deleteTag(ctx, "company_tag:"+user.getCompanyId());
    	}
    	//停掉推送服务
    	XGPushManager.unregisterPush(ctx);
    	//断开与消息服务器的链接
    	IMCoreClient.getInstance().logout();
    	//调用service的方法
    	ctx.stopService(new Intent(ctx, DataSyncService.class));
    }
  }
  
  /**
   * Sends the push token with the device id. MBIdException is printed and swallowed, so a failed
   * upload never reaches the caller.
   */
  public static void uploadPushToken(String token) {
    try {
      String deviceId = DeviceUtils.getDeviceId();
      String url = "http://api.example/appApi/user/setXingeToken";
      ParamMap params = ParamMap.create().putString("token", token)
      		.putString("device_id",deviceId);
      ApiResponse response = ApiClient.requestApi(url,params);
      if(response.isError()) {
        throw response.toResult();
      }
    } catch (MBIdException e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Returns true whenever auto login is on and a stored record exists for the saved account,
   * whether it logged in online or restored offline. An online login failure propagates as an
   * exception instead.
   */
  public static boolean restoreSession(Context context) {
	  AppPreferences ap = new AppPreferences(context);
	  boolean restored = false;
	  if (ap.isAutoLogin()) {
		  String username = ap.getAccount();
		  if (!"".equals(username)) {
			  UserRecord user = findUser(context, username);
			  if (user != null) {
				  if (NetworkUtils.isNetworkAvailable(context)) {
					  // Replays a full login with the password kept in the record, which also
					  // refreshes versions, session and push registration.
					  login(context, username, user.getPassword());       
				  } else {
					  currentUser = user;
				  }
				  restored = true;
			  }
		  }
	  }
	  return restored;
  }
  
  public static boolean saveCompanyVersion(Context context, String version) {
	  return SyncStateStore.putValue(context, "CompanyVersion", version);
  }

  public static UserRecord getCurrentUser() {
    return loadCurrentUser(true);
  }

  public static UserRecord findUser(Context context, String username) {
	UserRecord findObj = new UserRecord();
	findObj.setAccount(username);
    return RecordDao.findFirstByRecord(UserRecord.class, context, findObj);
  }

  public static boolean saveUserVersion(Context context, String username, String version) {
	  // Keyed per user name, so each account on the device keeps its own version.
	  return SyncStateStore.putValue(context, "UserVersion:" + username, version);
  }
  
  /**
   * Maps userInfo onto a new record. Missing fields become 0 or empty, constellation and wechat
   * are always empty, the session id comes from the top level of the response, and the update time
   * comes from the server time.
   */
  private static UserRecord saveUser(Context context, ApiResponse response) {
    JSONObject json = JsonHelper.optJSONObject(response.json, "userInfo");
    UserRecord user = new UserRecord();
    user.setUserId(JsonHelper.optIntegerOrZero(json, "user_id"));
    user.setEmployeeId(JsonHelper.optStringOrEmpty(json, "employee_id"));
    user.setStatus(JsonHelper.optIntegerOrZero(json, "status"));
    user.setRealname(JsonHelper.optStringOrEmpty(json, "realname"));
    user.setSignature(JsonHelper.optStringOrEmpty(json, "signature"));
    user.setAvatar(JsonHelper.optStringOrEmpty(json, "avatar"));
    user.setDepartmentId(JsonHelper.optIntegerOrZero(json, "department_id"));
    user.setDepartment(JsonHelper.optStringOrEmpty(json, "department"));
    user.setTitle(JsonHelper.optStringOrEmpty(json, "title"));
    user.setGender(JsonHelper.optIntegerOrZero(json, "gender"));
    user.setBirthday(JsonHelper.optStringOrEmpty(json, "birthday"));
    user.setPhone(JsonHelper.optStringOrEmpty(json, "phone"));
    user.setEmail(JsonHelper.optStringOrEmpty(json, "email"));
    user.setQq(JsonHelper.optStringOrEmpty(json, "qq"));
    user.setCityId(JsonHelper.optIntegerOrZero(json, "city_id"));
    user.setAddress(JsonHelper.optStringOrEmpty(json, "address"));
    user.setCompanyId(JsonHelper.optIntegerOrZero(json, "company_id"));
    user.setSessionId(JsonHelper.optStringOrEmpty(response.json, "session_id"));
    user.setConstellation("");
    user.setUpdateTime(response.serverTime);
    user.setWechat("");
    user.setHomeBj(JsonHelper.optStringOrEmpty(json, "home_bj"));
    // Stores the phone-binding flag per user id, treating only the value 1 as bound. Errors are
    // printed so they cannot abort the login.
    try{
    	PreferenceStore store =  new PreferenceStore(context,user.getUserId());
    	store.setIfBindPhone(JsonHelper.optIntegerOrZero(json, "is_bound_phone")==1);
    }catch (Exception e) {
		e.printStackTrace();
	}
    return user;
  }
  
  private static String getSavedCompanyVersion(Context context) {
	  return SyncStateStore.getValue(context, "CompanyVersion");
  }
  
  private static String getSavedUserVersion(Context context, String username) {
	  // An unseen user name yields "", which matches the empty version login sends for new users.
	  return SyncStateStore.getValue(context, "UserVersion:" + username, "");
  }
  
  /**
   * Posts a praise for target_id and returns the new praise count from the response. It falls back
   * to 0 when the field is missing or not an integer; error responses throw instead.
   */
  public static int setUserPraise(Context context,String target_id) throws MBCodeException{
      String url = "http://api.example/appApi/ObjAction/SetUserPraise";
      ParamMap params = ParamMap.create().putString("user_id", target_id);
      ApiResponse response = ApiClient.requestApi(url,params);
      if(response.isError()) {
        throw response.toResult();
      }
      int praiseCount = 0;
      try {
    	  praiseCount = response.json.getInt("praise");
      } catch (JSONException e) {
    	  e.printStackTrace();
      }
      return praiseCount;
  }
}
