/*
 * Offers crop shape choices for the photo whose URI arrives as intent data. Each button handler
 * records the shape in the shared BitmapUtils.cropShape. It then opens either CropperScreen with
 * the URI (freehand) or CropImage with the resolved file path plus aspect and circle extras. Every
 * handler finishes this activity, so going back skips this screen.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.prironex.blurphotobackground.R;
import com.prironex.blurphotobackground.photocutpasteeditor.crop.CropImage;
import com.prironex.blurphotobackground.photocutpasteeditor.utility.BitmapUtils;

// this Activity lets the user choose the crop shape: circle, freehand,
// one to one, one to two, two to one, oval1to2, oval2to1, free size
public class ShapeTypeScreen extends Activity {

	/**
	 * Set in onCreate from the launching intent, and read by every handler.
	 */
	private Uri imageUri;

	public void circle(View v) {
		// cropShape 3 goes with the circleCrop extra; this choice sends no aspect extras.
		BitmapUtils.cropShape = 3;
		String imagePath = BitmapUtils.getPathFromUri(this, imageUri);

		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", imagePath);
		intent.putExtra("scale", false);
		intent.putExtra("circleCrop", "circleCrop");
		startActivity(intent);
		finish();
	}

	public void freehand(View v) {
		// Freehand is the only choice that passes the URI itself rather than a file path, and the
		// only one that sets cropShape 1.
		BitmapUtils.cropShape = 1;
		Intent in = new Intent(ShapeTypeScreen.this, CropperScreen.class);
		in.setData(imageUri);
		startActivity(in);
		finish();
	}

	public void freesize(View v) {
		BitmapUtils.cropShape = 2;
		String imagePath = BitmapUtils.getPathFromUri(this, imageUri);

		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", imagePath);
		// scale is true only here, and no aspect extras are sent, so the crop box has no fixed
		// ratio.
		intent.putExtra("scale", true);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.screen_shape_type);

		Intent intent = getIntent();

		imageUri = intent.getData();
	}

	public void onetoone(View v) {
		BitmapUtils.cropShape = 2;
		String imagePath = BitmapUtils.getPathFromUri(this, imageUri);

		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", imagePath);
		intent.putExtra("scale", false);
		// Aspect extras are width then height; the one to two and two to one handlers differ from
		// this one only in these values.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		startActivity(intent);
		finish();
	}

	public void onetotwo(View v) {
		BitmapUtils.cropShape = 2;
		String imagePath = BitmapUtils.getPathFromUri(this, imageUri);

		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", imagePath);
		intent.putExtra("scale", false);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 2);
		startActivity(intent);
		finish();
	}

	public void ovel12(View v) {
		BitmapUtils.cropShape = 3;
		String imagePath = BitmapUtils.getPathFromUri(this, imageUri);

		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", imagePath);
		intent.putExtra("circleCrop", "circleCrop");
		// Sends the circle flag with aspect 1 by 2, and unlike the other CropImage choices sends
		// no scale extra.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 2);
		startActivity(intent);
		finish();
	}

	public void ovel21(View v) {
		BitmapUtils.cropShape = 3;
		String imagePath = BitmapUtils.getPathFromUri(this, imageUri);

		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", imagePath);
		// Sends the circle flag with aspect 2 by 1 and no scale extra.
		intent.putExtra("circleCrop", "circleCrop");
		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 1);
		startActivity(intent);
		finish();
	}

	public void twotoone(View v) {
		BitmapUtils.cropShape = 2;
		String imagePath = BitmapUtils.getPathFromUri(this, imageUri);

		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", imagePath);
		intent.putExtra("scale", false);
		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 1);
		startActivity(intent);
		finish();
	}
}
