/*
 * Masks a background bitmap so that a foreground bitmap shows through inside a region the user
 * picks; both bitmaps are scaled to the view and drawn into one centred rectangle. In circle mode,
 * a dragged circle of brushSize radius is cleared from the background. In free-hand mode, touch
 * points are collected while the finger is down and outlined with a dashed line, and on release
 * the traced path is cleared instead. The foreground is drawn with DST_OVER, so it fills only the
 * pixels the erase left transparent. setForegroundBitmap must run after layout, because both the
 * scaling and the rectangle use the view's size.
 */
package com.prironex.blurphotobackground;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.prironex.blurphotobackground.photocutpasteeditor.utility.BitmapUtils;

public class AdvanceBlurView extends View {
	private Bitmap foregroundBitmap, backgroundBitmap;
	private Rect bounds;
	private Paint erasePaint, circlePaint, bitmapPaint;
	private boolean circleMode = true;
	private Path path = new Path();
	private boolean pathFinished = true;
	/**
	 * Raw list of android.graphics.Point in view coordinates, filled in free-hand mode and
	 * replayed into path on each draw.
	 */
	private List points;
	private float brushSize = 150, startX, startY, circleX, circleY;
	private int viewWidth, viewHeight;

	public AdvanceBlurView(Context context) {
		super(context);
		initPaints(context);
	}

	public AdvanceBlurView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(context);
	}

	public AdvanceBlurView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints(context);
	}

	private void setStartPoint(float x, float y) {
		startX = x;
		startY = y;
	}

	@SuppressLint("NewApi")
	private void initPaints(Context context) {
		// The software layer makes the CLEAR erase leave truly transparent pixels in the view's
		// own drawing, which the DST_OVER foreground can then fill.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		erasePaint = new Paint();
		erasePaint.setStyle(Paint.Style.FILL);
		erasePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		erasePaint.setDither(true);
		erasePaint.setAntiAlias(true);

		circlePaint = new Paint();
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setDither(true);
		circlePaint.setAntiAlias(true);
		circlePaint.setStrokeJoin(Paint.Join.ROUND);
		circlePaint.setStrokeWidth(10);
		circlePaint.setColor(Color.WHITE);
		// CLEAR makes every pixel this paint touches fully transparent, whatever its colour.
		erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		points = new ArrayList();
		bitmapPaint = new Paint();
		bitmapPaint.setStyle(Paint.Style.FILL);
		bitmapPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		// DST_OVER puts the source under what is already drawn, so the foreground appears only
		// where the background was erased or absent.
		bitmapPaint
				.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));

	}

	private void setCircleCenter(float x, float y) {
		circleX = x;
		circleY = y;
	}

	public void recycleBitmaps() {
		BitmapUtils.recycleBitmap(foregroundBitmap);
		BitmapUtils.recycleBitmap(backgroundBitmap);
	}

	public void setCircleMode(boolean circleMode) {
		this.circleMode = circleMode;
		// Entering circle mode drops the traced path but keeps points, so switching back to
		// free-hand rebuilds the last outline from them on the next draw.
		if (this.circleMode)
			path.reset();
		invalidate();
	}

	public Bitmap getBlurredPhoto() {
		Bitmap temp = Bitmap.createBitmap(this.getWidth(), this.getHeight(),
				Bitmap.Config.ARGB_8888);
		if (!temp.isRecycled()) {
			Canvas canvas = new Canvas(temp);
			draw(canvas);
			return BitmapUtils.trimBitmap(temp);
		}
		return null;
	}

	/**
	 * Hides the circle outline by making it transparent; setcirclecolor can make it visible again.
	 */
	public void noborderclick() {
		circlePaint.setColor(Color.TRANSPARENT);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!(foregroundBitmap == null || backgroundBitmap == null)) {
			// Clipping to bounds keeps the erase circle and its outline from drawing outside the
			// image.
			canvas.clipRect(bounds);
			if (!backgroundBitmap.isRecycled())
				canvas.drawBitmap(backgroundBitmap, null, bounds, null);
			if (circleMode) {
				// The erase fill clears the background inside the circle, then the opaque stroke
				// draws the outline on top of what remains.
				canvas.drawCircle(circleX, circleY, brushSize, erasePaint);
				canvas.drawCircle(circleX, circleY, brushSize, circlePaint);
			} else if ((!circleMode) && (pathFinished)) {
				if (points.size() > 1)
					path.moveTo(((Point) points.get(0)).x,
							((Point) points.get(0)).y);
				for (int i = 1; i < points.size(); i++)
					path.lineTo(((Point) points.get(i)).x,
							((Point) points.get(i)).y);

				canvas.drawPath(path, erasePaint);
			}

			if (!foregroundBitmap.isRecycled())
				canvas.drawBitmap(foregroundBitmap, null, bounds, bitmapPaint);

			Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setPathEffect(new DashPathEffect(new float[] { 10, 20 }, 0));
			mPaint.setStrokeWidth(5);
			mPaint.setColor(Color.WHITE);

			// While tracing, the whole foreground is drawn normally over everything, and only a
			// dashed outline, 10 px on, 20 px off and 5 px wide, marks the selection.
			if (!pathFinished) {
				if (!foregroundBitmap.isRecycled())
					canvas.drawBitmap(foregroundBitmap, null, bounds, null);
				if (points.size() > 1)
					path.moveTo(((Point) points.get(0)).x,
							((Point) points.get(0)).y);
				for (int i = 1; i < points.size(); i++)
					path.lineTo(((Point) points.get(i)).x,
							((Point) points.get(i)).y);

				canvas.drawPath(path, mPaint);
			}
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		viewWidth = w;
		viewHeight = h;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// In circle mode only MOVE changes what is drawn; DOWN records a start point and UP just
		// redraws.
		if (circleMode) {
			float x = event.getX();
			float y = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				setStartPoint(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				setCircleCenter(x, y);
				invalidate();
				break;
			}
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A new touch starts a fresh selection, discarding the previous path and points.
				pathFinished = false;
				path.reset();
				points.clear();
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				pathFinished = true;
				break;
			case MotionEvent.ACTION_MOVE:
				// MOVE events before a foreground exists are ignored. With a 1080-wide view and an
				// 800-wide image, the left edge is 140, so an x from 141 to 940 is kept; y is
				// never checked.
				if (!pathFinished && foregroundBitmap != null) {
					Point point = new Point();
					point.x = (int) event.getX();
					point.y = (int) event.getY();
					// only keep points that lie horizontally within the centered image
					if (point.x > ((getWidth() / 2) - (foregroundBitmap
							.getWidth() / 2))
							&& point.x <= ((getWidth() / 2) - (foregroundBitmap
									.getWidth() / 2))
									+ foregroundBitmap.getWidth())
						points.add(point);
					invalidate();
				}
				break;
			}
		}
		// Returning true keeps MOVE and UP events coming after DOWN.
		return true;
	}

	public void setForegroundBitmap(Bitmap bm) {
		foregroundBitmap = bm;
		// viewWidth and viewHeight are set only in onSizeChanged, so before layout the scaling
		// target is 0 by 0.
		foregroundBitmap = BitmapUtils.scaleBitmap(foregroundBitmap, viewWidth,
				viewHeight);
		// Centres the scaled image using integer halves. A 1080 by 810 image in a 1080 by 1500
		// view gives (0, 345, 1080, 1155). An odd width such as 801 loses one pixel, because 801 /
		// 2 is 400.
		bounds = new Rect(getWidth() / 2 - foregroundBitmap.getWidth() / 2,
				getHeight() / 2 - foregroundBitmap.getHeight() / 2, getWidth()
						/ 2 + foregroundBitmap.getWidth() / 2, getHeight() / 2
						+ foregroundBitmap.getHeight() / 2);
	}

	public void setBackgroundBitmap(Bitmap bm) {
		// The background gets no bounds of its own; onDraw stretches it into the foreground's
		// bounds.
		backgroundBitmap = bm;
		backgroundBitmap = BitmapUtils.scaleBitmap(backgroundBitmap, viewWidth,
				viewHeight);
		// Setting the background also recentres the circle on the view.
		circleX = viewWidth / 2;
		circleY = viewHeight / 2;
	}

	public void setBrushSize(int circleSize) {
		brushSize = circleSize;
		invalidate();
	}

	public void setcirclecolor(int color) {
		circlePaint.setColor(color);
		invalidate();
	}
}
