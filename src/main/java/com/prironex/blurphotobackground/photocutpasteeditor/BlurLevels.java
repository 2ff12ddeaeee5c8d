package com.prironex.blurphotobackground.photocutpasteeditor;

import android.graphics.Bitmap;

import com.prironex.blurphotobackground.photocutpasteeditor.utility.BitmapUtils;

/**
 * The background levels of BGFilterScreen.
 */
class BlurLevels {

    /**
     * Level 0 leaves the picture as it is; each higher level blurs it more, by a radius that grows
     * with the picture's size, so a small preview looks like the large picture.
     */
    static Bitmap blur(Bitmap bitmap, int level) {
        int step = Math.max(1, Math.max(bitmap.getWidth(), bitmap.getHeight()) / 150);
        return BitmapUtils.blurBitmap(bitmap, level * step);
    }
}
