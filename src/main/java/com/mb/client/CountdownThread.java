/*
 * Counts down the activity's shared static countdownSeconds once per second. Before each sleep it
 * posts a disabled state with the seconds left, and once zero is reached it posts the enabled
 * state.
 */
package com.mb.client;

class CountdownThread extends Thread {

	final GetBackPasswordStep2Activity activity;
	
	CountdownThread(GetBackPasswordStep2Activity activity){
		this.activity=activity;
	}
	
	@Override
	public void run() {
		while(GetBackPasswordStep2Activity.countdownSeconds > 0) {
			try {
				activity.postMessage(false, GetBackPasswordStep2Activity.countdownSeconds);
				sleep(1000); // 1秒
				// The decrement comes after the sleep, so starting at 60 posts 60 down to 1 before
				// the final enabled post.
				GetBackPasswordStep2Activity.countdownSeconds--;
			}catch(InterruptedException e) {
				e.printStackTrace();
				activity.postMessage(true, GetBackPasswordStep2Activity.countdownSeconds);
			}
		}
		activity.postMessage(true, GetBackPasswordStep2Activity.countdownSeconds);
	}
}
