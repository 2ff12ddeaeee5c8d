/*
 * Frame layout that stretches its measured height in proportion to its width and shows a selection
 * foreground when checked.
 */
package com.prironex.gallerywithfolders.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.prironex.blurphotobackground.R;

/**
 * 
 * Custom layout whose height is scaled by the available width
 *
 */

public class GalleryFrameLayout extends FrameLayout {
	private boolean checked = false;

	public GalleryFrameLayout(Context context) {
		super(context);
	}

	public GalleryFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GalleryFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int calculatedWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		// Ratio of the available width to a base width of 159dp
		double scale = calculatedWidth / (getResources().getDisplayMetrics().density * 159.0);
		// The height mode is forced to EXACTLY, whatever mode the parent requested.
		int scaledHeightSpec = MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec.getSize(heightMeasureSpec) * scale), MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, scaledHeightSpec);
	}
	
	public void setChecked(boolean checked){
        this.checked = checked;
        // The selector foreground is set for both true and false; the flag itself only records the
        // value.
        setForeground(getResources().getDrawable(R.drawable.gridview_selector));
    }
}
