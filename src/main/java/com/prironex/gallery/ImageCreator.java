package com.prironex.gallery;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an Image from a Parcel that Image.writeToParcel wrote.
 */
class ImageCreator implements Parcelable.Creator<Image> {

    @Override
    public Image createFromParcel(Parcel in) {
        return new Image(in);
    }

    @Override
    public Image[] newArray(int size) {
        return new Image[size];
    }
}
