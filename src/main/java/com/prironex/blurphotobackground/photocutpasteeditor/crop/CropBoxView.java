package com.prironex.blurphotobackground.photocutpasteeditor.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * CropImage's view: the photo fitted into the view and a crop box over it. Dragging inside the box
 * moves it, dragging near a corner resizes it about the opposite corner, keeping the ratio when
 * one is set; the box stays on the photo.
 */
public class CropBoxView extends View {
    private static final float HANDLE = 30, MIN = 20;
    private final Paint dimPaint = new Paint(), linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap photo;
    /** Width over height of the box, or 0 for a free box. */
    private float ratio;
    private boolean oval;
    /** Where the photo is drawn, and the crop box, in the view's pixels. */
    final RectF image = new RectF(), box = new RectF();
    private boolean resizing, moving;
    private float anchorX, anchorY, lastX, lastY;

    public CropBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x99000000);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3);
        linePaint.setColor(Color.WHITE);
    }

    public void setup(Bitmap photo, float ratio, boolean oval) {
        this.photo = photo;
        this.ratio = ratio;
        this.oval = oval;
        place();
    }

    /** Fits the photo into the view and centres a box of 4/5 of the largest that fits on it. */
    private void place() {
        if (photo == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / photo.getWidth(), (float) getHeight() / photo.getHeight());
        float w = photo.getWidth() * scale, h = photo.getHeight() * scale;
        image.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        float boxRatio = ratio > 0 ? ratio : w / h;
        float bw = Math.min(w, h * boxRatio) * 4 / 5, bh = bw / boxRatio;
        box.set(image.centerX() - bw / 2, image.centerY() - bh / 2, image.centerX() + bw / 2, image.centerY() + bh / 2);
        invalidate();
    }

    /** The photo's pixels under the box; with an oval crop, transparent outside the oval. */
    public Bitmap getCroppedBitmap() {
        float scale = photo.getWidth() / image.width();
        int w = Math.min(photo.getWidth(), Math.round(box.width() * scale));
        int h = Math.min(photo.getHeight(), Math.round(ratio > 0 ? w / ratio : box.height() * scale));
        int left = Math.min(photo.getWidth() - w, Math.round((box.left - image.left) * scale));
        int top = Math.min(photo.getHeight() - h, Math.round((box.top - image.top) * scale));
        Bitmap crop = Bitmap.createBitmap(photo, Math.max(0, left), Math.max(0, top), w, h);
        if (!oval) {
            return crop;
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(new RectF(0, 0, w, h), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(crop, 0, 0, paint);
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (photo == null) {
            return;
        }
        canvas.drawBitmap(photo, null, image, null);
        canvas.drawRect(image.left, image.top, image.right, box.top, dimPaint);
        canvas.drawRect(image.left, box.bottom, image.right, image.bottom, dimPaint);
        canvas.drawRect(image.left, box.top, box.left, box.bottom, dimPaint);
        canvas.drawRect(box.right, box.top, image.right, box.bottom, dimPaint);
        canvas.drawRect(box, linePaint);
        if (oval) {
            canvas.drawOval(box, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = Math.max(image.left, Math.min(event.getX(), image.right));
        float y = Math.max(image.top, Math.min(event.getY(), image.bottom));
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A corner within reach is dragged about the opposite one; else a touch in the box moves it.
            float nearX = Math.abs(x - box.left) < Math.abs(x - box.right) ? box.left : box.right;
            float nearY = Math.abs(y - box.top) < Math.abs(y - box.bottom) ? box.top : box.bottom;
            resizing = Math.abs(x - nearX) < HANDLE && Math.abs(y - nearY) < HANDLE;
            moving = !resizing && box.contains(x, y);
            anchorX = box.left + box.right - nearX;
            anchorY = box.top + box.bottom - nearY;
            break;
        case MotionEvent.ACTION_MOVE:
            if (resizing) {
                resize(x, y);
            } else if (moving) {
                box.offset(Math.max(image.left - box.left, Math.min(x - lastX, image.right - box.right)),
                        Math.max(image.top - box.top, Math.min(y - lastY, image.bottom - box.bottom)));
            }
            break;
        default:
            resizing = moving = false;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    private void resize(float x, float y) {
        float w = Math.abs(x - anchorX), h = Math.abs(y - anchorY);
        if (ratio > 0) {
            w = Math.min(w, h * ratio);
            h = w / ratio;
        }
        if (w < MIN || h < MIN) {
            return;
        }
        float cornerX = x < anchorX ? anchorX - w : anchorX + w;
        float cornerY = y < anchorY ? anchorY - h : anchorY + h;
        box.set(Math.min(anchorX, cornerX), Math.min(anchorY, cornerY), Math.max(anchorX, cornerX),
                Math.max(anchorY, cornerY));
    }
}
