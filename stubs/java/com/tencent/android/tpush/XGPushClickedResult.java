// Stand-in for the Tencent XG push notification click result (com.tencent.android.tpush.XGPushClickedResult):
// the action type (0 = opened, 2 = cleared) and custom content of a "clicked" broadcast.
package com.tencent.android.tpush;

public class XGPushClickedResult {

	private final long actionType;
	private final String customContent;

	XGPushClickedResult(long actionType, String customContent) {
		this.actionType = actionType;
		this.customContent = customContent;
	}

	public long getActionType() {
		return actionType;
	}

	public String getCustomContent() {
		return customContent;
	}

	@Override
	public String toString() {
		return "XGPushClickedResult [actionType=" + actionType + ", customContent=" + customContent + "]";
	}
}
