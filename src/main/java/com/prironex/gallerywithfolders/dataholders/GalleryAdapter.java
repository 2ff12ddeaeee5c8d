/*
 * Binds GalleryItem objects to grid cells inflated from the given layout. Each thumbnail loads
 * through a ThumbnailLoader for the media type, and the name is shown only when the layout
 * contains tv_name. A list of selected paths decides each cell's checked state. That list is kept
 * by reference, so a change to it shows only when the grid binds its cells again.
 */
package com.prironex.gallerywithfolders.dataholders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prironex.blurphotobackground.R;
import com.prironex.gallerywithfolders.loader.ThumbnailLoader;
import com.prironex.gallerywithfolders.tools.GalleryFrameLayout;

import java.util.ArrayList;

/**
 * Binds gallery items to cells of the given layout (a GalleryFrameLayout holding the thumbnail
 * view, and a name view where the layout has one), and keeps the paths marked as selected.
 */
public class GalleryAdapter extends ArrayAdapter<GalleryItem> {
	private final int resource;
	private final String mediaType;
	private final ThumbnailLoader thumbnailLoader;
	private ArrayList<String> selectedPaths = new ArrayList<String>();

	public GalleryAdapter(Context context, int resource, String mediaType, ArrayList<GalleryItem> items,
			ThumbnailLoader thumbnailLoader) {
		super(context, resource, items);
		this.resource = resource;
		this.mediaType = mediaType;
		this.thumbnailLoader = thumbnailLoader;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		GalleryItem item = getItem(position);
		// This runs on every bind, recycled views included. The loader tags the view with the path
		// so that a late thumbnail for an earlier item is not shown.
		thumbnailLoader.loadThumbnail(item.getPath(), mediaType, view.findViewById(R.id.iv_thumbnail));
		TextView name = view.findViewById(R.id.tv_name);
		if (name != null) {
			name.setText(item.getName());
		}
		((GalleryFrameLayout) view).setChecked(selectedPaths.contains(item.getPath()));
		return view;
	}

	public ArrayList<String> getSelectedPaths() {
		return selectedPaths;
	}

	/**
	 * Keeps the caller's list itself, so later edits to it change what getView checks.
	 */
	public void setSelectedPaths(ArrayList<String> selectedPaths) {
		this.selectedPaths = selectedPaths;
	}
}
