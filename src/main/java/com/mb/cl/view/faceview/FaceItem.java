/*
 * One cell of the face picker, holding a drawable id, the code it inserts and the drawable name.
 * Padding cells and the delete cell have null text.
 */
package com.mb.cl.view.faceview;

public class FaceItem {

	private int resId;
	private String text;
	private String drawableName;

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public void setText(String content) {
		this.text = content;
	}

	public String getText() {
		return text;
	}

	public void setDrawableName(String drawableName) {
		 this.drawableName = drawableName;
	}

}
