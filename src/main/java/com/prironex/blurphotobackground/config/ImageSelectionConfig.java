package com.prironex.blurphotobackground.config;

/**
 * How PickerScreen selects: with maxSelection 0 one tap returns one image; with a positive maximum
 * taps fill a strip of up to maxSelection images, and multiSelect shows that strip and its count.
 */
public class ImageSelectionConfig {

    public static boolean multiSelect = false;
    public static int minSelection = 1;
    public static int maxSelection = 0;
}
