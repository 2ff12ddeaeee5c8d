/*
 * Copies the edit field into the preview text of TextOnPhotoScreen on each change. The callback
 * receives the field's whole current text, not just the changed span, so the preview is replaced
 * entirely. The before and after callbacks do nothing.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.text.Editable;
import android.text.TextWatcher;

class PreviewTextWatcher implements TextWatcher {
    final TextOnPhotoScreen screen;

    PreviewTextWatcher(TextOnPhotoScreen screen) {
        this.screen = screen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // What is typed in the edit field shows in the preview.
        screen.previewText.setText(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
