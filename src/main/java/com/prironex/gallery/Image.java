/*
 * Parcelable record of one media-store image holding its id, display name, file path and a
 * selected flag, so it can be passed between components; only the path is exposed by a getter.
 */
package com.prironex.gallery;

import android.os.Parcel;
import android.os.Parcelable;

public class Image implements Parcelable {

    private long mediaId;
    private String displayName;
    private String path;
    private boolean selected;

    public Image(long mediaId, String displayName, String path, boolean selected) {
        this.mediaId = mediaId;
        this.displayName = displayName;
        this.path = path;
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as long, string, string, byte, and the Parcel constructor must read
        // them back in exactly this order.
        dest.writeLong(this.mediaId);
        dest.writeString(this.displayName);
        dest.writeString(this.path);
        // The boolean travels as a byte of 1 or 0; on reading, any non-zero byte means selected.
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
    }

    protected Image(Parcel in) {
        this.mediaId = in.readLong();
        this.displayName = in.readString();
        this.path = in.readString();
        this.selected = in.readByte() != 0;
    }

    /**
     * Parcelable requires this public static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<Image> CREATOR = new ImageCreator();
}
