/*
 * Applies one countdown step to the resend button, skipping it when null. Enabled shows plain
 * resendText; disabled shows resendText followed by the seconds, as in "(42)".
 */
package com.mb.client;

class CountdownUiUpdater implements Runnable {

	final GetBackPasswordStep2Activity activity;
	
	private final boolean enabled;
	private final int seconds;
	
	CountdownUiUpdater(GetBackPasswordStep2Activity activity, boolean enabled, int seconds){
		this.activity=activity;
		this.enabled=enabled;
		this.seconds=seconds;
	}
	
	@Override
	public void run() {
		if (activity.resendBtn != null) {
			activity.resendBtn.setEnabled(enabled);
			if (enabled) {
				activity.resendBtn.setText(activity.resendText);
			}else{
				activity.resendBtn.setText(activity.resendText+"("+seconds+")");
			}
		}
	}

}
