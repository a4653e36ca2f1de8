// Stand-in for the Tencent XG push registration result (com.tencent.android.tpush.XGPushRegisterResult):
// the token that XGPushManager.registerPush gave this device.
package com.tencent.android.tpush;

public class XGPushRegisterResult {

	private final String token;

	XGPushRegisterResult(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	@Override
	public String toString() {
		return "XGPushRegisterResult [token=" + token + "]";
	}
}
