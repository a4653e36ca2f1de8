/*
 * Wraps three server calls: a trapdoor password check, a device-limit switch and an app version
 * check. Each one posts through ApiClient and turns an error response into an exception with
 * toResult. checkVersion also parses the response JSON into a VersionEntity.
 */
package com.mb.cl.account;

import android.content.Context;

import com.mb.cl.bizmodel.VersionEntity;
import com.mb.cl.common.MBCodeException;
import com.mb.cl.common.MBIdException;
import com.mb.cl.util.ApiClient;
import com.mb.cl.util.ApiResponse;
import com.mb.cl.util.DeviceUtils;
import com.mb.cl.util.ParamMap;

public class SystemApi {
  
  /**
   * Any missing or mistyped field makes the whole result null rather than a half-filled entity.
   */
  private static VersionEntity parseVersion(ApiResponse response){
	  VersionEntity version = null;
	  try {
		  version = new VersionEntity();
		  version.setUrl(response.json.getString("url"));
		  version.setRelease_note(response.json.getString("release_note"));
		  version.setIs_force(response.json.getInt("is_force"));
		  version.setVersion_code(response.json.getInt("version_code"));
		  version.setVersion_name(response.json.getString("version_name"));
	  } catch (Exception ex) {
		  version = null;
		  ex.printStackTrace();
	  }
    return  version;
  }
  
  public static void verifyTrapdoor (String password) throws MBCodeException{
    String url = "http://api.example/appApi/sysConfig/trapdoorCheck";
    ParamMap params = ParamMap.create().putString("password", password);
    ApiResponse response = ApiClient.requestApi(url,params);
    if(response.isError()) {
      throw response.toResult();
    }
  }
  
  /**
   * The flag is inverted on the wire: true sends status 0 and false sends status 1, together with
   * the device id.
   */
  public static void setUnlimitedDevice (boolean isUnlimitedDevice) throws MBCodeException{
    try {
      int status = 0;
      if (!isUnlimitedDevice) {
        status = 1;
      }
      String deviceId = DeviceUtils.getDeviceId();
      String url = "http://api.example/appApi/Set/switchUnlimitedDevice";
      ParamMap params = ParamMap.create().putString("device_id", deviceId)
                      .putInt("status", status);
      ApiResponse response = ApiClient.requestApi(url,params);
      if(response.isError()) {
        throw response.toResult();
      }
    } catch (MBIdException e) {
      e.printStackTrace();
      throw e;
    }
  }
  
	public static VersionEntity checkVersion(Context context) throws MBCodeException {
		try {
			String url = "http://api.example/appApi/Set/CheckAppVersion";
			ParamMap params = ParamMap.create();
			ApiResponse response = ApiClient.requestApi(url, params);
			if (response.isError()) {
				throw response.toResult();
			}
			// An empty body returns null, the same as a parse failure in parseVersion, so callers
			// must treat null as "no version info".
			if (response.json == null)
				return null;
			return parseVersion(response);
		} catch (MBIdException e) {
			e.printStackTrace();
			throw e;
		}
	}
}
