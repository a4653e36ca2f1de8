// Stand-in for the PhotoView zoom view (uk.co.senab.photoview.PhotoView), which Maven Central does
// not serve. It keeps what the app's image pager uses: an ImageView (fitting its picture in the
// centre, the ImageView default) that reports single taps on the picture to an OnPhotoTapListener.
// It does no zooming.
package uk.co.senab.photoview;

import android.content.Context;
import android.widget.ImageView;

public class PhotoView extends ImageView {

	private final PhotoViewAttacher attacher;

	public PhotoView(Context context) {
		super(context);
		attacher = new PhotoViewAttacher(this);
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
		attacher.setOnPhotoTapListener(listener);
	}
}
