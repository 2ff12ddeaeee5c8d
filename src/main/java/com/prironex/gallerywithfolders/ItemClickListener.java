/*
 * Ends the gallery screen with RESULT_OK and the tapped item's path under "selectedimagepath",
 * which the caller reads from the result intent. The grid's adapter must hold GalleryItem objects,
 * since the cast below is unchecked.
 */
package com.prironex.gallerywithfolders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.prironex.gallerywithfolders.dataholders.GalleryItem;

/**
 * Returns the tapped item's path as "selectedimagepath" to the gallery's caller and closes the
 * gallery.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
	private final GalleryImagesActivity activity;

	ItemClickListener(GalleryImagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GalleryItem item = (GalleryItem) parent.getItemAtPosition(position);
		Intent result = new Intent();
		result.putExtra("selectedimagepath", item.getPath());
		activity.setResult(Activity.RESULT_OK, result);
		activity.finish();
	}
}
