/*
 * Hosts the circle and free-hand blur editor. The photo URI from the launching intent is resolved
 * to a path and handed to a LoadBitmapTask, and the two seek bars are wired to brush-size and
 * blur-radius listeners. The click handlers switch AdvanceBlurView between circle and free-hand
 * masking and swap the toolbar icons to match. Sharing writes the view's rendered snapshot to a
 * cache file, and back and save presses give a loaded ad priority over their normal action.
 */
package com.prironex.blurphotobackground;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import com.prironex.blurphotobackground.photocutpasteeditor.utility.BitmapUtils;
import yuku.ambilwarna.AmbilWarnaDialog;

public class AdvanceBlurScreen extends Activity {
	private String imagePath;
	private SeekBar blurSeekBar, brushSeekBar;
	AdvanceBlurView blurView;
	int defaultBlurProgress = 20;
	int screenWidth;
	Bitmap bitmap; 
	int screenHeight;
	private TextView helpLabel, brushLabel,  freeHandLabel;
	private AdManager adManager; 
	@Override
	public void onBackPressed() {
		// A loaded ad takes the back press; the exit confirmation appears only when none is ready.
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
		// Re-enabling cancel on the built dialog overrides the builder's setCancelable(false), so
		// the back key can still dismiss it without choosing an answer.
		alertDialog.setCancelable(true);
		// show it
		alertDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after the content
		// is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screen_advance_blur);
		
		// Loading starts here so that isLoaded in onBackPressed and onSave can be true later on.
		adManager = new AdManager(this); 
		adManager.load();
		
		helpLabel = findViewById(R.id.tvhelp);
		brushLabel = findViewById(R.id.tvBrush);
		freeHandLabel = findViewById(R.id.tvFreeHand);
		blurSeekBar = findViewById(R.id.seekbarblur);
		brushSeekBar = findViewById(R.id.seekbarBrushSize);
		blurView = findViewById(R.id.blendview);
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		Intent intent = getIntent();
		Uri data = intent.getData();
		// Without a data URI nothing is loaded, and AdvanceBlurView draws nothing until both of
		// its bitmaps are set.
		if (null != data) {
			imagePath = BitmapUtils.getPathFromUri(this, data);
			loadImage(imagePath);
		}
		// 150 matches AdvanceBlurView's initial brushSize. Each progress is set before its
		// listener is attached, so these starting values are not reported to the listeners.
		brushSeekBar.setProgress(150);
		brushSeekBar.setOnSeekBarChangeListener(new AdvanceBrushSizeListener(
				this));
		blurSeekBar.setProgress(defaultBlurProgress);
		blurSeekBar.setOnSeekBarChangeListener(new AdvanceBlurRadiusListener(
				this));

	}

	/**
	 * The progress dialog is built and the save task started only when no ad is loaded; otherwise
	 * this press just shows the ad.
	 */
	public void onSave(View view) {
		if (adManager.isLoaded())
			adManager.show();
		else {
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Saving Progress...");
			progressDialog.setCancelable(false);
			new AdvanceBlurSaveTask(this, progressDialog).execute();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the activity's bitmap and both of the view's bitmaps before the activity is
		// torn down.
		BitmapUtils.recycleBitmap(bitmap);
		blurView.recycleBitmaps();
		super.onDestroy();
	}

	private void loadImage(String imagePath) {
		LoadBitmapTask task = new LoadBitmapTask(this);
		task.execute(imagePath);
	}

	public void onshare(View view) {
		try {
			// The snapshot is written as share.png in the cache directory, replacing the previous
			// share each time; PNG is lossless, so the quality value of 100 has no effect.
			File file = new File(getCacheDir(), "share.png");
			FileOutputStream fOut = new FileOutputStream(file);
			blurView.getBlurredPhoto().compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			fOut.close();
			// Made world-readable so the receiving app can open the file through the file Uri
			// attached below.
			file.setReadable(true, false);
			final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			// Any failure writing or sharing is printed and shown to the user.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			intent.setType("image/png");
			intent.putExtra(Intent.EXTRA_SUBJECT, "Very Nice Photo Effect App");
			intent.putExtra(
					Intent.EXTRA_TEXT,
					"Image generated by https://play.google.com/store/apps/details?id="
							+ getPackageName());
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Unable to share photo", Toast.LENGTH_SHORT).show();
		}
	}

	public void colorClick(View view) {
		openColorPicker();
	}

	public void openColorPicker() {
		// The picker opens on white, the same colour the view's circle outline starts with.
		new AmbilWarnaDialog(this, Color.WHITE, new ColorListener(this)).show();
	}

	/**
	 * Toggles the blur slider and always hides the brush slider, so the two are not left showing
	 * together after this click.
	 */
	public void blurClick(View view) {
		if (blurSeekBar.isShown())
			blurSeekBar.setVisibility(View.GONE);
		else
			blurSeekBar.setVisibility(View.VISIBLE);
		brushSeekBar.setVisibility(View.GONE);
	}

	/**
	 * Free-hand mode hides the brush slider, whose value only sets the circle radius, and shows
	 * the help label. Switching to it leaves any earlier path in the view intact.
	 */
	public void freeClick(View view) {
		brushSeekBar.setVisibility(View.GONE);
		brushLabel.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.circlesize_1, 0, 0);
		freeHandLabel.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.freehand_2, 0, 0);
		helpLabel.setVisibility(View.VISIBLE);
		blurView.setCircleMode(false);
	}

	public void noborderclick(View view) {
		blurView.noborderclick();
	}

	/**
	 * Circle mode toggles the brush slider rather than forcing it visible, and hides the blur
	 * slider and the help label.
	 */
	public void sizeClick(View view) {
		brushLabel.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.circlesize_2, 0, 0);
		freeHandLabel.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.freehand_1, 0, 0);
		if (brushSeekBar.isShown())
			brushSeekBar.setVisibility(View.GONE);
		else
			brushSeekBar.setVisibility(View.VISIBLE);
		blurSeekBar.setVisibility(View.GONE);
		helpLabel.setVisibility(View.GONE);
		blurView.setCircleMode(true);
	}

	/**
	 * Each call starts a separate new BlurTask for the given bitmap.
	 */
	void applyBlur(Bitmap bitmap) {
		new BlurTask(this).execute(bitmap);
	}
}
