/*
 * Image picker that queries the media store for every image, groups the files that still exist
 * into folders by bucket name, and shows a folder grid beside a grid of the chosen folder's
 * images. When ImageSelectionConfig.maxSelection is zero or less, tapping an image returns it at
 * once; otherwise taps add thumbnails to a horizontal strip, and clickDone returns the strip's
 * paths. Either way the result intent carries a "pathlist" string array. The strip's child views
 * are the selection itself, each tagged with its path, while folders, folderImages and
 * selectedFolderIndex are shared by the two adapters. onCreate must call loadImages before
 * creating the folder adapter, because folders is null until then.
 */
package com.prironex.gallery;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.prironex.blurphotobackground.R;
import com.prironex.blurphotobackground.AdManager;
import com.prironex.blurphotobackground.config.ImageSelectionConfig;
import com.prironex.blurphotobackground.photocutpasteeditor.utility.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PickerScreen extends Activity {

    /**
     * loadImages reads columns by index into this array, so the order id, name, path, bucket must
     * stay as it is.
     */
    private final String[] projection = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
    };

    /**
     * Its children are the current selection; each child's tag holds that image's path and its
     * position gives the selection order.
     */
    LinearLayout selectedLayout;
    TextView statusText;
    HorizontalScrollView selectedScroll;
    private GridView folderGrid;
    private GridView imageGrid;
    /**
     * Built by loadImages; a folder is only created while adding an image to it, so every folder
     * has at least one image.
     */
    private List<ImageFolder> folders;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private FolderListAdapter folderAdapter;
    /**
     * Starts at 0 to match the showFolder(0) call in onCreate.
     */
    int selectedFolderIndex = 0;
    private ArrayList<Image> allImages;
    /**
     * Backing list of FolderImageAdapter; replaced by showImages whenever another folder is
     * chosen.
     */
    ArrayList<Image> folderImages;
    private AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gallery_screen_folder_view);
        adManager=new AdManager(this);
        adManager.load();
        folderGrid = findViewById(R.id.gridview_folders);
        imageGrid = findViewById(R.id.gridview_images);
        statusText = findViewById(R.id.textview_status);
        selectedScroll = findViewById(R.id.horizontal_view);
        inflater = getLayoutInflater();
        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton, so it is initialized only on the first picker
        // launch.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        loadImages();

        folderAdapter = new FolderListAdapter();
        folderGrid.setAdapter(folderAdapter);
        // With no images at all, the image grid is left without an adapter.
        if (folders.size() > 0) {
            showFolder(0);
        }
        selectedLayout = findViewById(R.id.layout_selected_images);

        // multiSelect only controls the strip's visibility and the status text; whether taps
        // collect into the strip depends on maxSelection.
        if (ImageSelectionConfig.multiSelect) {
            findViewById(R.id.view_selected_images).setVisibility(View.VISIBLE);
            statusText.setText("0 Selected Minimum " + ImageSelectionConfig.minSelection + " and Maximum " + ImageSelectionConfig.maxSelection + " Photos");
        } else {
            findViewById(R.id.view_selected_images).setVisibility(View.GONE);
        }

    }
    final void showInterstitialIfReady() {
        if (adManager.isLoaded()) {
            adManager.show();
        }
    }
    /**
     * The adapter has no list of its own and reads folderImages, so the field must hold the new
     * list before the grid asks for its count.
     */
    private void showImages(ArrayList<Image> images) {
        FolderImageAdapter adapter = new FolderImageAdapter();
        folderImages = images;
        imageGrid.setAdapter(adapter);

    }

    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        // Rebinds every folder cell each time the screen comes back to the foreground.
        folderAdapter.notifyDataSetChanged();
        super.onResume();
    }

    class FolderImageAdapter extends BaseAdapter {

        private FolderImageAdapter() {
        }

        @Override
        public int getCount() {
            return folderImages.size();
        }

        @Override
        public Object getItem(int position) {
            return folderImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled cells get a fresh listener on every bind, so the captured position always
            // matches the image the cell now shows.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.gallery_grid_item_folder_images, null);
            }
            ImageView imageView = convertView.findViewById(R.id.imageview_image_item);
            imageLoader.displayImage("file://" + folderImages.get(position).getPath(), imageView);
            imageView.setClickable(true);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A positive maximum means taps collect into the strip; zero or less means
                    // single-pick mode below.
                    if (ImageSelectionConfig.maxSelection > 0) {
                        int imageCount = selectedLayout.getChildCount();
                        // With a maximum of 5, a tap with 4 thumbnails adds the fifth; the next
                        // tap finds 5, which is not below 5, and shows the limit toast only in
                        // multiSelect mode, otherwise it does nothing.
                        if (imageCount < ImageSelectionConfig.maxSelection) {

                            String path = folderImages.get(position).getPath();
                            File file = new File(path);
                            // The file is checked again because it may have been deleted since the
                            // media query; the same image tapped twice is added twice.
                            if (file.exists()) {
                                View view = createSelectedItemView(path);
                                selectedLayout.addView(view);

                                // The new count is computed from the count read before adding
                                // instead of reading the layout again.
                                int selectedCount = imageCount + 1;
                                if (ImageSelectionConfig.multiSelect) {
                                    statusText.setText(selectedCount + " Selected " + "Maximum " + ImageSelectionConfig.maxSelection + " Min " + ImageSelectionConfig.minSelection + " Photos");
                                }
                                // The 200 ms delay lets the new thumbnail be laid out before
                                // scrolling to the right end of the strip.
                                selectedScroll.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        selectedScroll.fullScroll(View.FOCUS_RIGHT);
                                    }
                                }, 200L);
                            } else {
                                Toast.makeText(PickerScreen.this, "File does not exists", Toast.LENGTH_SHORT).show();
                            }

                        } else if (ImageSelectionConfig.multiSelect) {
                            Toast.makeText(PickerScreen.this, "Maximum " + ImageSelectionConfig.maxSelection + " images", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        String path = folderImages.get(position).getPath();
                        File file = new File(path);
                        if (file.exists()) {
                            // Single-pick mode returns a one-element pathlist.
                            setResult(RESULT_OK, new Intent().putExtra("pathlist", new String[]{path}));

                        } else {
                            Toast.makeText(PickerScreen.this, "File does not exists", Toast.LENGTH_SHORT).show();
                        }
                        // The screen closes even when the file is missing; in that case no result
                        // was set, so the caller gets the default RESULT_CANCELED.
                        finish();
                        showInterstitialIfReady();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Builds a strip thumbnail decoded at the configured width and height; tapping it removes it
     * from the selection and frees a slot under maxSelection.
     */
    View createSelectedItemView(String path) {
        int width = (int) getResources().getDimension(R.dimen.width);
        int height = (int) getResources().getDimension(R.dimen.height);
        int padding = (int) getResources().getDimension(R.dimen.selected_image_item_padding);
        Bitmap bitmap = BitmapUtils.decodeScaledBitmap(path, width, height);
        View view = inflater.inflate(R.layout.gallery_view_selected_items, null);
        ImageView imageView = view.findViewById(R.id.imageview_image);
        // clickDone reads the path back from the item's root view
        view.setTag(path);
        imageView.setImageBitmap(bitmap);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedLayout.removeView(v);
                // The status text is recounted from the layout after removal.
                int childCount = selectedLayout.getChildCount();
                if (ImageSelectionConfig.multiSelect) {
                    statusText.setText(childCount + " Selected " + "Maximum " + ImageSelectionConfig.maxSelection + " Min " + ImageSelectionConfig.minSelection + " Photos");
                }

            }
        });
        return view;
    }

    public void clickDone(View view) {
        // Paths are collected in strip order, which is the order the images were selected in.
        String[] paths = new String[selectedLayout.getChildCount()];
        for (int i = 0; i < selectedLayout.getChildCount(); i++) {
            View item = selectedLayout.getChildAt(i);
            String path = (String) item.getTag();
            paths[i] = path;
        }

        // A selection of at least minSelection images (and at least one) is returned; a smaller one
        // only shows the toast.
        if (paths.length > 0 && paths.length >= ImageSelectionConfig.minSelection) {
            setResult(RESULT_OK, new Intent().putExtra("pathlist", paths));
            finish();
            showInterstitialIfReady();
        } else {
            Toast.makeText(PickerScreen.this, "Please select atleast " + ImageSelectionConfig.minSelection + " images.", Toast.LENGTH_SHORT).show();
        }


    }

    class FolderListAdapter extends BaseAdapter {

        private FolderListAdapter() {
        }

        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public Object getItem(int position) {
            return folders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gallery_grid_item_folder, null);
            }
            ImageView imageView = convertView.findViewById(R.id.imageview_folder_item);
            ImageView imageViewBorder = convertView.findViewById(R.id.imageview_border);

            // Recycled cells must reset to transparent here, or a previously highlighted cell
            // would keep its border.
            if (position == selectedFolderIndex) {
                imageViewBorder.setBackgroundResource(R.drawable.gallery_border);
            } else {
                imageViewBorder.setBackgroundColor(Color.TRANSPARENT);
            }

            TextView textViewFolderName = convertView.findViewById(R.id.textview_folder_name);

            // The folder's first image serves as its cover; it is the newest one, since loadImages
            // walks from newest to oldest.
            imageLoader.displayImage("file://" + folders.get(position).getImages().get(0).getPath(), imageView);

            textViewFolderName.setText(folders.get(position).getName());
            imageView.setClickable(true);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is updated before the grid redraws so the border moves to the
                    // tapped folder, then the image grid switches to that folder's contents.
                    selectedFolderIndex = position;
                    folderAdapter.notifyDataSetChanged();
                    showFolder(position);
                }
            });
            return convertView;
        }
    }

    private void loadImages() {
        // Rows are sorted by DATE_ADDED ascending, so walking from the last row visits the newest
        // images first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_ADDED);
        ArrayList<Image> allImagesTemp = new ArrayList<Image>(cursor.getCount());
        folders = new ArrayList<ImageFolder>();
        // Walk from the newest entry to the oldest, grouping images by bucket
        if (cursor.moveToLast()) {
            do {
                // Thread.interrupted also clears the flag; returning here leaves allImages
                // unchanged and folders holding only the groups built so far.
                if (Thread.interrupted()) {
                    return;
                }

                long id = cursor.getLong(cursor.getColumnIndex(projection[0]));
                String name = cursor.getString(cursor.getColumnIndex(projection[1]));
                String path = cursor.getString(cursor.getColumnIndex(projection[2]));
                String bucket = cursor.getString(cursor.getColumnIndex(projection[3]));
                File file = new File(path);
                // Media-store rows can point at files that no longer exist; those rows are skipped
                // entirely.
                if (file.exists()) {
                    Image image = new Image(id, name, path, false);
                    allImagesTemp.add(image);

                    // A linear search by bucket name; the first image of a new bucket creates and
                    // appends its folder.
                    ImageFolder folder = findFolder(bucket);
                    if (folder == null) {
                        folder = new ImageFolder(bucket);
                        folders.add(folder);
                    }
                    folder.getImages().add(image);
                }
            } while (cursor.moveToPrevious());
        }
        cursor.close();
        if (allImages == null) {
            allImages = new ArrayList<Image>();
        }

        // The list is cleared and refilled in place, so any holder of the allImages reference sees
        // the new contents.
        allImages.clear();
        allImages.addAll(allImagesTemp);
        Collections.sort(folders, new Comparator<ImageFolder>() {

            @Override
            public int compare(ImageFolder f1, ImageFolder f2) {
                // Swapping the arguments sorts folders in the reverse of ImageFolder's own
                // ordering.
                return f2.compareTo(f1);
            }
        });
    }

    /**
     * Returns the first folder whose name equals the given bucket name, or null when none matches
     * yet.
     */
    public ImageFolder findFolder(String name) {
        for (ImageFolder folder : folders) {
            if (folder.getName().equals(name)) {
                return folder;
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity without setting a result, then the ad check runs.
        super.onBackPressed();
        showInterstitialIfReady();
    }

    /**
     * Switches the image grid to the folder at this index of the sorted folders list.
     */
    private void showFolder(int position) {
        ImageFolder folder = folders.get(position);
        showImages(folder.getImages());
    }



}
