/*
 * Holds a zoom scale, a focus point and an ImageView scale type together with the TouchImageView
 * they belong to. The constructor only stores the five values.
 */
package com.prironex.blurphotobackground.imagelist;

import android.widget.ImageView;

class ZoomVariables	{

	final TouchImageView view;
	
    public float scale;
    
    public float focusX;
    
    public float focusY; 
    
    public ImageView.ScaleType scaleType;
    
    public ZoomVariables(TouchImageView view, float scale, float focusX, float focusY, ImageView.ScaleType scaleType) {
    	
    	this.view = view;
        this.scale = scale;
        this.focusX = focusX;
        this.focusY = focusY; 
        this.scaleType = scaleType;
    }   
}
