package com.prironex.gallerywithfolders.dataholders;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a SavedIndexes from a Parcel that SavedIndexes.writeToParcel wrote.
 */
class SavedIndexesCreator implements Parcelable.Creator<SavedIndexes> {

	@Override
	public SavedIndexes createFromParcel(Parcel in) {
		return new SavedIndexes(in);
	}

	@Override
	public SavedIndexes[] newArray(int size) {
		return new SavedIndexes[size];
	}
}
