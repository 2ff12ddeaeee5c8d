package com.prironex.blurphotobackground.photocutpasteeditor.utility;

/**
 * What a FreeHandCropperView tells its activity: the finger has closed an outline on the photo.
 */
public interface CropListener {

    void onCropFinished();
}
