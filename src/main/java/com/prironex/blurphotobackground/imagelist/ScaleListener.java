/*
 * Handles pinch gestures for TouchImageView. onScaleBegin sets the state to ZOOM, which keeps
 * TouchListener from dragging during the pinch. Each scale step zooms around the pinch focus with
 * the stretch flag set and notifies the transform listener. onScaleEnd returns the state to NONE.
 * If the final normalizedScale lies outside minScale to maxScale, a ZoomAnimation eases it to the
 * nearer limit.
 */
package com.prironex.blurphotobackground.imagelist;

import android.view.ScaleGestureDetector;

class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

	final TouchImageView view;

	@Override
	public boolean onScale(ScaleGestureDetector detector) {

        view.zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), true);
        
        if ( view.transformChangedListener != null) {
        	view.transformChangedListener.onTransformChanged();
        }
        
		return true;
	}

	@Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
    	
        view.setState(State.ZOOM);
        
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    	
        super.onScaleEnd(detector);
        
        view.setState(State.NONE);
        
        // Force the scale to be in range
    	boolean animateToZoomBoundary = false;
    	float targetZoom = view.normalizedScale;
        
    	// For example, with limits 1 and 3, a scale of 3.4 animates to 3 and a scale of 0.8
    	// animates to 1. A scale within the limits starts no animation.
    	if ( view.normalizedScale > view.maxScale) {
            targetZoom = view.maxScale;
            animateToZoomBoundary = true;
        } else if ( view.normalizedScale < view.minScale) {
            targetZoom = view.minScale;
            animateToZoomBoundary = true;
        }
    	
        // scale has changed so we need to move the image into place
        if (animateToZoomBoundary) {
        	
            // The focus is the view center, computed with integer division. For example, a
            // 1080x1920 view gives (540, 960).
            ZoomAnimation animation = new ZoomAnimation(view, targetZoom, view.viewWidth / 2, view.viewHeight / 2, true);
            
            view.invokeRunnable(animation);
        }
    }
	
	ScaleListener(TouchImageView view) {
		this.view = view;
	}
}
