package com.prironex.blurphotobackground.imagelist;

import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Runnable that animates normalizedScale from its value at construction to targetZoom over a fixed
 * 500 ms. It moves the focus point toward the view center at the same time, and it reposts itself
 * each frame until the eased ratio reaches 1.
 */
class ZoomAnimation implements Runnable {

    final TouchImageView view;
    /**
     * Interpolator for the zooming animation.
     */
    private AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

    /**
     * Start time of the zooming animation.
     */
    private long startTime;

    /**
     * Scale at the beginning of the animation.
     */
    private float startZoom;

    /**
     * Scale at the end of the animation.
     */
    private float targetZoom;

    /**
     * Stretch flag passed on to each zoom step.
     */
    private boolean stretch;

    /**
     * Location of the focus (relative position in image) during zoom.
     */
    private float focusX;
    /**
     * Location of the focus (relative position in image) during zoom.
     */
    private float focusY;

    /**
     * Touch coordinates of the focus at the start of the animation.
     */
    private PointF startPoint;
    /**
     * Center of the view, where the focus ends up.
     */
    private PointF endPoint;

    
    ZoomAnimation(TouchImageView view, float targetZoom, float focusX, float focusY, boolean stretch) {
    	
        this.view = view;
        
        // ANIMATE_ZOOM makes TouchListener ignore drags, and GestureListener starts no new
        // double-tap zoom until run() sets NONE again.
        view.setState(State.ANIMATE_ZOOM);
        startTime = System.currentTimeMillis();
        // Captured once. Each frame derives an absolute zoom from it and turns that into a factor
        // relative to the current scale.
        this.startZoom = view.normalizedScale;
        this.targetZoom = targetZoom;
        this.stretch = stretch;
        
        // Translate from the viewable space to the image space at startZoom 
        final PointF imageFocus = view.transformCoordTouchToBitmap(focusX, focusY, false);
        // The focus is kept in bitmap coordinates so it stays pinned to the same image point while
        // the scale changes.
        this.focusX = imageFocus.x;
        this.focusY = imageFocus.y;

        // Where the focus currently lies on screen
        startPoint = view.transformCoordBitmapToTouch(this.focusX, this.focusY);

        // The focus moves to the center of the view
        endPoint = new PointF(view.viewWidth / 2, view.viewHeight / 2);
    }

    /**
     * Moves the image so that the focus lies on the way from its start point to the view center.
     * 
     * @param pct The fraction of the animation completed between 0 and 1
     */
    private void translateImageToCenterFocus(float pct) {

		// Linear path from the start point to the view center. For example, start x 100, end x 540
		// and pct 0.5 give x 320.
		float translateX = startPoint.x + ((endPoint.x - startPoint.x) * pct);
		float translateY = startPoint.y + ((endPoint.y - startPoint.y) * pct);
        
        final PointF transformXY = view.transformCoordBitmapToTouch(focusX, focusY);
        
        float deltaX = translateX - transformXY.x;
        float deltaY = translateY - transformXY.y;

        // postTranslate is relative, so only the gap between the wanted and actual screen position
        // is applied.
        view.matrix.postTranslate(deltaX, deltaY);

    }

    /**
     * Interpolate between the start zoom and the target zoom
     * 
     * @param pct The fraction of the animation completed between 0 and 1
     * @return the scale factor relative to the current scale
     */
    private double interpolateZoom(float pct) {
        
    	// Example: startZoom 1, targetZoom 3 and pct 0.5 give 2. If normalizedScale is already
    	// 1.5, the result is about 1.33, because zoom() multiplies the current scale.
    	double currentZoom = startZoom + pct * (targetZoom - startZoom);
        return currentZoom / view.normalizedScale;
    }

    @Override
    public void run() {

        float elapsedRatio = getElapsedRatio();

        double currentZoom = interpolateZoom(elapsedRatio);

        // Scale relative to the current scale around the focus
        view.zoom(currentZoom, focusX, focusY, stretch);

        // Runs after zoom() because it reads where the focus landed after this frame's scaling.
        translateImageToCenterFocus(elapsedRatio);
        
        // Runs after both the zoom and the translation, so it sees the complete matrix of this
        // frame.
        view.fixScaleTrans();
        
        view.setImageMatrix(view.matrix);

        if (view.transformChangedListener != null) {
            view.transformChangedListener.onTransformChanged();
        }

        // The interpolator maps 1 to 1, so the last frame lands on targetZoom and ends the loop.
        if (elapsedRatio < 1f) {

        	view.invokeRunnable(this);

        } else {
        	
            view.setState(State.NONE);
        }
    }

    /**
     * Return the interpolated fraction of the animation that has elapsed
     * 
     * @return The ratio to apply
     *         The animation duration is fixed
     */
    private float getElapsedRatio() {
    	
        // Elapsed milliseconds over the 500 ms duration. For example, 250 ms gives 0.5, and
        // anything past 500 ms is clamped to 1 below.
        float runningTime = (System.currentTimeMillis() - startTime) / 500f;

        // The ratio runs between 0 and 1
        float ratio = Math.min(1f, runningTime);
        
        // Speeds up from the start and slows down towards the end
        return interpolator.getInterpolation(ratio);
    }
}
