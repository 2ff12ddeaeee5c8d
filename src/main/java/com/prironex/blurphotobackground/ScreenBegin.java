/*
 * Launch screen that loads a native ad into its layout and routes button taps to other screens.
 * Begin opens MainScreen on top of this screen, rate opens the app's store listing, and like opens
 * a social page. Back starts ScreenTopAdds and closes this screen.
 */
package com.prironex.blurphotobackground;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.prironex.blurphotobackground.topadds.ScreenTopAdds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

public class ScreenBegin extends Activity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screen_begin);

		NativeExpressAdView mAdView = findViewById(R.id.native_adView);

		// The request is built with no extra options and loaded straight into the ad view from the
		// layout.
		AdRequest adRequest = new AdRequest.Builder()
				.build();

		mAdView.loadAd(adRequest);

	}

	public void onRate(View view) {

		try {
			// The market scheme needs an installed store app to handle it; if none can,
			// startActivity throws and the catch below shows a toast instead.
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + getPackageName())));
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG)
					.show();
			e.printStackTrace();
		}
	}

	public void onLike(View view) {
		startActivity(buildFacebookIntent(getPackageManager(), "https://www.facebook.com/samplestudio/"));
	}

	// Opens the page inside the Facebook app when it is installed and enabled, otherwise in the browser.
	public static Intent buildFacebookIntent(PackageManager packageManager, String url) {
		Uri uri = Uri.parse(url);
		try {
			// getApplicationInfo throws NameNotFoundException when the package is absent, so the
			// catch keeps the plain web URI; otherwise the original URL is appended after href= in
			// the app's own scheme.
			if (packageManager.getApplicationInfo("com.facebook.katana", 0).enabled) {
				uri = Uri.parse("fb://facewebmodal/f?href=" + url);
			}
		} catch (PackageManager.NameNotFoundException ignored) {
		}
		return new Intent(Intent.ACTION_VIEW, uri);
	}

	@Override
	public void onBackPressed() {

		startActivity(new Intent(ScreenBegin.this, ScreenTopAdds.class));
		// finish keeps this screen from staying beneath ScreenTopAdds in the back stack.
		finish();

	}

	public void onBegin(View view) {

		// This screen is not finished, so back from MainScreen returns here.
		startActivity(new Intent(ScreenBegin.this,MainScreen.class));



	}
}
