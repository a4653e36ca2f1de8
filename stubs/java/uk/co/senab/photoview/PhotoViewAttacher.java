// Stand-in for the tap handling of the PhotoView zoom view (uk.co.senab.photoview.PhotoViewAttacher),
// which Maven Central does not serve. It watches the view's touches and turns a single tap on the
// picture into OnPhotoTapListener.onPhotoTap with the tap's place as fractions (0..1) of the
// picture's width and height. Taps beside the picture are not reported.
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	private final ImageView imageView;
	private final GestureDetector gestureDetector;
	private OnPhotoTapListener photoTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		this.gestureDetector = new GestureDetector(imageView.getContext(), this);
		imageView.setOnTouchListener(this);
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		this.photoTapListener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Taking the down event keeps the rest of the gesture coming to this listener.
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		Drawable drawable = imageView.getDrawable();
		if (photoTapListener == null || drawable == null) {
			return false;
		}
		// Where the picture lies inside the padding, fitted to the centre as ImageView draws it.
		RectF picture = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		RectF content = new RectF(0, 0,
				imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight(),
				imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom());
		Matrix fit = new Matrix();
		fit.setRectToRect(new RectF(picture), content, Matrix.ScaleToFit.CENTER);
		fit.mapRect(picture);

		float x = e.getX() - imageView.getPaddingLeft();
		float y = e.getY() - imageView.getPaddingTop();
		if (!picture.contains(x, y)) {
			return false;
		}
		photoTapListener.onPhotoTap(imageView, (x - picture.left) / picture.width(),
				(y - picture.top) / picture.height());
		return true;
	}
}
