/*
 * Central touch handler for TouchImageView. Every event is first passed to the scale and gesture
 * detectors. Then, only in state NONE, DRAG or FLING, the event drives single-finger dragging by
 * translating the shared matrix by the finger's movement. In every state the handler then applies
 * the matrix to the view, forwards the event to the optional user touch listener and notifies the
 * transform listener. It returns true for every event, so the view keeps receiving the rest of the
 * gesture.
 */
package com.prironex.blurphotobackground.imagelist;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {

	final TouchImageView view;
    
    /**
     * Last point touched
     */
    private PointF lastTouch;

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The detectors run before the state check below, so a pinch that triggers onScaleBegin
        // has already switched the state to ZOOM, and the event is not also treated as a drag.
        this.view.scaleDetector.onTouchEvent(event);
        this.view.gestureDetector.onTouchEvent(event);

        PointF curr = new PointF(event.getX(), event.getY());

        // Dragging is only handled while no zoom is in progress
        if (this.view.state == State.NONE || this.view.state == State.DRAG || this.view.state == State.FLING) {

            switch (event.getAction()) {
            
            case MotionEvent.ACTION_DOWN:
            
                // Resetting lastTouch on each new press makes the first move measure from the new
                // finger rather than from where the last gesture ended. Cancelling the fling stops
                // it from fighting the finger.
                lastTouch.set(curr);
                
                if (view.fling != null) {
                	view.fling.cancelFling();
                }
                
                view.setState(State.DRAG);
                break;
            
            case MotionEvent.ACTION_MOVE:
            
                if (view.state == State.DRAG) {
            
                    float deltaX = curr.x - lastTouch.x;
                    float deltaY = curr.y - lastTouch.y;
                    
                    // Each axis's raw delta is passed through getFixDragTrans with that axis's
                    // view and image sizes before the matrix is moved, and fixTrans is then called
                    // on the result.
                    float fixTransX = view.getFixDragTrans(deltaX, view.viewWidth, view.getImageWidth());
                    float fixTransY = view.getFixDragTrans(deltaY, view.viewHeight, view.getImageHeight());
                    
                    view.matrix.postTranslate(fixTransX, fixTransY);
                    view.fixTrans();
                    
                    // lastTouch advances after each step, so deltas are incremental. For example,
                    // a finger moving from (100, 200) to (130, 190) gives deltas of 30 and -10.
                    lastTouch.set(curr.x, curr.y);
                }
                break;
            
            case MotionEvent.ACTION_UP:
            
            // This case falls through from ACTION_UP, so lifting the last finger or another finger
            // both end the drag.
            case MotionEvent.ACTION_POINTER_UP:
            
                view.setState(State.NONE);
                
                break;
            }
        }

        view.setImageMatrix(view.matrix);

        // Pass the event on to the user's touch listener
        if (this.view.userTouchListener != null) {
            this.view.userTouchListener.onTouch(v, event);
        }
        
        if (view.transformChangedListener != null) {
            view.transformChangedListener.onTransformChanged();
        }
        
        return true;
    }

    
	TouchListener(TouchImageView view) {
		this.view = view;
		lastTouch = new PointF();
	}
}
