package com.prironex.blurphotobackground.photocutpasteeditor.utility;

import android.graphics.RectF;

/**
 * The area an object covers on the background, in the background's pixels.
 */
public class ObjectInfo extends RectF {

    ObjectInfo(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
    }
}
