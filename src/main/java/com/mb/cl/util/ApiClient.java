/*
 * Posts API requests through ApiClient2 with a session check and maps the JSON reply into an
 * ApiResponse. The logging and silent variants differ only in whether the raw reply is logged, and
 * the overloads without a flag pass true for showErrorFlag. MBIdException propagates to the
 * caller, while any other failure comes back as ApiResponse.fromException instead of being thrown.
 */
package com.mb.cl.util;

import com.mb.cl.common.MBIdException;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiClient {
	public static ApiResponse requestApi(String url, ParamMap params) {
		return requestApiWithFlag(url, params, true);
	}

	public static ApiResponse requestApiWithFlag(String url, ParamMap params, boolean showErrorFlag) {
		ApiResponse response = null;
		try {
			JSONObject rootObject = ApiClient2.getInstance().postWithSessionCheck(url, params, showErrorFlag);
			LogUtil.logDebug("HTTP", rootObject.toString());
			response = parseResponse(rootObject);
		} catch (MBIdException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			response = ApiResponse.fromException(e);
		}

		return response;
	}

	public static ApiResponse parseResponse(JSONObject rootObject) {
		ApiResponse response = new ApiResponse();
		try {
			
			response.code = JsonHelper.optIntegerOrZero(rootObject, "status");
			
			// get, unlike opt, throws when data is absent, so a reply without data ends as an
			// MBIdException. A value that is neither an object nor an array leaves both json
			// fields unset.
			Object dataObject = rootObject.get("data");
			if (dataObject instanceof JSONObject) {
				response.json = (JSONObject) dataObject;
			} else if (dataObject instanceof JSONArray) {
				response.jsonArray = (JSONArray) dataObject;
			}

			response.message = JsonHelper.optStringOrEmpty(rootObject, "message");
			response.serverTime = JsonHelper.optIntegerOrZero(rootObject, "server_time");
		} catch (Exception e) {
			// Converting the error here means parse failures skip the generic catch in the request
			// methods and reach the caller.
			throw new MBIdException(e.getMessage());
		}
		return response;
	}

	public static ApiResponse requestApiSilent(String url, ParamMap params) {
		return requestApiSilentWithFlag(url, params, true);
	}

	/**
	 * 与 requestApiWithFlag 相同，但不记录响应日志
	 */
	public static ApiResponse requestApiSilentWithFlag(String url, ParamMap params, boolean showErrorFlag) {
		ApiResponse response = null;
		try {
			JSONObject rootObject = ApiClient2.getInstance().postWithSessionCheck(url, params, showErrorFlag);
			response = parseResponse(rootObject);
		} catch (MBIdException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			response = ApiResponse.fromException(e);
		}

		return response;
	}
}
