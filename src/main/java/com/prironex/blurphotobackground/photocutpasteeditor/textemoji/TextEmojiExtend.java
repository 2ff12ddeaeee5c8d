package com.prironex.blurphotobackground.photocutpasteeditor.textemoji;

import android.graphics.RectF;

/**
 * The area a text item covers on the view, where touches find it.
 */
public class TextEmojiExtend extends RectF {

    TextEmojiExtend(TextEmoji emoji) {
        super(emoji.x, emoji.y, emoji.x + emoji.bitmap.getWidth(), emoji.y + emoji.bitmap.getHeight());
    }
}
