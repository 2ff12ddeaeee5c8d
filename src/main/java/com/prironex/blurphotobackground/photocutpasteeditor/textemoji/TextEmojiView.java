package com.prironex.blurphotobackground.photocutpasteeditor.textemoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a background bitmap fitted into the view and the text items added on top of it. A touch
 * selects the top item under it (or deselects) and a drag moves it; a second tap on the selected
 * item asks for editing. The activity that holds the view is its TextEmojiListener.
 */
public class TextEmojiView extends View {
    private final List<TextEmoji> items = new ArrayList<>();
    private TextEmoji selected;
    private Bitmap background;
    private boolean editMode;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final TextEmojiListener listener;
    private float lastX, lastY;
    private long lastDownTime;

    public TextEmojiView(Context context) {
        this(context, null);
    }

    public TextEmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listener = (TextEmojiListener) context;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.RED);
    }

    public void setBGBitmap(Bitmap bitmap) {
        background = bitmap;
    }

    /** Adds a text item in the middle of the view and selects it. */
    public void addText(Bitmap bitmap) {
        selected = new TextEmoji(bitmap, (getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
        items.add(selected);
    }

    /** While editing, touches neither select nor move items. */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /** The selected item goes to the editor: it leaves the view, and the edited text is added anew. */
    public void beginEdit() {
        items.remove(selected);
        selected = null;
        invalidate();
    }

    public void setOpacity(int opacity) {
        if (selected != null) {
            selected.paint.setAlpha(opacity);
            invalidate();
        }
    }

    /** The colour the frame of the selected item is drawn with. */
    public void setDrawColor(int color) {
        paint.setColor(color);
    }

    public void undo() {
        if (!items.isEmpty() && items.remove(items.size() - 1) == selected) {
            selected = null;
        }
        invalidate();
    }

    public void reset() {
        items.clear();
        selected = null;
        invalidate();
    }

    /** The background at its own size, with the items drawn where they lie over it on the view. */
    public Bitmap getsavebitmap() {
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Matrix toBackground = new Matrix();
        fitMatrix().invert(toBackground);
        canvas.concat(toBackground);
        for (TextEmoji item : items) {
            item.draw(canvas);
        }
        return result;
    }

    private Matrix fitMatrix() {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, background.getWidth(), background.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (background != null) {
            canvas.drawBitmap(background, fitMatrix(), null);
        }
        for (TextEmoji item : items) {
            item.draw(canvas);
        }
        if (selected != null && !editMode) {
            canvas.drawRect(new TextEmojiExtend(selected), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (editMode) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            TextEmoji touched = null;
            for (int i = items.size() - 1; i >= 0 && touched == null; i--) {
                if (new TextEmojiExtend(items.get(i)).contains(x, y)) {
                    touched = items.get(i);
                }
            }
            if (touched != null && touched == selected
                    && event.getEventTime() - lastDownTime < ViewConfiguration.getDoubleTapTimeout()) {
                listener.onTextEdit(selected, new TextEmojiExtend(selected));
            } else if (touched != null) {
                selected = touched;
                listener.onTextSelected(selected, new TextEmojiExtend(selected));
            } else {
                selected = null;
                listener.onTextDeselected();
            }
            lastDownTime = event.getEventTime();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && selected != null) {
            selected.x += x - lastX;
            selected.y += y - lastY;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
