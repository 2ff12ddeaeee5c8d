package com.prironex.blurphotobackground.photocutpasteeditor.textemoji;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One text item on a TextEmojiView: the picture of the text, its top-left corner in view
 * coordinates, and its opacity (the paint's alpha).
 */
public class TextEmoji {
    final Bitmap bitmap;
    float x, y;
    final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    TextEmoji(Bitmap bitmap, float x, float y) {
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;
    }

    void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, x, y, paint);
    }
}
