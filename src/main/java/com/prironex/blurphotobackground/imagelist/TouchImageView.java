package com.prironex.blurphotobackground.imagelist;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView whose image can be pinched, double-tapped, dragged and flung. At normalizedScale 1 the
 * image fits the view and is centred; the scale runs from minScale to maxScale, and the image is
 * never moved past its edges. TouchListener, ScaleListener and GestureListener do the gestures.
 */
public class TouchImageView extends ImageView {

	Context context;

	Matrix matrix = new Matrix();

	float[] matrixValues = new float[9];

	int viewWidth;

	int viewHeight;

	State state = State.NONE;

	/** Scale relative to the fitted image: 1 fits the view. */
	float normalizedScale = 1;

	float minScale = 1;

	float maxScale = 3;

	/** Size of the image at normalizedScale 1. */
	private float matchViewWidth;

	private float matchViewHeight;

	FlingAnimation fling;

	GestureDetector.OnDoubleTapListener doubleTapListener;

	OnTransformChangedListener transformChangedListener;

	OnTouchListener userTouchListener;

	ScaleGestureDetector scaleDetector;

	GestureDetector gestureDetector;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
		gestureDetector = new GestureDetector(context, new GestureListener(this));
		super.setOnTouchListener(new TouchListener(this));
		setScaleType(ScaleType.MATRIX);
	}

	/** The listener gets every touch after the view has handled it. */
	@Override
	public void setOnTouchListener(OnTouchListener listener) {
		userTouchListener = listener;
	}

	void setState(State state) {
		this.state = state;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImageToView();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		fitImageToView();
	}

	/** Back to scale 1: the whole image fitted into the view and centred. */
	private void fitImageToView() {
		Drawable drawable = getDrawable();
		if (viewWidth == 0 || drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		float scale = Math.min((float) viewWidth / drawable.getIntrinsicWidth(), (float) viewHeight / drawable.getIntrinsicHeight());
		matchViewWidth = scale * drawable.getIntrinsicWidth();
		matchViewHeight = scale * drawable.getIntrinsicHeight();
		normalizedScale = 1;
		matrix.setScale(scale, scale);
		matrix.postTranslate((viewWidth - matchViewWidth) / 2, (viewHeight - matchViewHeight) / 2);
		setImageMatrix(matrix);
	}

	float getImageWidth() {
		return matchViewWidth * normalizedScale;
	}

	float getImageHeight() {
		return matchViewHeight * normalizedScale;
	}

	/** Moves the image back so that no edge of it shows inside the view while it is larger. */
	void fixTrans() {
		matrix.getValues(matrixValues);
		float fixTransX = getFixTrans(matrixValues[Matrix.MTRANS_X], viewWidth, getImageWidth());
		float fixTransY = getFixTrans(matrixValues[Matrix.MTRANS_Y], viewHeight, getImageHeight());
		matrix.postTranslate(fixTransX, fixTransY);
	}

	/** As fixTrans, and centres the image on an axis where it is smaller than the view. */
	void fixScaleTrans() {
		fixTrans();
		matrix.getValues(matrixValues);
		if (getImageWidth() < viewWidth) {
			matrixValues[Matrix.MTRANS_X] = (viewWidth - getImageWidth()) / 2;
		}
		if (getImageHeight() < viewHeight) {
			matrixValues[Matrix.MTRANS_Y] = (viewHeight - getImageHeight()) / 2;
		}
		matrix.setValues(matrixValues);
	}

	// The move that brings trans back into the range the image may take on one axis.
	private float getFixTrans(float trans, float viewSize, float contentSize) {
		float minTrans = Math.min(0, viewSize - contentSize);
		float maxTrans = Math.max(0, viewSize - contentSize);
		if (trans < minTrans) {
			return minTrans - trans;
		}
		if (trans > maxTrans) {
			return maxTrans - trans;
		}
		return 0;
	}

	/** A drag moves the image only along an axis where it is larger than the view. */
	float getFixDragTrans(float delta, float viewSize, float contentSize) {
		return contentSize <= viewSize ? 0 : delta;
	}

	/**
	 * Multiplies the scale by deltaScale around the focus. Without stretch the scale stays between
	 * minScale and maxScale; with it (a pinch) it may pass them, and ScaleListener animates it back.
	 */
	void zoom(double deltaScale, float focusX, float focusY, boolean stretch) {
		double scale = normalizedScale * deltaScale;
		if (!stretch) {
			scale = Math.max(minScale, Math.min(maxScale, scale));
		}
		float factor = (float) (scale / normalizedScale);
		normalizedScale = (float) scale;
		matrix.postScale(factor, factor, focusX, focusY);
		fixScaleTrans();
	}

	/** The point of the bitmap under the touch point, kept inside the bitmap when clipToBitmap. */
	PointF transformCoordTouchToBitmap(float x, float y, boolean clipToBitmap) {
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		float[] point = { x, y };
		inverse.mapPoints(point);
		Drawable drawable = getDrawable();
		if (clipToBitmap) {
			point[0] = Math.max(0, Math.min(drawable.getIntrinsicWidth(), point[0]));
			point[1] = Math.max(0, Math.min(drawable.getIntrinsicHeight(), point[1]));
		}
		return new PointF(point[0], point[1]);
	}

	/** Where the bitmap point lies in the view. */
	PointF transformCoordBitmapToTouch(float bx, float by) {
		float[] point = { bx, by };
		matrix.mapPoints(point);
		return new PointF(point[0], point[1]);
	}

	/** Runs the animation step on the next frame. */
	void invokeRunnable(Runnable runnable) {
		postDelayed(runnable, 1000 / 60);
	}
}
