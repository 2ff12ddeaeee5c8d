package com.prironex.blurphotobackground.photocutpasteeditor.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a photo fitted into the view; the finger draws an outline round a part of it. Lifting the
 * finger closes the outline and tells the activity, a CropListener. getCroppedBitmap then gives the
 * outlined part at the size shown, transparent outside the outline, and setCutImage shows that cut
 * in place of the photo until reset.
 */
public class FreeHandCropperView extends View {
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap photo, shown, cut;
    private float left, top;
    private final Path path = new Path();
    private int points;

    public FreeHandCropperView(Context context) {
        this(context, null);
    }

    public FreeHandCropperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(4);
        outlinePaint.setColor(Color.RED);
    }

    public void setBitmap(Bitmap bitmap) {
        photo = bitmap;
        fitPhoto();
        reset();
    }

    /** Forgets the outline and the cut, and shows the photo again. */
    public void reset() {
        path.reset();
        points = 0;
        cut = null;
        invalidate();
    }

    public void setCutImage(Bitmap bitmap) {
        cut = bitmap;
        invalidate();
    }

    /** The outlined part of the photo as shown, transparent outside the outline, trimmed to it. */
    public Bitmap getCroppedBitmap() {
        Bitmap result = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Path outline = new Path(path);
        outline.offset(-left, -top);
        canvas.drawPath(outline, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(shown, 0, 0, paint);
        return BitmapUtils.trimBitmap(result);
    }

    private void fitPhoto() {
        if (photo != null && getWidth() > 0 && getHeight() > 0) {
            shown = BitmapUtils.scaleBitmap(photo, getWidth(), getHeight());
            left = (getWidth() - shown.getWidth()) / 2;
            top = (getHeight() - shown.getHeight()) / 2;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitPhoto();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cut != null) {
            canvas.drawBitmap(cut, (getWidth() - cut.getWidth()) / 2, (getHeight() - cut.getHeight()) / 2, null);
        } else if (shown != null) {
            canvas.drawBitmap(shown, left, top, null);
            canvas.drawPath(path, outlinePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (shown == null || cut != null) {
            return false;
        }
        float x = Math.max(left, Math.min(event.getX(), left + shown.getWidth()));
        float y = Math.max(top, Math.min(event.getY(), top + shown.getHeight()));
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            path.reset();
            path.moveTo(x, y);
            points = 1;
            break;
        case MotionEvent.ACTION_MOVE:
            path.lineTo(x, y);
            points++;
            break;
        case MotionEvent.ACTION_UP:
            path.lineTo(x, y);
            points++;
            path.close();
            // Fewer than three points enclose nothing: a tap starts over instead of cutting.
            if (points < 3) {
                path.reset();
            } else if (getContext() instanceof CropListener) {
                ((CropListener) getContext()).onCropFinished();
            }
            break;
        }
        invalidate();
        return true;
    }
}
