/*
 * Shows one media folder's images or videos in a grid and keeps the user's selection when the
 * activity is recreated. onCreate reads the folder name and media type from intent extras and
 * fills the static query fields (content URI, projection, selection). loadGallery then calls
 * queryItems, which turns the MediaStore rows for that folder into GalleryItem objects and passes
 * them, with a ThumbnailLoader, to a GalleryAdapter. The selection lives in the adapter:
 * onSaveInstanceState wraps its paths as SavedIndexes in the Bundle, onCreate unwraps them, and
 * onResume gives them back to the adapter.
 */
package com.prironex.gallerywithfolders;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.GridView;

import com.prironex.blurphotobackground.R;
import com.prironex.gallerywithfolders.loader.ThumbnailLoader;
import com.prironex.gallerywithfolders.dataholders.GalleryAdapter;
import com.prironex.gallerywithfolders.dataholders.GalleryItem;
import com.prironex.gallerywithfolders.dataholders.SavedIndexes;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;

/**
 * Activity that shows the media items of one selected folder in a grid.
 */
public class GalleryImagesActivity extends FragmentActivity{
	
	private GridView gridView;
	/**
	 * Static query state is written in onCreate and read by the static queryItems. contentUri and
	 * projection are cleared after each query.
	 */
	private static String[] projection;
	private static Uri contentUri;
	private static String selection;
	private static String bucketName; 

	private GalleryAdapter adapter;
    private ThumbnailLoader thumbnailLoader = null;
	ArrayList<GalleryItem> items;
	/**
	 * Number of selected paths restored from the saved state. When it is zero, onResume leaves the
	 * adapter untouched.
	 */
	private int itemCount = 0;
	private ArrayList<SavedIndexes> savedIndexes;
	private ArrayList<String> selectedPaths;
	private String mediaType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Setup gridview layout
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_gallery_view);
		NativeExpressAdView adView = findViewById(R.id.native_adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		
		// This runs only on recreation. If nothing was selected, the keys were never written, so
		// itemCount stays 0 and selectedPaths ends up as an empty list.
		if (savedInstanceState != null) {
			itemCount = savedInstanceState.getInt("itemcount");
			savedIndexes = savedInstanceState.getParcelableArrayList("selecteditems");
			selectedPaths = new ArrayList<String>();
			if (savedIndexes != null && savedIndexes.size() > 0) {
				for (SavedIndexes savedIndex : savedIndexes) {
					selectedPaths.add(savedIndex.getPath());
				}
			}
		}
		
		//Prepare arguments for loading media items
		bucketName = getIntent().getStringExtra("args");
		mediaType = getIntent().getStringExtra("arguments");
		thumbnailLoader = new ThumbnailLoader(this, getSupportFragmentManager());
		// Any value other than "images" selects the video collection.
		if (mediaType.equals("images")) {
        	contentUri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			projection = new String[] { MediaStore.Images.Media.DATA, 
					MediaStore.Images.ImageColumns._ID };
	        selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
        } else {
        	contentUri = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			projection = new String[] { MediaStore.Video.Media.DATA, 
					MediaStore.Video.VideoColumns._ID };
	        selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";
        }
		
	    gridView = findViewById(R.id.gv_gallery);
	    //Load GridView
        loadGallery();
	    
	}
	
	private void loadGallery() {
	    
        items = queryItems(this);
        System.gc();
        //Set adapter with various arguments
        adapter = new GalleryAdapter(this, R.layout.gridview_child_gallery_item, mediaType, items, thumbnailLoader);
        gridView.setAdapter(adapter);
        //Set item click listener
        gridView.setOnItemClickListener(new ItemClickListener(this));
	}
	
	@Override
	protected void onResume() {
		// Re-applies the selection restored in onCreate, which runs before onResume, so the
		// rebuilt adapter marks the same items as selected.
		if (itemCount > 0) {
			setRefreshing(true);
			adapter.setSelectedPaths(selectedPaths);
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}
	
	public static ArrayList<GalleryItem> queryItems(Activity act) {
	    ArrayList<GalleryItem> returningList = new ArrayList<GalleryItem>();
	    // Rows are filtered by folder display name and sorted newest first by date added. The
	    // column indexes come from projection, whose first entry is the file path and second the
	    // ID.
	    Cursor cur = act.getContentResolver().query(contentUri,
	            projection, selection ,new String[] { bucketName }, MediaStore.Images.Media.DATE_ADDED + " DESC");
	    if (cur != null) {
	        int idColumn = cur.getColumnIndexOrThrow(projection[1]);
	        int pathColumn = cur.getColumnIndexOrThrow(projection[0]);
	        while (cur.moveToNext()) {
	            GalleryItem tmpItem = new GalleryItem();
	            tmpItem.setPath(cur.getString(pathColumn));
	            tmpItem.setId(cur.getString(idColumn));
	            returningList.add(tmpItem);
	        }
	        // Because these fields are cleared here, onCreate must set them again before
	        // queryItems can run another query.
	        contentUri = null;
	        projection = null;
	        cur.close();
	    }
	    return returningList;
	}
	
	public void setRefreshing(boolean value) {
	}

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The adapter holds the current selection, so it is read back from the adapter before
		// being saved.
		selectedPaths = adapter.getSelectedPaths();
		// The selection is written only when at least one path is selected. Each path is wrapped
		// in a SavedIndexes so the list can go into the Bundle as parcelables.
		if (selectedPaths.size() > 0) {
			savedIndexes = new ArrayList<SavedIndexes>();
			for (String path : selectedPaths) {
				SavedIndexes index = new SavedIndexes();
				index.setPath(path);
				savedIndexes.add(index);
			}
			outState.putInt("itemcount", selectedPaths.size());
			outState.putParcelableArrayList("selecteditems", savedIndexes);
		}
		super.onSaveInstanceState(outState);
	}
}
