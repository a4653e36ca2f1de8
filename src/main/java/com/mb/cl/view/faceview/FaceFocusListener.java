/*
 * Switches the FaceLayout to keyboard mode each time the watched view gains focus. Losing focus
 * does nothing.
 */
package com.mb.cl.view.faceview;

import android.view.View;

class FaceFocusListener implements View.OnFocusChangeListener {
	final FaceLayout layout;

	FaceFocusListener(FaceLayout editContent) {
		super();
		this.layout = editContent;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			layout.showKeyboardMode();
		}
	}

}
