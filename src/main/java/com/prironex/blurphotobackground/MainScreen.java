/*
 * Home activity. It shows a blinking label, loads one interstitial ad up front, and links out to
 * store pages. Its photo buttons open PickerScreen in single-select mode and record in pickMode
 * which editor should receive the result. onActivityResult reads back the first returned path and
 * starts BlurScreen (mode 1) or AdvanceBlurScreen (mode 2) with it as the intent data. Back shows
 * the interstitial when one is ready instead of leaving.
 */
package com.prironex.blurphotobackground;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.prironex.blurphotobackground.imagelist.PhotoListScreen;
import com.prironex.blurphotobackground.photocutpasteeditor.SubMainScreen;
import com.prironex.gallery.PickerScreen;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class MainScreen extends Activity {
	
	/**
	 * Request code shared by both picker launches. onActivityResult tells them apart only by
	 * pickMode.
	 */
	private final int pickRequestCode = 1001;
	
	
	/**
	 * Read by scanPendingPhoto, which clears it after opening the editor.
	 */
	String photoPath;
	private TextView moreText;
	/**
	 * 0 = nothing requested, 1 = BlurScreen, 2 = AdvanceBlurScreen.
	 */
	private int pickMode = 0;
	
	private InterstitialAd interstitial;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
        // Must precede setContentView, which the framework requires for window features.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screen_main);
		
		moreText = findViewById(R.id.tvmore);
	    // load the animation
	    Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
	            R.anim.blink);

	    moreText.startAnimation(anim);
	    
	    // Loaded once here. onBackPressed only checks whether it is ready.
	    interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.interstitial_add_id));
		loadAd();

	}
	
	/**
	 * Public with a View parameter so a layout click attribute can bind it. A failure such as no
	 * app to handle the market URI is caught and reported with a toast.
	 */
	public void addOne(View view) {
		try {
        	 startActivity(
        			    new Intent(android.content.Intent.ACTION_VIEW, 
        			                     Uri.parse("market://details?id="+"com.example.photobackgrounderaser")));
   			 }
			 catch(Exception e) {
			      Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
			      e.printStackTrace();
			    }
	}
	
	public void pcpe(View view) {
		try {
        	 startActivity(
        			    new Intent(android.content.Intent.ACTION_VIEW, 
        			                     Uri.parse("market://details?id="+"com.example.photocutpasteeditor")));
   			 }
			 catch(Exception e) {
			      Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
			      e.printStackTrace();
			    }
	}
	public void addTwo(View view) {
		try {
        	 startActivity(
        			    new Intent(android.content.Intent.ACTION_VIEW, 
        			                     Uri.parse("market://details?id="+"com.example.waterfallphotobackground")));
   			 }
			 catch(Exception e) {
			      Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
			      e.printStackTrace();
			    }
	}
	/**
	 * Opens a store search by publisher instead of a single listing. Failures are handled the same
	 * way as the listing links.
	 */
	public void more(View view) {
		
		
		 try {
		    	
			    Intent intent = new Intent("android.intent.action.VIEW",
			                                 Uri.parse("market://search?q=pub:ExampleStudio"));
			    startActivity(intent);
			    
			 }
			 catch(Exception e) {
			      Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
			      e.printStackTrace();
			    }
	}
	public void addFour(View view) {
		try {
        	 startActivity(
        			    new Intent(android.content.Intent.ACTION_VIEW, 
        			                     Uri.parse("market://details?id="+"com.example.steamywindowseffects")));
   			 }
			 catch(Exception e) {
			      Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
			      e.printStackTrace();
			    }
	}
	public void focus(View view) {
		try {
        	 startActivity(
        			    new Intent(android.content.Intent.ACTION_VIEW, 
        			                     Uri.parse("market://details?id="+"com.example.pencilsketchartultimate")));
   			 }
			 catch(Exception e) {
			      Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
			      e.printStackTrace();
			    }
	}
	public void color(View view) {
		try {
        	 startActivity(
        			    new Intent(android.content.Intent.ACTION_VIEW, 
        			                     Uri.parse("market://details?id="+"com.example.photoblenderultimate")));
   			 }
			 catch(Exception e) {
			      Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
			      e.printStackTrace();
			    }
	}
	
	
	
	
	/**
	 * Opens the picker for one photo and marks the result for BlurScreen.
	 */
	public void onAddPhoto(View v)
	{
		pickMode = 1;
		 Intent i = new Intent(this,PickerScreen.class);
         i.putExtra("isMultipleMode", false);
         startActivityForResult(i, pickRequestCode);
		
	}
	
	/**
	 * Opens the same picker as onAddPhoto, differing only in marking the result for
	 * AdvanceBlurScreen.
	 */
	public void onCameraPhoto(View v)
	{
		pickMode = 2;
		Intent i = new Intent(this,PickerScreen.class);
        i.putExtra("isMultipleMode", false);
        startActivityForResult(i, pickRequestCode);
	}
	
	public void onShowPhoto(View v)
	{
		Intent i = new Intent(this,PhotoListScreen.class);
		startActivity(i);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
		// Request code 1 only checks for a pending path.
		case 1:
		{
			scanPendingPhoto();
		}
			break;
			
		case pickRequestCode:
        {
        	// A non-OK result does nothing. On success, the picker's pathlist array must hold at
        	// least one entry, since only index 0 is read.
        	if (resultCode == RESULT_OK) 
            {
    			// get list of selected items
    			String[] urlList = data.getStringArrayExtra("pathlist");
    			
    			// get first
    			Uri uri = Uri.parse(urlList[0]);
    			
    			
    			if(uri != null)
    			{
    				// Any pickMode other than 1 or 2 ignores the pick.
    				if(pickMode == 1){
    					Intent intent = new Intent(this, BlurScreen.class);
    					intent.setData(uri);
    					startActivity(intent);
    				}else if(pickMode == 2 ){
    					Intent intent = new Intent(this, AdvanceBlurScreen.class);
    					intent.setData(uri);
    					startActivity(intent);
    				}
    			}
                
                
            }
        }
        break;
			
		}
		
		// Always forwarded, including for unrecognised request codes.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void scanPendingPhoto() 
	{
		// Clearing the path after opening keeps the same photo from reopening on a later result.
		if (photoPath != null) {
			openEditor();
			photoPath = null;
		}
	}
	
	

	/**
	 * Converts the stored file path to a file URI and opens BlurScreen with it.
	 */
	private void openEditor() {
		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(new File(photoPath));
		scanIntent.setData(uri);
		
		Intent intent = new Intent(this, BlurScreen.class);
		intent.setData(uri);
		startActivity(intent);
		
	}
	
	private void loadAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	    
	}
	
	@Override
	public void onBackPressed() {
    	// While an ad is ready, back shows it and stays on this screen. Back only exits once no ad
    	// is loaded.
    	if(interstitial.isLoaded())
		{
			interstitial.show();
		}
		else
		{
			super.onBackPressed();
		
		}
	}
	
	/**
	 * Opens the cut-paste editor's own start screen.
	 */
	public void oncutpasteeditor(View v){
		Intent i = new Intent(this,SubMainScreen.class);
		startActivity(i);

	}

}
