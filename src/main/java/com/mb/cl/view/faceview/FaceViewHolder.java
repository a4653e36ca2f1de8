/*
 * Holds the icon view of one grid cell; FaceAdapter keeps it in the cell's tag for reuse.
 */
package com.mb.cl.view.faceview;

import android.widget.ImageView;

class FaceViewHolder {
	final FaceAdapter adapter;
	public ImageView icon;

	FaceViewHolder(FaceAdapter faceAdapter) {
		super();
		this.adapter = faceAdapter;
	}

}
