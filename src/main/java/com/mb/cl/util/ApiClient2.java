package com.mb.cl.util;

import android.os.Handler;
import android.os.Looper;

import com.mb.cl.account.AccountManager;
import com.mb.cl.db.entity.UserRecord;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Synchronous form POST to the backend (call from a worker thread). The signed-in user's session
 * id goes along as the form field session_id.
 */
public class ApiClient2 {
	private static ApiClient2 instance;

	public static synchronized ApiClient2 getInstance() {
		if (instance == null) {
			instance = new ApiClient2();
		}
		return instance;
	}

	/**
	 * Returns the reply's root object, also for non-2xx HTTP codes. With showErrorFlag, a reply
	 * status outside 200-299 shows its message as a toast.
	 */
	public JSONObject postWithSessionCheck(String url, ParamMap params, boolean showErrorFlag)
			throws IOException, JSONException {
		Map<String, String> form = new LinkedHashMap<String, String>(params);
		UserRecord user = AccountManager.loadCurrentUser(false);
		if (user != null) {
			form.put("session_id", user.getSessionId());
		}

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(encodeForm(form).getBytes("UTF-8"));
			out.close();

			int code = conn.getResponseCode();
			InputStream in = (code >= 200 && code < 300) ? conn.getInputStream() : conn.getErrorStream();
			JSONObject root = new JSONObject(readText(in));

			int status = root.optInt("status");
			if (showErrorFlag && (status < 200 || status > 299)) {
				new Handler(Looper.getMainLooper()).post(new ApiErrorToast(root.optString("message")));
			}
			return root;
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * key=value pairs joined by '&', URL-encoded as UTF-8; a null value is sent empty.
	 */
	private static String encodeForm(Map<String, String> form) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : form.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			String value = entry.getValue() == null ? "" : entry.getValue();
			sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(value, "UTF-8"));
		}
		return sb.toString();
	}

	/**
	 * The whole stream as UTF-8 text; "" for no stream.
	 */
	private static String readText(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		try {
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return bytes.toString("UTF-8");
	}
}
