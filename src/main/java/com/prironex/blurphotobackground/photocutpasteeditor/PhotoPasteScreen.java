/*
 * Builds a picture from a background photo and pasted cut-out images on a CustomView canvas, and
 * sends blur, drawing, text and background-filter steps to other screens. onCreate fills two
 * thumbnail strips: one from the entries in FileUtils.getSaveDirectory and one from
 * BitmapUtils.backgroundResIds. It then loads the intent's image or a default, and adds the last
 * listed saved file as a canvas object. Child screens return through onActivityResult, and their
 * bitmaps travel in the static fields sharedBackground and BitmapUtils.resultBitmap rather than in
 * the intent. Selecting a canvas object writes its path to FileUtils.currentImagePath, the path
 * FilterScreen decodes.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.SeekBar;

import com.prironex.blurphotobackground.AdManager;
import com.prironex.blurphotobackground.R;
import com.prironex.gallery.PickerScreen;
import com.prironex.blurphotobackground.photocutpasteeditor.utility.BitmapUtils;
import com.prironex.blurphotobackground.photocutpasteeditor.utility.CanvasListener;
import com.prironex.blurphotobackground.photocutpasteeditor.utility.CanvasObject;
import com.prironex.blurphotobackground.photocutpasteeditor.utility.CustomView;
import com.prironex.blurphotobackground.photocutpasteeditor.utility.FileUtils;
import com.prironex.blurphotobackground.photocutpasteeditor.utility.ObjectInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoPasteScreen extends Activity implements CanvasListener {

    CustomView canvasView;
    public Bitmap photoBitmap;
    /**
     * Request codes that onActivityResult uses to tell which child screen returned.
     */
    private final int bgFilterRequest = 1001;
    private final int pickImageRequest = 1002;
    private final int addTextRequest = 1008;
    private SeekBar blurSeekBar;
    private String imagePath;
    int backgroundIndex = 0;
    int screenWidth;
    int screenHeight;
    /**
     * Paths of the saved images in directory listing order. Each gallery thumbnail's view id is
     * its index in this list.
     */
    List imagePaths;
    private LinearLayout galleryLayout;
    private LinearLayout bgListLayout;
    private CanvasObject selectedObject;
    private View cutActionLayout;
    /**
     * blurProgress is the blur bar's starting value. selectedColor is the colour the picker dialog
     * opens with.
     */
    int blurProgress = 10, selectedColor = Color.WHITE, pendingIndex;
    private View drawLayout;
    private SeekBar drawSeekBar;
    /**
     * Static hand-off slot. onbgfilter stores photoBitmap here before starting BGFilterScreen, and
     * after an OK result the same field is read back as the canvas background. Being static, it is
     * shared by every instance.
     */
    public static Bitmap sharedBackground;
    private AdManager adHelper;

    void applyBitmapAsync(Bitmap bmp) {
        new GenerateBlurTask(this).execute(bmp);
    }

    private void loadImageAsync(String path) {
        new LoadImageTask(this).execute(path);
    }

    private void confirmExit() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Add the buttons
        builder.setTitle("Saving Alert !!!");
        builder.setIcon(R.drawable.ic_launcher);
        builder.setMessage("Do you really want to Exit ?").setCancelable(false)
                .setPositiveButton("Yes", new FinishDialogListener(this))
                .setNegativeButton("No", new CancelDialogListener(this));

        AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show();
    }

    final void loadDefaultImage() {
        new LoadResourceImageTask(this).execute();
    }

    /**
     * Collects the path of every entry in the save directory, without filtering out
     * subdirectories. A missing directory, a non-directory or a null listing all give an empty
     * list, never null.
     */
    private List listSavedImages() {
        List result = new ArrayList<>();
        File directory = FileUtils.getSaveDirectory();
        if (directory != null && directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    result.add(files[i].getPath());
                }
            }
        }
        return result;
    }

    public void Reset(View v) {
        canvasView.reset();
    }

    public void Undo(View v) {
        canvasView.undo();
    }

    /**
     * Applies the same smaller-side rule as in FilterScreen, then makes any side over 1000 give a
     * factor of at least 2. For example, 1200 by 900 with a 150 by 150 target gives round(900 /
     * 150) = 6, and 1200 by 900 with a 1000 by 1000 target gives 2.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            inSampleSize = (width > height) ? Math.round((float) height / (float) reqHeight)
                    : Math.round((float) width / (float) reqWidth);
        }

        // Large images are always at least halved
        if ((height > 1000 || width > 1000) && inSampleSize < 2)
            inSampleSize = 2;

        return inSampleSize;
    }

    /**
     * id is an index into BitmapUtils.backgroundResIds, not a resource id. Both passes look up the
     * same entry, so the bounds pass matches the final decode.
     */
    public Bitmap decodeResourceSampled(int id, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), BitmapUtils.backgroundResIds[id], options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(getResources(), BitmapUtils.backgroundResIds[id], options);

    }

    public Bitmap decodeFileSampled(String filePath, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * The thumbnail is decoded synchronously on the calling thread, once per background while
     * onCreate builds the strip. It is wrapped in a 180 by 180 centred frame, and its view id is
     * its backgroundResIds index.
     */
    View createBackgroundThumbnail(int id) {
        Bitmap bitmap = decodeResourceSampled(id, 150, 150);
        LinearLayout frame = new LinearLayout(getApplicationContext());
        frame.setLayoutParams(new LayoutParams(180, 180));
        frame.setGravity(Gravity.CENTER);

        ImageView imageView = new ImageView(getApplicationContext());
        imageView.setLayoutParams(new LayoutParams(150, 150));
        imageView.setImageBitmap(bitmap);
        imageView.setId(id);
        imageView.setOnClickListener(new BackgroundClickListener(this));
        frame.addView(imageView);
        return frame;
    }

    /**
     * Unlike background thumbnails, this returns the bare image view with no frame. The view id is
     * the imagePaths index passed in.
     */
    View createGalleryThumbnail(String imagePath, int id) {
        Bitmap bitmap = decodeFileSampled(imagePath, 120, 120);

        ImageView imageView = new ImageView(getApplicationContext());
        imageView.setLayoutParams(new LayoutParams(120, 120));
        imageView.setImageBitmap(bitmap);
        imageView.setId(id);
        imageView.setOnClickListener(new GalleryClickListener(this));
        return imageView;
    }

    public void openColorPicker() {
        yuku.ambilwarna.AmbilWarnaDialog colorPickerDialog = new yuku.ambilwarna.AmbilWarnaDialog(this, selectedColor,
                new ColorPickedListener(this));
        colorPickerDialog.show();
    }

    @Override
    public void onObjectSelected(CanvasObject selected, ObjectInfo info) {
        // A null selection is ignored, so selectedObject keeps the previous object.
        if (selected != null)
            this.selectedObject = selected;
    }

    @Override
    public void refreshCanvas() {
        // Every object is deselected first, so afterwards at most the one in selectedObject is
        // marked selected.
        int index, totalObjects = this.canvasView.getObjectList().size();
        for (index = 0; index < totalObjects; index++) {
            this.canvasView.getObjectList().get(index).setSelected(false);
        }
        if (this.selectedObject != null) {
            this.selectedObject.setSelected(true);
            // Publishes the selected object's path as the shared current image path.
            FileUtils.currentImagePath = this.selectedObject.getImagePath();
            FileUtils.currentFileName = new File(FileUtils.currentImagePath).getName().replace(".png", "");
            cutActionLayout.setVisibility(View.VISIBLE);
        } else
            cutActionLayout.setVisibility(View.GONE);

        // Any canvas refresh closes the blur bar and the draw panel.
        this.blurSeekBar.setVisibility(View.GONE);
        this.drawLayout.setVisibility(View.GONE);
        canvasView.invalidate();
    }

    public void bgclick(View view) {

        // bg_list and cut_list act as exclusive panels: toggling either one always hides the
        // other.
        if (findViewById(R.id.bg_list).isShown()) {
            findViewById(R.id.bg_list).setVisibility(View.GONE);
        } else {
            findViewById(R.id.bg_list).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.cut_list).setVisibility(View.GONE);
    }

    public void blurClick(View v) {
        // Entering blur turns canvas drawing off and hides the draw panel before the blur bar is
        // toggled.
        canvasView.setDraw(false);
        drawLayout.setVisibility(View.GONE);
        if (blurSeekBar.isShown()) {
            blurSeekBar.setVisibility(View.GONE);
        } else {
            blurSeekBar.setVisibility(View.VISIBLE);
        }
    }

    public void borderClick(View view) {
        // The draw panel's visibility and CustomView's draw mode are switched together.
        // Invalidating makes the canvas redraw in the new mode.
        cutActionLayout.setVisibility(View.GONE);
        blurSeekBar.setVisibility(View.GONE);
        if (drawLayout.isShown()) {
            drawLayout.setVisibility(View.GONE);
            canvasView.setDraw(false);
            canvasView.invalidate();
        } else {
            drawLayout.setVisibility(View.VISIBLE);
            canvasView.setDraw(true);
            canvasView.invalidate();
        }
    }

    public void cutClick(View v) {
        if (findViewById(R.id.cut_list).isShown()) {
            findViewById(R.id.cut_list).setVisibility(View.GONE);
        } else {
            findViewById(R.id.cut_list).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.bg_list).setVisibility(View.GONE);
    }

    public void drawcolor(View view) {
        openColorPicker();
    }

    public void drawredo(View view) {

    }

    public void drawundo(View view) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results other than RESULT_OK are ignored for every request code.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case bgFilterRequest:
                    // BGFilterScreen returns its bitmap through sharedBackground. A null value
                    // leaves the canvas unchanged.
                    if (null != sharedBackground) {
                        canvasView.setBGBitmap(sharedBackground);
                        canvasView.invalidate();
                    }
                    break;
                case pickImageRequest:
                    if (RESULT_OK == resultCode) {
                        // The picker returns paths under "pathlist". Only the first is loaded,
                        // since pickgalleryimage opens the picker in single mode.
                        String[] imagesPath = intent.getStringArrayExtra("pathlist");
                        loadImageAsync(imagesPath[0]);
                    }
                    break;
                case addTextRequest:
                    if (null != BitmapUtils.resultBitmap) {
                        // The text screen's output becomes both the shared background and
                        // photoBitmap, so a later onbgfilter starts from the text result.
                        sharedBackground = BitmapUtils.resultBitmap;
                        photoBitmap = BitmapUtils.resultBitmap;
                        canvasView.setBGBitmap(sharedBackground);
                        canvasView.invalidate();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public void onAddTextnEmoji(View v) {
        Intent intent = new Intent(PhotoPasteScreen.this, TextOnPhotoScreen.class);
        intent.putExtra("text", true);
        startActivityForResult(intent, addTextRequest);

    }

    @Override
    public void onBackPressed() {
        if (adHelper.isLoaded()) {
            adHelper.show();
        } else {
            confirmExit();
        }
    }

    public void onClick(View view) {
        // Deletion runs only when there is a selection and the canvas holds at least one object.
        if ((null != this.selectedObject) && (0 < this.canvasView.getObjectList().size())) {
            switch (view.getId()) {
                case R.id.dialog_cut_delete:
                    this.canvasView.removeObject(this.selectedObject);
                    this.selectedObject = null;
                    refreshCanvas();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.photo_paste_screen);

        adHelper = new AdManager(this);
        adHelper.load();

        this.canvasView = this.findViewById(R.id.customview);
        blurSeekBar = findViewById(R.id.seekbarblur);
        drawLayout = findViewById(R.id.layout_draw);
        drawSeekBar = findViewById(R.id.seekbardraw);
        cutActionLayout = findViewById(R.id.layout_cut_action);
        drawSeekBar.setProgress(20);
        drawSeekBar.setOnSeekBarChangeListener(new DrawSeekListener(this));
        this.galleryLayout = findViewById(R.id.mygallery);
        bgListLayout = findViewById(R.id.bglist);

        this.imagePaths = listSavedImages();

        // Thumbnails are added from the last list entry to the first, so the last listed file
        // appears first in the strip.
        for (int i = this.imagePaths.size() - 1; i >= 0; i--) {
            this.galleryLayout.addView(this.createGalleryThumbnail((String) this.imagePaths.get(i), i));
        }

        for (int i = 0; i < BitmapUtils.backgroundResIds.length; i++) {
            this.bgListLayout.addView(this.createBackgroundThumbnail(i));
        }

        Display display = getWindowManager().getDefaultDisplay();
        this.screenWidth = display.getWidth();
        this.screenHeight = display.getHeight();
        this.backgroundIndex = BitmapUtils.defaultBackgroundIndex;

        // An image passed as the intent data takes priority. Without one, the default resource
        // image is loaded.
        Uri imageUri = getIntent().getData();

        if (null != imageUri) {
            this.imagePath = BitmapUtils.getPathFromUri(this, imageUri);
            loadImageAsync(this.imagePath);
        } else {
            loadDefaultImage();
        }

        // The last listed saved file, if it decodes, is placed on the canvas as a pasted object,
        // keyed by its path.
        int imageCount = this.imagePaths.size();
        if (imageCount > 0) {
            Bitmap cutBitmap = BitmapFactory.decodeFile((String) this.imagePaths.get(imageCount - 1));

            if (null != cutBitmap) {
                this.canvasView.addObject(cutBitmap, (String) this.imagePaths.get(imageCount - 1));
                this.canvasView.invalidate();
            }
        }

        // The starting progress is set before the listener is attached, so this initial value
        // triggers no blur callback.
        blurSeekBar.setProgress(blurProgress);
        blurSeekBar.setOnSeekBarChangeListener(new BlurSeekListener(this));
    }

    @Override
    protected void onDestroy() {
        // Recycles the shared static resultBitmap along with photoBitmap before the canvas
        // releases its own resources.
        BitmapUtils.recycleBitmap(this.photoBitmap);
        BitmapUtils.recycleBitmap(BitmapUtils.resultBitmap);
        this.canvasView.release();
        super.onDestroy();
    }

    public void onSave(View v) {

        if (adHelper.isLoaded()) {
            adHelper.show();
        } else {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("Saving Progress...");
            dialog.setCancelable(false);
            // The dialog is only configured here and handed to SaveImageTask.
            new SaveImageTask(this, dialog).execute();
        }
    }

    public void onbgfilter(View view) {
        // photoBitmap is passed to BGFilterScreen through the static field before that screen
        // starts.
        sharedBackground = photoBitmap;
        Intent intent = new Intent(PhotoPasteScreen.this, BGFilterScreen.class);
        startActivityForResult(intent, bgFilterRequest);
    }

    public void pickgalleryimage(View v) {
        Intent intent = new Intent(this, PickerScreen.class);
        // Single mode matches onActivityResult reading only the first returned path.
        intent.putExtra("isMultipleMode", false);
        startActivityForResult(intent, pickImageRequest);
    }
}
