/*
 * Runs the brush-based blur editor built around BlurView. The photo URI from the launching intent
 * is resolved to a path and loaded by LoadImageTask, and the brush-size and blur-radius seek bars
 * are wired to their listeners. Toolbar clicks switch the view between painting and pinch-to-zoom,
 * swap the matching icons, and forward undo and clear requests. A loaded ad takes priority over
 * both the back press and saving.
 */
package com.prironex.blurphotobackground;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prironex.blurphotobackground.photocutpasteeditor.utility.BitmapUtils;

public class BlurScreen extends Activity {
	private String imagePath;
	private SeekBar blurSeekBar, brushSeekBar;
	BlurView blurView;
	int defaultBlurProgress = 20;
	int screenWidth;
	Bitmap bitmap;
	int screenHeight;
	private TextView  brushLabel, zoomLabel;
	private AdManager adManager;

	@Override
	public void onBackPressed() {
		// The exit dialog appears only when no ad is ready.
		if (adManager.isLoaded())
			adManager.show();
		else
			showExitDialog();
	}

	private void showExitDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// set title
		alertDialogBuilder.setTitle("Saving Alert !!!");
		alertDialogBuilder.setIcon(R.drawable.ic_launcher);
		// set dialog message
		alertDialogBuilder.setMessage("Do you really want to Exit ?")
				.setCancelable(false)
				.setPositiveButton("Yes", new FinishListener(this))
				.setNegativeButton("No", new CancelListener(this));
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// Overrides the builder's setCancelable(false), so the back key can dismiss the dialog.
		alertDialog.setCancelable(true);
		alertDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screen_blur_maker);
		adManager = new AdManager(this); 
		adManager.load();
		brushLabel = findViewById(R.id.tvBrush);
		zoomLabel = findViewById(R.id.tvzoom);
		blurSeekBar = findViewById(R.id.seekbarblur);
		brushSeekBar = findViewById(R.id.seekbarBrushSize);
		blurView = findViewById(R.id.blendview);
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		Intent intent = getIntent();
		Uri data = intent.getData();
		// Without a data URI, no image is loaded into the view.
		if (null != data) {
			imagePath = BitmapUtils.getPathFromUri(this, data);
			loadImage(imagePath);
		}
		// Brush and blur both start at 20; each value is set before its listener is attached, so
		// the initial values are not reported.
		brushSeekBar.setProgress(20);
		brushSeekBar.setOnSeekBarChangeListener(new BrushSizeListener(this));
		blurSeekBar.setProgress(defaultBlurProgress);
		blurSeekBar.setOnSeekBarChangeListener(new BlurRadiusListener(this));

	}

	/**
	 * Toggles the blur slider and always hides the brush slider.
	 */
	public void blurClick(View view) {
		if (blurSeekBar.isShown())
			blurSeekBar.setVisibility(View.GONE);
		else
			blurSeekBar.setVisibility(View.VISIBLE);
		brushSeekBar.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		// Frees the activity's bitmap and the view's bitmaps before teardown.
		BitmapUtils.recycleBitmap(bitmap);
		blurView.recycleBitmaps();
		super.onDestroy();
	}

	/**
	 * A ready ad is shown instead of saving; the save task starts only when none is loaded.
	 */
	public void onSave(View view) {
		if (adManager.isLoaded())
			adManager.show();
		else {
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Saving Progress...");
			progressDialog.setCancelable(false);
			new BlurSaveTask(this, progressDialog).execute();
		}
	}

	private void loadImage(String imagePath) {
		LoadImageTask task = new LoadImageTask(this);
		task.execute(imagePath);
	}

	void applyBlur(Bitmap bitmap) {
		new ApplyBlurTask(this).execute(bitmap);
	}

	/**
	 * Delegates to the view's undo, while resetClick below calls clear instead.
	 */
	public void eraseClick(View view) {
		blurView.undo();
	}

	public void resetClick(View view) {
		blurView.clear();
	}

	/**
	 * Painting mode turns pinch-to-zoom off and always shows the brush slider, rather than
	 * toggling it as the advanced screen does.
	 */
	public void sizeClick(View view) {
		blurView.setPinchToZoom(false);
		zoomLabel.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.zoom_1, 0, 0);
		brushLabel.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.brush_2, 0, 0);
		brushSeekBar.setVisibility(View.VISIBLE);
		blurSeekBar.setVisibility(View.GONE);
	}

	/**
	 * Zoom mode leaves both sliders as they are and only swaps the icons.
	 */
	public void zoom(View view) {
		blurView.setPinchToZoom(true);

		zoomLabel.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.zoom_2, 0, 0);
		brushLabel.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.brush_1, 0, 0);
	}
}
