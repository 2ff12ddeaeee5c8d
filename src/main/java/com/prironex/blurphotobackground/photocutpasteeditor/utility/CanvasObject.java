package com.prironex.blurphotobackground.photocutpasteeditor.utility;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * One cut-out pasted on a CustomView: its picture, the file it came from, and where its centre
 * lies, as a share of the background's width and height (so it keeps its place when the
 * background changes). A selected object is drawn with a frame.
 */
public class CanvasObject {
    private static final Paint FRAME = new Paint();

    static {
        FRAME.setStyle(Paint.Style.STROKE);
        FRAME.setStrokeWidth(3);
        FRAME.setColor(Color.RED);
    }

    final Bitmap bitmap;
    private final String imagePath;
    private float centerX = 0.5f, centerY = 0.5f;
    private boolean selected;

    CanvasObject(Bitmap bitmap, String imagePath) {
        this.bitmap = bitmap;
        this.imagePath = imagePath;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getImagePath() {
        return imagePath;
    }

    /** Where the object lies on the background. */
    ObjectInfo getInfo(Bitmap background) {
        float left = centerX * background.getWidth() - bitmap.getWidth() / 2f;
        float top = centerY * background.getHeight() - bitmap.getHeight() / 2f;
        return new ObjectInfo(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
    }

    /** Moves the object by dx, dy pixels of the background. */
    void moveBy(float dx, float dy, Bitmap background) {
        centerX += dx / background.getWidth();
        centerY += dy / background.getHeight();
    }

    /** Draws the object on a canvas in the background's pixels. */
    void draw(Canvas canvas, Bitmap background) {
        ObjectInfo area = getInfo(background);
        canvas.drawBitmap(bitmap, area.left, area.top, null);
        if (selected) {
            canvas.drawRect(area, FRAME);
        }
    }
}
