/*
 * Hosts the folder grid for one media type and passes a picked image path back to its caller.
 * onCreate shows an ad and picks the media type: images, unless the intent carries extras, in
 * which case the gallery_type extra is used. It then adds a FolderGridFragment that receives that
 * type under the "arguments" key. When a RESULT_OK result reaches this activity, its
 * selectedimagepath extra is forwarded and the activity finishes.
 */
package com.prironex.gallerywithfolders;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.prironex.blurphotobackground.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

public class GalleryWithFolders extends FragmentActivity{

	final int requestCode = 102;
	/**
	 * Shows the folder grid for the media type passed in "gallery_type"
	 * (images by default).
	 */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gallery);
        NativeExpressAdView adView = findViewById(R.id.native_adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		String mediaType = "images";
			
        Bundle content;
        if (getIntent().getExtras() != null)
        	mediaType = getIntent().getStringExtra("gallery_type");
        Fragment grid = new FolderGridFragment();
        content = new Bundle();
        content.putString("arguments", mediaType);
        grid.setArguments(content);
        getSupportFragmentManager().beginTransaction().add(R.id.ll_gridHolder, grid).commit();
    }
    


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. Other result codes just reach the superclass, and the
		// activity stays open.
		switch(resultCode) {
		    case Activity.RESULT_OK: 
		        // A fresh intent carries only the path, so other extras from the returning
		        // activity are not passed on.
		        Intent returnIntent = new Intent();
	        	returnIntent.putExtra("selectedimagepath", data.getStringExtra("selectedimagepath"));
		        setResult(Activity.RESULT_OK, returnIntent);
		        finish();
                break;

                
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
    
}
