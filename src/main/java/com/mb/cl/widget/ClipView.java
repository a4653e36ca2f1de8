/*
 * Image view for cropping a square area. It draws a dimmed frame around a centered square window,
 * lets the user pan with one finger and pinch-zoom with two by editing imageMatrix, and
 * getClipBitmap renders the view and cuts out the window's inside. updateClipRect recomputes the
 * window from the current size and clipAreaMargin before each fit and each overlay draw. A bitmap
 * set before layout waits in pendingBitmap until onSizeChanged supplies real dimensions, then it
 * is scaled so its shorter side fills the window.
 */
package com.mb.cl.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.kofsoft.mobile.R;

/**
 * 头像裁剪控件
 */
public class ClipView extends ImageView
{
	private int clipLeft, clipRight, clipTop, clipBottom;
	
	private int clipWidth, clipHeight;
	
	private int clipAreaMargin = 0;
	
	Matrix imageMatrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	
	/**
	 * 0 is idle, 1 is a one-finger drag, 2 is a two-finger zoom.
	 */
	int touchMode = 0;
	
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	float oldDist = 1f;

	private Bitmap pendingBitmap;

	public ClipView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		TypedArray tArray = context.obtainStyledAttributes(attrs,
				R.styleable.ClipView,
				defStyle, 0);

		// Reads index 0 of R.styleable.ClipView as the margin, defaulting to 0.
		this.clipAreaMargin = tArray.getDimensionPixelSize(0, 0);

		tArray.recycle();
		
		updateClipRect();
	}

	public ClipView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ClipView(Context context)
	{
		this(context, null);
	}
	
	private float spacing(MotionEvent event) {
	       float x = event.getX(0) - event.getX(1);
	       float y = event.getY(0) - event.getY(1);
	       return FloatMath.sqrt(x * x + y * y);
	}
	
	/**
	 * 根据自身尺寸和设置裁剪边距计算裁剪窗口尺寸
	 */
	private void updateClipRect()
	{
		int viewWidth = getWidth();
		int viewHeight = getHeight();

		// Example: a 720x1280 view with margin 20 gives left 20, right 700, top (1280-720)/2+20 =
		// 300 and bottom 300+720-40 = 980, a 680x680 square. The side always comes from the width,
		// not the height.
		this.clipLeft = clipAreaMargin;
		this.clipRight = viewWidth - clipAreaMargin;

		// 使裁剪框居中
		this.clipTop = (viewHeight - viewWidth) / 2 + clipAreaMargin;
		this.clipBottom = clipTop + viewWidth - clipAreaMargin * 2;

		this.clipWidth = clipRight - clipLeft;
		this.clipHeight = clipBottom - clipTop;
	}

	/**
	 * 根据需要裁剪的图形宽高和裁剪窗口的边距调整图片
	 */
	private void fitBitmapToView(Bitmap bmp){
		updateClipRect();

		// The scale makes the bitmap's shorter side equal clipWidth: with a 680 window, a 400x800
		// bitmap scales by 1.7 to 680x1360.
		int bmpW = bmp.getWidth();
		int bmpH = bmp.getHeight();
		
		// 缩放图片
		float scaleValue = bmpW <= bmpH ? clipWidth / (float) bmpW : clipWidth / (float) bmpH;
		imageMatrix.setScale(scaleValue, scaleValue);

		// 偏移到裁剪框内
		if (bmpW <= bmpH) {
			// 计算偏移的距离（围绕ClipView中点偏移=ClipView高度的一半上下偏移相同）
			float dy = (getHeight() - bmpH * scaleValue) / 2;

			// The vertical offset centers the scaled bitmap in the view. The horizontal offset
			// lines its left edge up with the window, using the margin on a portrait view and
			// centering on a wider one.
			if (getWidth() <= getHeight()) {
				imageMatrix.postTranslate(clipAreaMargin, dy);
			} else {
				float dx = (float) (getWidth() - clipWidth) / 2;
				imageMatrix.postTranslate(dx, dy);
			}
		} else {
			float dx = (getWidth() - bmpW * scaleValue) / 2;

			if (getWidth() <= getHeight()) {
				float dy = (float) (getHeight() - clipWidth) / 2;
				imageMatrix.postTranslate(dx, dy);
			} else {
				imageMatrix.postTranslate(dx, clipAreaMargin);
			}
		}

		setImageMatrix(imageMatrix);
	}
	
	/**
	 * 绘制需要裁剪的头像框
	 */
	private void drawClipOverlay(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		
		Paint p = new Paint();
		p.setColor(Color.BLACK);
		// Alpha 99 of 255 darkens the area outside the window but leaves it visible.
		p.setAlpha(99);
		p.setAntiAlias(true);
		
		Paint pl = new Paint();
		pl.setColor(Color.WHITE);
		pl.setAntiAlias(true);
		
		updateClipRect();
		
		// 画上下黑框
		canvas.drawRect(0, 0, w, clipTop, p);
		canvas.drawRect(0, clipBottom, w, h, p);
		
		// With zero margin the window spans the full width, so no side strips are needed.
		if(clipAreaMargin > 0){
			// 画左黑框
			canvas.drawRect(0, clipTop, clipLeft, clipBottom, p);
		}
		
		if(clipAreaMargin > 0){
			// 画右黑框
			canvas.drawRect(clipRight, clipTop, w, clipBottom, p);
		}
		
		//白边框
		canvas.drawLine(clipLeft, clipTop, clipRight, clipTop, pl);
		canvas.drawLine(clipLeft, clipTop, clipLeft, clipBottom, pl);
		canvas.drawLine(clipRight, clipTop, clipRight, clipBottom, pl);
		canvas.drawLine(clipLeft, clipBottom, clipRight, clipBottom, pl);
	}
	
	/**
	 * 计算两指中点
	 */
	private void calcMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

	/**
	 * 获取裁剪边框到窗口的距离
	 */
	public int getClipAreaMargin()
	{
		return clipAreaMargin;
	}

	/**
	 * 获取裁剪图片
	 */
	public Bitmap getClipBitmap()
	{
		Bitmap dstBmp = null;
		
		//获取全图，注意内存回收
		Bitmap bmp = Bitmap.createBitmap(getWidth(), getHeight(), Config.ARGB_8888);
		
		try {
			Canvas c = new Canvas(bmp);
			// Drawing includes the overlay, so the crop sees what is on screen. The cut starts one
			// pixel inside each side and is 2 px narrower and shorter, which leaves out the white
			// frame lines.
			this.draw(c);
			
			//裁剪图片，注意内存回收
			if(bmp != null){
				//去掉黑色边框
				dstBmp = Bitmap.createBitmap(bmp,
						clipLeft + 1, clipTop + 1, clipWidth - 2, clipHeight - 2);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(bmp != null && !bmp.isRecycled()){
				// The full-view bitmap is recycled even when the cut fails, in which case null is
				// returned.
				bmp.recycle();
			}
		}
		
		return dstBmp;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		// Only a bitmap that arrived before layout is fitted here; later size changes do not refit
		// the current image.
		if (pendingBitmap != null && w > 0 && h > 0) {
			Bitmap bm = pendingBitmap;
			pendingBitmap = null;
			fitBitmapToView(bm);
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		drawClipOverlay(canvas);
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(imageMatrix);
			startPoint.set(event.getX(), event.getY());
			touchMode = 1;
			break;
			
		case MotionEvent.ACTION_POINTER_DOWN:
				oldDist = spacing(event);
			// Fingers closer than 10 px are ignored, so the zoom ratio never divides by a
			// near-zero distance.
			if (oldDist > 10f) {
				savedMatrix.set(imageMatrix);
	            calcMidPoint(midPoint, event);
	            touchMode = 2;
	           }
			break;
			
		case MotionEvent.ACTION_MOVE:
				if (touchMode == 1) {
				// Each move starts again from savedMatrix, so translation and scale are measured
				// from the start of the gesture rather than added up per event.
				imageMatrix.set(savedMatrix);
	        	imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
	        } else if (touchMode == 2) {
	        	float newDist = spacing(event);
	            if (newDist > 10f) {
	            	imageMatrix.set(savedMatrix);
	                // Example: fingers 200 px apart at the start and 300 px apart now give a scale
	                // of 1.5 about their starting midpoint.
	                float scale = newDist / oldDist;
	                imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
	            }
	        }
			break;
			
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
				touchMode = 0;
			break;
	}

	setImageMatrix(imageMatrix);
	return true;
     }

	/**
	 * Takes effect at the next updateClipRect, which runs on the next draw or fit. It does not
	 * redraw or refit by itself.
	 */
	public void setClipAreaMargin(int margin)
	{
		this.clipAreaMargin = margin;
	}

	/**
	 * 设置裁剪图片
	 */
	@Override
	public void setImageBitmap(Bitmap bm)
	{
		super.setImageBitmap(bm);

		// Before layout the view has no size, so fitting waits for onSizeChanged.
		if (getWidth() == 0 || getHeight() == 0) {
			pendingBitmap = bm;
			return;
		}
		pendingBitmap = null;

		fitBitmapToView(bm);
	}
}
