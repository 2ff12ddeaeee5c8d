package com.prironex.blurphotobackground.photocutpasteeditor.textemoji;

/**
 * What a TextEmojiView tells its activity: a touch picked an item, a touch missed every item, or
 * an item was tapped twice to be edited.
 */
public interface TextEmojiListener {

    void onTextSelected(TextEmoji textEmoji, TextEmojiExtend textEmojiExtend);

    void onTextDeselected();

    void onTextEdit(TextEmoji textEmoji, TextEmojiExtend textEmojiExtend);
}
