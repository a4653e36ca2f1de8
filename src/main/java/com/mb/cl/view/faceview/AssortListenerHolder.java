/*
 * Interface with a single setter through which an implementer receives a FaceItem listener.
 */
package com.mb.cl.view.faceview;

public interface AssortListenerHolder {
	void setListener(FaceItem listener);
}
