package com.prironex.gallerywithfolders.dataholders;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A class that needs to implement the parcelable interface to
 * save state of the selected items of the gallery grid
 */

public class SavedIndexes implements Parcelable {
	private String path;
	
	public SavedIndexes() {}
	
	/**
	 * Reads must mirror writeToParcel exactly. A new field has to be written and read at the same
	 * position in both.
	 */
	public SavedIndexes(Parcel p) {
	    readFromParcel(p);
	}

	private void readFromParcel(Parcel p) {
		path = p.readString();
	}

	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors, since only a string is written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(path);
	}
	
	/**
	 * This field is needed for Android to be able to
	 * create new objects, individually or as arrays
	 */
	public static final Parcelable.Creator<SavedIndexes> CREATOR = new SavedIndexesCreator();
	
    public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
   
}
