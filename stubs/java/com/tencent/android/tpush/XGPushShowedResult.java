// Stand-in for the Tencent XG push notification shown result (com.tencent.android.tpush.XGPushShowedResult),
// passed for a "showed" broadcast. The app reads nothing from it.
package com.tencent.android.tpush;

public class XGPushShowedResult {

	XGPushShowedResult() {
	}
}
