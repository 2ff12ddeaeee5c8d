/*
 * Maps gestures reported by the view's GestureDetector onto a TouchImageView. Single taps, double
 * taps and double-tap events go first to the optional doubleTapListener, and unhandled single taps
 * become performClick. Long presses become performLongClick. A fling replaces any running
 * FlingAnimation with a new one. A double tap made while the state is NONE starts a ZoomAnimation
 * that toggles between minScale and maxScale.
 */
package com.prironex.blurphotobackground.imagelist;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureListener extends GestureDetector.SimpleOnGestureListener {

	final TouchImageView view;
	
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (view.doubleTapListener != null) {
            return view.doubleTapListener.onSingleTapConfirmed(e);
        }

        return view.performClick();
    }

    @Override
    public void onLongPress(MotionEvent e) {
        this.view.performLongClick();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    	
        // The earlier fling is cancelled so that two flings do not both translate the same matrix.
        if (view.fling != null) {
        	view.fling.cancelFling();
        }
        
        view.fling = new FlingAnimation(view, (int) velocityX, (int) velocityY);
        view.invokeRunnable(view.fling);
        
        return super.onFling(e1, e2, velocityX, velocityY);
    }
 
    @Override
    public boolean onDoubleTap(MotionEvent e) {
    	
        boolean consumed = false;

        if ( view.doubleTapListener != null) {
        	consumed = view.doubleTapListener.onDoubleTap(e);
        }
        
        // The image zooms only in state NONE, so a double tap during a drag, pinch, fling or
        // running zoom animation only reaches the listener.
        if (view.state == State.NONE) {

            // The exact comparison with minScale means only a fully zoomed-out image goes to
            // maxScale, and any other scale returns to minScale. For example, with min 1 and max
            // 3, a scale of 1 goes to 3 and a scale of 1.5 goes to 1.
            float targetZoom = (view.normalizedScale == view.minScale) ? view.maxScale : view.minScale;
            ZoomAnimation animation = new ZoomAnimation(view, targetZoom, e.getX(), e.getY(), false);
            
            view.invokeRunnable(animation);
            // The tap counts as consumed whenever a zoom starts, whatever the listener returned.
            consumed = true;
        }
        
        return consumed;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return (view.doubleTapListener != null) ? view.doubleTapListener.onDoubleTapEvent(e) : false;
    }
    
    
    GestureListener(TouchImageView view) {
    	this.view = view;
    }
}
