/*
 * Starts LoadingDialog's frame animation when run; LoadingDialog posts it from its image view
 * instead of starting the animation during construction.
 */
package com.mb.cl.dialog;

class AnimationStarter implements Runnable {
	final LoadingDialog dialog;

    AnimationStarter(LoadingDialog dialog) {
		this.dialog = dialog;
	}

    @Override
    public void run() {
		dialog.frameAnimation.start();
	}
}
