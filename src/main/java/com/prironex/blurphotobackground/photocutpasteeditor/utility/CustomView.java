package com.prironex.blurphotobackground.photocutpasteeditor.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prironex.blurphotobackground.StrokeRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The paste canvas: a background bitmap fitted into the view, the cut-outs pasted on it and, in
 * draw mode, the strokes of the finger. Objects and strokes are kept in the background's pixels,
 * so getsavebitmap composes them at the background's size. A touch on an object selects it (the
 * activity, a CanvasListener, is told) and a drag moves it.
 */
public class CustomView extends View {
    private final List<CanvasObject> objects = new ArrayList<>();
    private final List<StrokeRecord> strokes = new ArrayList<>();
    private final CanvasListener listener;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap background;
    private boolean draw;
    private int drawColor = Color.WHITE;
    private float drawWidth = 20;
    private CanvasObject moving;
    private Path path;
    private float lastX, lastY;

    public CustomView(Context context) {
        this(context, null);
    }

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listener = (CanvasListener) context;
    }

    public void setBGBitmap(Bitmap bitmap) {
        background = bitmap;
    }

    /** Pastes the cut-out read from the file at path in the middle of the background. */
    public void addObject(Bitmap bitmap, String path) {
        objects.add(new CanvasObject(bitmap, path));
    }

    public List<CanvasObject> getObjectList() {
        return objects;
    }

    public void removeObject(CanvasObject object) {
        objects.remove(object);
        invalidate();
    }

    /** In draw mode a finger draws strokes instead of selecting and moving objects. */
    public void setDraw(boolean draw) {
        this.draw = draw;
    }

    public void setDrawColor(int color) {
        drawColor = color;
    }

    /** Width of the next strokes, in the view's pixels. */
    public void setDrawWidth(float width) {
        drawWidth = width;
    }

    /** Removes the last stroke, or the last object when there is no stroke. */
    public void undo() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
        } else if (!objects.isEmpty()) {
            objects.remove(objects.size() - 1);
        }
        invalidate();
    }

    public void reset() {
        strokes.clear();
        objects.clear();
        invalidate();
    }

    /** The background at its own size with the objects and strokes over it; null without one. */
    public Bitmap getsavebitmap() {
        if (background == null) {
            return null;
        }
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        drawContent(new Canvas(result));
        return result;
    }

    public void release() {
        for (CanvasObject object : objects) {
            BitmapUtils.recycleBitmap(object.bitmap);
        }
        objects.clear();
        strokes.clear();
        BitmapUtils.recycleBitmap(background);
        background = null;
    }

    private Matrix fitMatrix() {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, background.getWidth(), background.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        return matrix;
    }

    private void drawContent(Canvas canvas) {
        for (CanvasObject object : objects) {
            object.draw(canvas, background);
        }
        for (StrokeRecord stroke : strokes) {
            canvas.drawPath(stroke.getPath(), stroke.getPaint());
        }
    }

    private CanvasObject objectAt(float x, float y) {
        for (int i = objects.size() - 1; i >= 0; i--) {
            if (objects.get(i).getInfo(background).contains(x, y)) {
                return objects.get(i);
            }
        }
        return null;
    }

    private void startStroke(float x, float y) {
        path = new Path();
        path.moveTo(x, y);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(drawColor);
        paint.setStrokeWidth(drawWidth / fitMatrix().mapRadius(1));
        StrokeRecord stroke = new StrokeRecord();
        stroke.setPath(path);
        stroke.setPaint(paint);
        strokes.add(stroke);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (background != null) {
            canvas.concat(fitMatrix());
            canvas.drawBitmap(background, 0, 0, bitmapPaint);
            drawContent(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (background == null) {
            return false;
        }
        float[] point = { event.getX(), event.getY() };
        Matrix toBackground = new Matrix();
        fitMatrix().invert(toBackground);
        toBackground.mapPoints(point);
        float x = point[0], y = point[1];
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            path = null;
            moving = null;
            if (draw) {
                startStroke(x, y);
            } else {
                moving = objectAt(x, y);
                if (moving != null) {
                    listener.onObjectSelected(moving, moving.getInfo(background));
                    listener.refreshCanvas();
                }
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (path != null) {
                path.lineTo(x, y);
            } else if (moving != null) {
                moving.moveBy(x - lastX, y - lastY, background);
            }
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
