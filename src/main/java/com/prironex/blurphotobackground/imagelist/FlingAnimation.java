/*
 * Animates a fling of the image inside a TouchImageView. The constructor sets the view's state to
 * FLING, reads the current translation from the view's shared matrix and starts a CompatScroller.
 * The scroller's bounds let an axis move only where the image is larger than the view. Each run
 * call moves the matrix by the scroller's change since the previous step, calls fixTrans, applies
 * the matrix and reposts itself through invokeRunnable while the scroller still reports progress.
 * cancelFling sets the state back to NONE and force-finishes the scroller.
 */
package com.prironex.blurphotobackground.imagelist;

import android.graphics.Matrix;

class FlingAnimation implements Runnable {

	final TouchImageView view;
    /**
     * Scroller is a little helper class to calculate the fling intermediate steps
     */
	CompatScroller scroller;

	/**
	 * currX and currY hold the scroller position of the previous step, so run can translate the
	 * matrix by the difference alone.
	 */
	int currX;

	int currY;

    FlingAnimation(final TouchImageView view, int velocityX, int velocityY) {

        this.view = view;
    	
    	view.setState(State.FLING);

        scroller = new CompatScroller(view, view.context);
        view.matrix.getValues(view.matrixValues);
        
        int startX = (int)view.matrixValues[Matrix.MTRANS_X];
        int startY = (int)view.matrixValues[Matrix.MTRANS_Y];

        int minX = startX;
        int maxX = startX;
        int minY = startY;
        int maxY = startY;

        // When the image is wider than the view, the translation may range from viewWidth minus
        // imageWidth up to 0. For example, a 1080 px view and a 2000 px image give minX -920 and
        // maxX 0. Otherwise min and max both equal startX, which pins that axis.
        if (view.getImageWidth() > view.viewWidth) {
            minX = view.viewWidth - (int) view.getImageWidth();
            maxX = 0;
        }

        if (view.getImageHeight() > view.viewHeight) {
            minY = view.viewHeight - (int) view.getImageHeight();
            maxY = 0;
        }

        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);

        // Used to tell the delta of the move from the previous position
        currX = startX;
        currY = startY;
    }

    public void cancelFling() {
    	
        if (scroller != null) {
        	
            view.setState(State.NONE);
            scroller.forceFinished(true);
        }
    }

    @Override
    public void run() {

        // The listener is notified on every pass, including the last one that only clears the
        // scroller.
        if (view.transformChangedListener != null) {
            view.transformChangedListener.onTransformChanged();
        }

        // Once finished, the scroller is dropped and the runnable is not reposted, which ends the
        // animation.
        if (scroller.isFinished()) {
        	
            scroller = null;
            
            return;
        }

        if (scroller.computeScrollOffset()) {
        
        	int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            int transX = newX - currX;
            int transY = newY - currY;
            currX = newX;
            currY = newY;

            view.matrix.postTranslate(transX, transY);
            view.fixTrans();
            view.setImageMatrix(view.matrix);
            
            // The runnable is reposted only while computeScrollOffset returns true.
            view.invokeRunnable(this);
        }
    }
}
