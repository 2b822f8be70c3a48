/*
 * Keeps the displayed image under one Matrix that every gesture edits in place. Each new drawable
 * or view size refits the image to the view and resets the zoom tracker. The scale detector then
 * multiplies the zoom about the pinch centre and the gesture detector translates for drags, both
 * fed every touch event. scale records the zoom relative to the fitted size so that pinches can be
 * clamped.
 */
package com.caltelor.engine.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView for the full-screen viewer: the image is fitted to the view, then pinched to zoom
 * and dragged to pan through the image matrix. A single tap still counts as a click.
 */
public class ImageViewTouch extends ImageView {

	private static final float MIN_SCALE = 1f;
	private static final float MAX_SCALE = 4f;

	private Matrix matrix;
	/**
	 * Zoom relative to the fitted image: 1 means fitted and 4 is the upper limit. fitImage resets
	 * it.
	 */
	private float scale = 1f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		matrix = new Matrix();
		// The MATRIX scale type makes the view draw through setImageMatrix instead of its own
		// fitting.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The factor is limited so the zoom stays between MIN_SCALE and MAX_SCALE.
				float factor = Math.max(MIN_SCALE / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
				// Example: at scale 3, a pinch factor of 2 is cut to 4 / 3, so scale becomes
				// exactly 4. At scale 1, a factor of 0.5 is raised to 1.
				scale *= factor;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX and distanceY are the last position minus the new one, so they are
				// negated to move the image with the finger.
				matrix.postTranslate(-distanceX, -distanceY);
				setImageMatrix(matrix);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// onTouchEvent consumes every event without calling the ImageView's own handling,
				// so the normal click path never runs and this tap reports the click instead.
				return performClick();
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// A new image starts fitted, discarding any zoom and pan.
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both detectors see every event. Returning true keeps the rest of the gesture coming to
		// this view.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	/**
	 * Shows the whole image centred in the view and resets the zoom. The super constructor can
	 * call this before the matrix exists, so it waits for it.
	 */
	private void fitImage() {
		Drawable d = getDrawable();
		// A drawable with no intrinsic size, such as a colour, cannot be fitted, and neither can a
		// view not yet laid out. onSizeChanged refits once the size is known.
		if (matrix == null || d == null || d.getIntrinsicWidth() <= 0 || getWidth() == 0)
			return;
		matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		scale = 1f;
		setImageMatrix(matrix);
	}
}
