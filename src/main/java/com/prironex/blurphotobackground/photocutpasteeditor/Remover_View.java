/*
 * Erases parts of the shared edit bitmap with freehand strokes drawn in PorterDuff CLEAR mode, and
 * can switch to panning and zooming instead. Touches go either to the pan/zoom branch, which feeds
 * the ScaleGestureDetector and moves offsetX/offsetY, or to the erase branch, which maps the touch
 * back into unzoomed coordinates and then calls startStroke, extendStroke and endStroke. onDraw
 * paints BitmapUtils.editBitmap into bounds, then every finished stroke, then the live path on
 * top. BitmapUtils.editBitmap must be set before layout, because onSizeChanged reads its size.
 * getEditedPhoto renders through draw, so calling setSaving(true) first makes the capture ignore zoom
 * and offset.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.prironex.blurphotobackground.StrokeRecord;
import com.prironex.blurphotobackground.photocutpasteeditor.utility.BitmapUtils;

import java.util.ArrayList;

/**
 * Custom view that erases parts of the photo with freehand strokes and
 * supports pinch to zoom.
 */
public class Remover_View extends View {

	/**
	 * Finished StrokeRecord objects in drawing order; onDraw replays them all and undo drops the
	 * last one.
	 */
	private ArrayList strokes = new ArrayList();
	private Path path;
	private float lastX;
	private float lastY;
	/**
	 * Stroke width in pixels; startStroke builds a fresh Paint each time, so a new size from
	 * setBrushSize applies only to strokes begun afterwards.
	 */
	private float brushSize = 20;
	private Paint paint;
	private StrokeRecord currentStroke = new StrokeRecord();
	/**
	 * When true, onDraw skips the zoom and offset transform, so a capture matches the unzoomed
	 * layout.
	 */
	private boolean saving;
	/**
	 * Centered rectangle the edit bitmap is drawn into at its own pixel size; set in
	 * onSizeChanged.
	 */
	private Rect bounds;
	private ScaleGestureDetector scaleDetector;
	/**
	 * Scale applied about the view center in onDraw and undone in the erase touch mapping; this
	 * class only reads it.
	 */
	float zoom = 1.0f;
	private float touchX, touchY;
	private float offsetX, offsetY;
	private Matrix matrix;
	/**
	 * Id of the pointer that drives panning, or -1 when no finger is down.
	 */
	private int activePointerId = -1;
	private boolean pinchToZoom;

	public Remover_View(Context context) {
		super(context);
		init(context);
	}

	public Remover_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public Remover_View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void startStroke(float x, float y) {
		// Each stroke gets its own StrokeRecord, Path and Paint, so a finished stroke is not altered
		// by later ones.
		currentStroke = new StrokeRecord();
		path = new Path();
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(brushSize);
		// CLEAR sets the covered pixels to transparent instead of painting a color, which is what
		// erases the photo.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		path.moveTo(x, y);
		lastX = x;
		lastY = y;
	}

	@SuppressLint("NewApi")
	private void init(Context context) {
		// Draws this view in software so the CLEAR strokes clear the pixels this view has drawn.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		paint.setStrokeWidth(brushSize);

		scaleDetector = new ScaleGestureDetector(context, new RemoverScaleListener(this));
		path = new Path();
	}

	private void extendStroke(float x, float y) {
		float dx = Math.abs(x - lastX);
		float dy = Math.abs(y - lastY);
		// Moves under 4 pixels on both axes are ignored, and lastX/lastY stay put until the finger
		// moves far enough.
		if (dx >= 4 || dy >= 4) {
			// The previous point is the control point and the midpoint is the end point, giving a
			// smooth curve; e.g. last (10,10) and touch (20,30) end at (15,20).
			path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
			lastX = x;
			lastY = y;
		}
	}

	private void endStroke() {
		// Extends to the last accepted point, since quadTo only reached the midpoint before it.
		path.lineTo(lastX, lastY);
		currentStroke.setPath(path);
		currentStroke.setPaint(paint);
		strokes.add(currentStroke);
	}

	/**
	 * Clear all paths from the canvas.
	 */
	public void clear() {
		if (path != null)
			path.reset();
		if (strokes != null)
			strokes.clear();
		this.invalidate();
	}

	/**
	 * Remove the last erase stroke.
	 */
	public void undo() {
		if (strokes.size() > 0) {
			strokes.remove(strokes.size() - 1);
			// The live path is the same object as the last stroke's path, so it is dropped too;
			// otherwise onDraw would still draw the removed stroke.
			path = null;
			this.invalidate();
		}
	}

	/**
	 * Once photo is processed for editing, get the edited photo for further
	 * usage
	 * 
	 * @return Bitmap editedPhoto
	 */
	public Bitmap getEditedPhoto() {
		// Sized to the view, not the edit bitmap; draw runs onDraw, so the saving flag applies,
		// before BitmapUtils.trimBitmap handles the result.
		Bitmap bmp = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);

		if (bmp.isRecycled() == false) {
			this.draw(new Canvas(bmp));
			return BitmapUtils.trimBitmap(bmp);
		} else {
			return null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (saving) {
			if (BitmapUtils.editBitmap != null) {
				if (BitmapUtils.editBitmap.isRecycled() == false)
					canvas.drawBitmap(BitmapUtils.editBitmap, null, bounds, null);

				for (int i = 0; i < strokes.size(); i++) {
					canvas.drawPath(((StrokeRecord) strokes.get(i)).getPath(), ((StrokeRecord) strokes.get(i)).getPaint());
				}
				if (path != null) {
					canvas.drawPath(path, paint);
				}
			}
		} else {
			canvas.save();

			canvas.translate(offsetX, offsetY);
			// Translates first, then scales about the view center; the erase touch mapping inverts
			// exactly this order.
			canvas.scale(zoom, zoom, getWidth() / 2, getHeight() / 2);
			if (BitmapUtils.editBitmap != null) {
				if (BitmapUtils.editBitmap.isRecycled() == false)
					canvas.drawBitmap(BitmapUtils.editBitmap, null, bounds, null);

				for (int i = 0; i < strokes.size(); i++) {
					canvas.drawPath(((StrokeRecord) strokes.get(i)).getPath(), ((StrokeRecord) strokes.get(i)).getPaint());
				}
				if (path != null) {
					canvas.drawPath(path, paint);
				}
			}
			canvas.restore();
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Centers the bitmap without scaling; e.g. a 1080x1920 view and an 800x600 bitmap give
		// bounds (140,660,940,1260).
		bounds = new Rect(getWidth() / 2 - BitmapUtils.editBitmap.getWidth() / 2, getHeight() / 2 - BitmapUtils.editBitmap.getHeight() / 2,
				getWidth() / 2 + BitmapUtils.editBitmap.getWidth() / 2, getHeight() / 2 + BitmapUtils.editBitmap.getHeight() / 2);
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pinchToZoom) {
			// The detector sees every event first; the move case below does not pan while it
			// reports a gesture in progress.
			scaleDetector.onTouchEvent(event);
			final int action = event.getAction();
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				final float x1 = event.getX();
				final float y1 = event.getY();

				touchX = x1;
				touchY = y1;
				activePointerId = event.getPointerId(0);
				break;
			}
			case MotionEvent.ACTION_POINTER_DOWN: {
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				final int pointerIndex = event.findPointerIndex(activePointerId);
				final float x1 = event.getX(pointerIndex);
				final float y1 = event.getY(pointerIndex);

				// Only move if the ScaleGestureDetector isn't processing a
				// gesture.
				if (!scaleDetector.isInProgress()) {
					final float dx = x1 - touchX;
					final float dy = y1 - touchY;
					offsetX += dx;
					offsetY += dy;
					invalidate();
				}
				touchX = x1;
				touchY = y1;
				break;
			}
			case MotionEvent.ACTION_UP: {
				activePointerId = -1;
				break;
			}
			case MotionEvent.ACTION_POINTER_UP: {
				final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				final int pointerId = event.getPointerId(pointerIndex);
				if (pointerId == activePointerId) {
					// If the active finger lifted, panning continues with the other finger, and
					// touchX/touchY are re-anchored so the offset does not jump.
					final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					touchX = event.getX(newPointerIndex);
					touchY = event.getY(newPointerIndex);
					activePointerId = event.getPointerId(newPointerIndex);
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL: {
				activePointerId = -1;
				break;
			}
			}
		} else {
			// Map the touch point back into unzoomed, untranslated coordinates
			matrix = new Matrix();
			// Rebuilds the transform onDraw applies and inverts it by hand: matrixValues[2] and
			// matrixValues[5] are the translation, matrixValues[0] and matrixValues[4] the scale.
			// E.g. width 1000, zoom 2 and no offset give a translation of 500 - 2*500 = -500, so a
			// touch at x=600 maps to (600+500)/2 = 550.
			matrix.postScale(zoom, zoom, getWidth() / 2, getHeight() / 2);
			matrix.postTranslate(offsetX, offsetY);
			float[] matrixValues = new float[9];
			matrix.getValues(matrixValues);
			float dx = matrixValues[2] * -1;
			float dy = matrixValues[5] * -1;
			float scale_x = matrixValues[0];
			float scale_y = matrixValues[4];
			int x_pos = (int) ((dx + event.getX()) / scale_x);
			int y_pos = (int) ((dy + event.getY()) / scale_y);
			float eventX = x_pos;
			float eventY = y_pos;

			// Compares the raw action, so only the first pointer's down, move and up codes start,
			// extend and finish a stroke.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startStroke(eventX, eventY);
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				extendStroke(eventX, eventY);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				endStroke();
				invalidate();
				break;
			}
		}
		return true;
	}

	/**
	 * Set brush size
	 * 
	 * @param size
	 *            - size of the brush
	 */
	public void setBrushSize(int size) {
		brushSize = size;
	}

	/**
	 * enable or disable such as pinch to zoom view or normal view
	 * 
	 * @param pinchToZoom
	 *            - true to pan and zoom, false to erase
	 */
	public void setPinchToZoom(boolean pinchToZoom) {
		this.pinchToZoom = pinchToZoom;
		invalidate();
	}

	/**
	 * @param saving
	 *            - true to draw without zoom and offset
	 */
	public void setSaving(boolean saving) {
		this.saving = saving;
	}

}
