/*
 * Main menu that gets a photo from the camera or gallery and routes it to the crop, shape or paste
 * screens. onAddPhoto and onPastePhoto set pendingAction before showing the source chooser dialog,
 * whose listeners start the pick or capture. The outcome returns through onActivityResult: request
 * code 1 opens the capture saved at currentPhotoPath according to pendingAction. Codes 1001 and
 * 1002 carry a picked path list that goes to ShapeTypeScreen or PhotoPasteScreen. The remaining
 * handlers open store pages and show a toast when no activity can take the intent.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.prironex.blurphotobackground.R;
import com.prironex.blurphotobackground.imagelist.PhotoListScreen;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

// this Activity handles the camera and gallery choices.
public class SubMainScreen extends Activity {

	/**
	 * Absolute path of the last file from createImageFile; it is cleared after being opened so a
	 * later result does not reopen it.
	 */
	private String currentPhotoPath;

	/**
	 * Request codes compared in onActivityResult; code 1 is handled separately as the capture
	 * result.
	 */
	final int shapeRequestCode = 1001;
	final int pasteRequestCode = 1002;
	/**
	 * Picks the destination for a captured photo: 1 opens the cropper, 2 the paste screen, and 0
	 * opens nothing. onCameraPhoto leaves whatever an earlier button set.
	 */
	int pendingAction = 0;

	/**
	 * Create an image file in the public pictures directory for a camera
	 * capture.
	 * 
	 * @return the .jpg image file.
	 * @throws IOException
	 */
	final File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		// createTempFile adds a unique part after this prefix, so two captures in the same second
		// still get distinct files.
		String imageFileName = "JPEG_" + timeStamp + "_";
		// Throws IOException if the file cannot be created in the public Pictures directory, and
		// the caller has to handle it.
		File image = File.createTempFile(imageFileName,
		".jpg",
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
		);

		// Remember the path to open the photo after capture
		currentPhotoPath = image.getAbsolutePath();
		return image;
	}

	/**
	 * Handles the result of the camera capture.
	 */
	private void handleCameraResult() {

		// Skips when this activity instance recorded no capture file.
		if (currentPhotoPath != null) {
			scanAndOpen();
			currentPhotoPath = null;
		}

	}

	/**
	 * Opens the captured photo in the screen chosen before the capture.
	 */
	private void scanAndOpen() {
		Intent scanner = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri contentUri = Uri.fromFile(new File(currentPhotoPath));
		scanner.setData(contentUri);
		sendBroadcast(scanner);
		if (contentUri != null) {

			// Any pendingAction other than 1 or 2 opens nothing.
			if (pendingAction == 1) {
				Intent in = new Intent(SubMainScreen.this, CropperScreen.class);
				in.setData(contentUri);
				startActivity(in);
			} else if (pendingAction == 2) {
				Intent in = new Intent(SubMainScreen.this, PhotoPasteScreen.class);
				in.setData(contentUri);
				startActivity(in);
			}
		}

	}

	public void showChooser() {
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_chooser);
		TextView selectGallery = dialog.findViewById(R.id.dialog_gallery);
		TextView selectCamera = dialog.findViewById(R.id.dialog_camera);

		// Both listeners receive this activity and the dialog, so they can start the pick or
		// capture and close the dialog.
		selectGallery.setOnClickListener(new PickImageDialogListener(this, dialog));

		selectCamera.setOnClickListener(new CaptureImageDialogListener(this, dialog));
		dialog.show();
	}

	public void addFour(View v) {

		String appUrl = "market://details?id=com.examplestudio.photocolorsketcher";
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
		// startActivity throws when no app handles the store link; the catch turns that into a
		// toast. The other store handlers below work the same way.
		try {
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
			e.printStackTrace();

		}
	}

	public void addOne(View v) {
		String appUrl = "market://details?id=com.examplestudio.photosketcherfocus";
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
		try {
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
			e.printStackTrace();

		}
	}

	public void addTwo(View v) {
		String appUrl = "market://details?id=com.examplestudio.photosketcher";
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
		try {
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
			e.printStackTrace();

		}
	}

	public void color(View v) {
		String appUrl = "market://details?id=com.examplestudio.photosquareblurbackground";
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
		try {
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
			e.printStackTrace();

		}
	}

	public void focus(View v) {
		String appUrl = "market://details?id=com.examplestudio.colorrecolorsketcher";
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
		try {
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
			e.printStackTrace();

		}
	}
 
	public void more(View v) {
		String devName = "ExampleStudio";
		// A search query listing the publisher's apps rather than a single details page.
		String appUrl = "market://search?q=pub:" + devName;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
		try {
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
			e.printStackTrace();

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// The photo opens only when the capture succeeded and a capture path was recorded.
		case 1:
			if (resultCode == Activity.RESULT_OK)
				handleCameraResult();

			break;

		case shapeRequestCode:
			Uri uri = null;
			if (resultCode == Activity.RESULT_OK) {
				// On RESULT_OK the result must carry a non-empty "pathlist" string array; only its
				// first entry is used, parsed as a Uri.
				String[] paths = data.getStringArrayExtra("pathlist");
				uri = Uri.parse(paths[0]);

				if (uri != null) {
					Intent intent = new Intent(SubMainScreen.this, ShapeTypeScreen.class);
					intent.setData(uri);
					startActivity(intent);
				}
			}

			break;
		case pasteRequestCode:
			if (resultCode == Activity.RESULT_OK) {
				String[] paths = data.getStringArrayExtra("pathlist");
				// uri is the variable declared under the shape case; switch cases share one scope,
				// so it is reused here.
				uri = Uri.parse(paths[0]);

				if (uri != null) {
					Intent intent = new Intent(SubMainScreen.this, PhotoPasteScreen.class);
					intent.setData(uri);
					startActivity(intent);
				}
			}
			break;
		}
		// The superclass receives every result after the switch, whatever the request code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onAddPhoto(View v) {
		pendingAction = 1;
		showChooser();
	}

	public void onCameraPhoto(View v) {
		showChooser();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screen_main_sub);
		AdView adView = findViewById(R.id.adView);
		// Requests the banner ad once each time the activity is created.
		adView.loadAd(new AdRequest.Builder().build());
	}

	public void onPastePhoto(View v) {
		pendingAction = 2;
		showChooser();
	}

	public void onShowPhoto(View v) {
		startActivity(new Intent(SubMainScreen.this, PhotoListScreen.class));
	}
	
	public void pcpe(View v) {
		String appName = "valentinesphotoframes";
		// Builds the package id by appending the name to the publisher prefix.
		String appUrl = "market://details?id=com.examplestudio."+appName;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
		try {
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
			e.printStackTrace();

		}
	}

}
