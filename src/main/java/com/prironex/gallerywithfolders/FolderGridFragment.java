/*
 * Builds a grid of media folders for the type passed under the "arguments" key, with one cell per
 * bucket name showing that bucket's newest file. The folder list is queried from MediaStore each
 * time the view is created. The click listener captures that list, so a grid position maps
 * directly to a query result. A tap starts GalleryImagesActivity with the bucket name under "args"
 * and the media type. The launch goes through the hosting activity with its request code, so the
 * host must be a GalleryWithFolders.
 */
package com.prironex.gallerywithfolders;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.prironex.blurphotobackground.R;
import com.prironex.gallerywithfolders.dataholders.GalleryAdapter;
import com.prironex.gallerywithfolders.dataholders.GalleryItem;
import com.prironex.gallerywithfolders.loader.ThumbnailLoader;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Grid of the media folders (buckets) of the type its arguments give under "arguments", each with
 * its newest file as thumbnail and its name. A tap opens the folder in GalleryImagesActivity, for a
 * result that GalleryWithFolders hands on to its caller.
 */
public class FolderGridFragment extends Fragment {

	private String mediaType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getArguments() must be set. In queryFolders, any value here other than "images" is
		// treated as video.
		mediaType = getArguments().getString("arguments");
		GridView grid = (GridView) inflater.inflate(R.layout.fragment_folder_grid, container, false);
		final ArrayList<GalleryItem> folders = queryFolders();
		grid.setAdapter(new GalleryAdapter(getActivity(), R.layout.gridview_child_gallery_folder, mediaType, folders,
				new ThumbnailLoader(getActivity(), getFragmentManager())));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), GalleryImagesActivity.class);
				intent.putExtra("args", folders.get(position).getName());
				intent.putExtra("arguments", mediaType);
				// Starting from the activity instead of the fragment delivers the result to the
				// activity's own onActivityResult under its request code. The cast throws
				// ClassCastException under any other host.
				getActivity().startActivityForResult(intent, ((GalleryWithFolders) getActivity()).requestCode);
			}
		});
		return grid;
	}

	/** One item per bucket, newest first, holding the bucket's newest file. */
	private ArrayList<GalleryItem> queryFolders() {
		// Any value other than exactly "images", null included, queries the video table.
		Uri contentUri = "images".equals(mediaType) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
				: MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		// Column order matters: the loop reads the path at index 0, the id at 1 and the bucket
		// name at 2. The Images bucket-name constant is also used for the video query.
		String[] projection = { MediaStore.MediaColumns.DATA, MediaStore.MediaColumns._ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		ArrayList<GalleryItem> folders = new ArrayList<GalleryItem>();
		HashSet<String> names = new HashSet<String>();
		// With rows sorted by DATE_ADDED descending, the first row met for each bucket is that
		// bucket's newest file.
		Cursor cur = getActivity().getContentResolver().query(contentUri, projection, null, null,
				MediaStore.MediaColumns.DATE_ADDED + " DESC");
		// A null cursor leaves the list empty, so the grid shows no folders.
		if (cur != null) {
			while (cur.moveToNext()) {
				// HashSet.add returns false for a name already seen, so only the first, newest row
				// per bucket becomes a folder. A null bucket name also forms one folder.
				if (names.add(cur.getString(2))) {
					GalleryItem folder = new GalleryItem();
					folder.setPath(cur.getString(0));
					folder.setId(cur.getString(1));
					folder.setName(cur.getString(2));
					folders.add(folder);
				}
			}
			cur.close();
		}
		return folders;
	}
}
