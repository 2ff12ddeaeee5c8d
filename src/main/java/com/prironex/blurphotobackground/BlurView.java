/*
 * Draws a sharp photo with a second bitmap showing through wherever the user's finger strokes
 * erase it, and can export the result. pinchToZoom picks one of two touch paths. One pans and
 * zooms the view through offsetX, offsetY and zoom, with a ScaleGestureDetector fed every event.
 * The other maps each touch back through that same transform and builds a Path through
 * startStroke, extendStroke and finishStroke. onDraw paints sourceBitmap, then every recorded
 * stroke with a CLEAR paint, then overlayBitmap with DST_OVER so it fills only the cleared or
 * transparent pixels. Both bitmaps are fitted to the size stored by onSizeChanged, so they must be
 * set after layout.
 */
package com.prironex.blurphotobackground;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.prironex.blurphotobackground.photocutpasteeditor.utility.BitmapUtils;

import java.util.ArrayList;

public class BlurView extends View {
	
	
	  /**
	   * The sharp image, drawn first and then punched through by the CLEAR strokes.
	   */
	  private Bitmap sourceBitmap;
	    /**
	     * Drawn last with DST_OVER, so it appears only beneath pixels the strokes cleared or that
	     * were already transparent.
	     */
	    private Bitmap overlayBitmap;

	    /**
	     * strokePaint belongs to the stroke in progress and is replaced on every touch down. For
	     * overlayPaint only the DST_OVER mode matters, since it is used just for drawBitmap.
	     */
	    private Paint strokePaint, overlayPaint;

	    /**
	     * The stroke in progress. It is null after undo until the next touch down creates a new
	     * one.
	     */
	    private Path path;
	    /**
	     * In pan mode touchX/touchY hold the previous pointer position. lastX/lastY hold the last
	     * point accepted into the drawing path.
	     */
	    private float touchX, touchY, lastX, lastY;

	    
	    /**
	     * When true, onDraw skips the pan and zoom transform so the output lines up with view
	     * coordinates.
	     */
	    private boolean saveMode;
	   

	    /**
	     * Finished strokes in drawing order, each with its own Paint. undo pops from the end.
	     */
	    private ArrayList<StrokeRecord> strokes = new ArrayList<StrokeRecord>();

	    /**
	     * Width in pixels for new strokes. It reaches strokePaint only at the next startStroke.
	     */
	    private float brushSize = 20;

	    /**
	     * Centered rectangle computed in setSourceBitmap. Both bitmaps are stretched into it, so the
	     * overlay lines up with the source.
	     */
	    private Rect bounds;

	    private StrokeRecord currentStroke = new StrokeRecord();

	    /**
	     * Chooses the touch mode: true pans and zooms, false draws.
	     */
	    private boolean pinchToZoom;
		

	    public BlurView(Context context) {
	        super(context);
	        init(context);
	    }

	    public BlurView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        init(context);
	    }

	    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
	        super(context, attrs, defStyleAttr);
	        init(context);
	    }

	    /**
	     * Returns the sub-bitmap bounding every non-transparent pixel. It does this by scanning
	     * every pixel with getPixel, so cost grows with the full area. Example: opaque pixels
	     * spanning x 10..50 and y 20..80 give a crop at (10, 20) that is 41 by 61.
	     */
	    private Bitmap cropToContent(Bitmap bitmap) {
	        int left, right, top, bottom;
	        left = right = top = bottom = 0;

	        // Start left/top at the far edge so the first opaque pixel found pulls them inward.
	        left = bitmap.getWidth();
	        top = bitmap.getHeight();

	        for (int x = 0; x < bitmap.getWidth(); x++) {
	            for (int y = 0; y < bitmap.getHeight(); y++) {
	                if (bitmap.getPixel(x, y) != Color.TRANSPARENT) {
	                    if (top > y) top = y;
	                    if (bottom < y) bottom = y;
	                    if (left > x) left = x;
	                    if (right < x) right = x;
	                }
	            }
	        }

	        // right and bottom are the last opaque column and row, so both are counted.
	        int width = right - left + 1;
	        int height = bottom - top + 1;

	        // If nothing is opaque, left stays at the width and right at 0, giving a width of
	        // at most 0, so the uncropped bitmap comes back.
	        if (width > 0 && height > 0)
	            bitmap = Bitmap.createBitmap(bitmap, left, top, width, height);

	        return bitmap;
	    }

	    /**
	     * A fresh Paint per stroke lets each recorded stroke keep the brush width it was drawn
	     * with, even after setBrushSize changes it.
	     */
	    private void startStroke(float x, float y) {
	        currentStroke = new StrokeRecord();
	        path = new Path();
	        strokePaint = new Paint();
	        strokePaint.setStyle(Paint.Style.STROKE);
	        strokePaint.setStrokeJoin(Paint.Join.ROUND);
	        strokePaint.setStrokeCap(Paint.Cap.ROUND);
	        strokePaint.setStrokeWidth(brushSize);
	        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	        path.moveTo(x, y);
	        lastX = x;
	        lastY = y;
	    }

	    @SuppressLint("NewApi")
		private void init(Context context) {
	        // A software layer makes the CLEAR strokes erase pixels of this view's own drawing
	        // rather than the window beneath.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	        }
	        strokePaint = new Paint();
	        strokePaint.setStyle(Paint.Style.STROKE);
	        strokePaint.setStrokeJoin(Paint.Join.ROUND);
	        strokePaint.setStrokeCap(Paint.Cap.ROUND);
	        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	        strokePaint.setStrokeWidth(brushSize);
	        
	        overlayPaint = new Paint();
	        overlayPaint.setStyle(Paint.Style.STROKE);
	        overlayPaint.setStrokeJoin(Paint.Join.ROUND);
	        overlayPaint.setStrokeCap(Paint.Cap.ROUND);
	        overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
	        overlayPaint.setStrokeWidth(brushSize);

	        path = new Path();

	        // The listener receives this view and drives zoom while pinchToZoom is on.
	        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
	    }

	    /**
	     * Smooths the stroke by curving toward the midpoint, with the previous point as control.
	     * Example: last (0,0) and new (10,6) add a curve ending at (5,3). A move of 3px on both
	     * axes is ignored, and lastX/lastY stay put until a move reaches 4px.
	     */
	    private void extendStroke(float x, float y) {
	        float dx = Math.abs(x - lastX);
	        float dy = Math.abs(y - lastY);
	        //extends the stroke only if it moved at least 4 px on either axis
	        if (dx >= 4 || dy >= 4) {
	            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
	            lastX = x;
	            lastY = y;
	        }
	    }

	    /**
	     * Closes the stroke at the last accepted point and stores path and paint. path stays set,
	     * so onDraw also draws it again until the next stroke replaces it.
	     */
	    private void finishStroke() {
	        path.lineTo(lastX, lastY);

	        currentStroke.setPath(path);
	        currentStroke.setPaint(strokePaint);

	        strokes.add(currentStroke);
	    }


	    
	    
		
	    /**
	     * Empties the stroke list and resets the live path so the source bitmap shows whole again.
	     */
	    public void clear() {
	        if (path != null)
	            path.reset();

	        if (strokes != null)
	            strokes.clear();

	        invalidate();
	    }

	    public void recycleBitmaps() {
	        BitmapUtils.recycleBitmap(sourceBitmap);
	        BitmapUtils.recycleBitmap(overlayBitmap);
	    }

	    /**
	     * Nulling path stops onDraw from redrawing the live stroke, which is also the last
	     * recorded one. Nothing happens on an empty list.
	     */
	    public void undo() {
	        if (strokes.size() > 0) {
	            strokes.remove(strokes.size() - 1);

	            path = null;
	            invalidate();
	        }
	    }

	    /**
	     * Renders the view through onDraw into a view-sized ARGB bitmap, then crops away
	     * transparent margins. It needs a laid-out view with non-zero size. Calling setSaveMode(true)
	     * first keeps pan and zoom out of the output.
	     */
	    public Bitmap getBlurredPhoto() {
	        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
	        if (!bitmap.isRecycled()) {
	            Canvas canvas = new Canvas(bitmap);
	            draw(canvas);
	            return cropToContent(bitmap);
	        } else return null;
	    }
	    
	    private ScaleGestureDetector scaleDetector;
	    /**
	     * -1 means no pointer is being tracked.
	     */
	    private int activePointerId = -1;
	    /**
	     * Pan in screen pixels, accumulated from drag deltas.
	     */
	    private float offsetX;
	    private float offsetY;
	    private Matrix matrix;

		/**
		 * Scale about the view center. It is read by onDraw and by the touch mapping.
		 */
		float zoom = 1f;
	    @Override
	    protected void onDraw(Canvas canvas) {
	    	
	    	
	    	
	    	// Same drawing order as below, minus the transform.
	    	if(saveMode)
	    	{
	    		
        if (sourceBitmap != null && overlayBitmap != null) {
            if (!sourceBitmap.isRecycled()) {
                canvas.drawBitmap(sourceBitmap, null, bounds, null);
            }

            for (int i = 0; i < strokes.size(); i++) {
                canvas.drawPath(strokes.get(i).getPath(), strokes.get(i).getPaint());
            }

            if (path != null) {
                canvas.drawPath(path, strokePaint);
            }

            if (!overlayBitmap.isRecycled()) {
              
                canvas.drawBitmap(overlayBitmap, null, bounds, overlayPaint);
                
            }

	    }
	        super.onDraw(canvas);
	    	}
	    	else
	    	{
	    		
	    		canvas.save();
	    		// Translate, then scale about the center: point p lands at offset + center +
	    		// zoom·(p − center).
	    		canvas.translate(offsetX, offsetY);	    		
	    	    canvas.scale(zoom, zoom, getWidth()/2, getHeight()/2);
	    		
	    		
	    		
	    		// The order matters: the strokes must clear the source before the overlay is laid
	    		// under with DST_OVER.
	    		if (sourceBitmap != null && overlayBitmap != null) {
	                if (!sourceBitmap.isRecycled()) {
	                    canvas.drawBitmap(sourceBitmap, null, bounds, null);
	                }

	                for (int i = 0; i < strokes.size(); i++) {
	                    canvas.drawPath(strokes.get(i).getPath(), strokes.get(i).getPaint());
	                }

	                if (path != null) {
	                    canvas.drawPath(path, strokePaint);
	                }

	                if (!overlayBitmap.isRecycled()) {

	                    canvas.drawBitmap(overlayBitmap, null, bounds, overlayPaint);


	                }

		    }

		    canvas.restore();
	    		
	    		 super.onDraw(canvas);
	    	}
	    	
	    }

	    @Override
	    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
	        // Kept for setSourceBitmap/setOverlayBitmap, which fit their bitmaps to this size.
	        viewWidth = width;
	        viewHeight = height;
	        super.onSizeChanged(width, height, oldWidth, oldHeight);
	    }

		@Override
	    public boolean onTouchEvent(MotionEvent event) {
	        // These locals shadow the fields. The pan code writes this.touchX/this.touchY
	        // explicitly.
	        float touchX = event.getX();
	        float touchY = event.getY();
	        
	        
	        
	        if(pinchToZoom)
			{
		
        	
       // Every event goes to the scale detector first so pinch state stays current.
       scaleDetector.onTouchEvent(event);
            
            final int action = event.getAction();
           switch (action & MotionEvent.ACTION_MASK) {
	            case MotionEvent.ACTION_DOWN:{
	            	
	                final float x = event.getX();
	                final float y = event.getY();
	                // Remember where we started
	                this.touchX = x;
	                this.touchY = y;
	                activePointerId = event.getPointerId(0);
	                break;
	            }
	            case MotionEvent.ACTION_MOVE:{
	                // Follows the tracked pointer by id, since indices shift when fingers lift.
	                final int pointerIndex = event.findPointerIndex(activePointerId);
	                final float x = event.getX(pointerIndex);
	                final float y = event.getY(pointerIndex);
 
	                    // Calculate the distance moved
 
	                    if(!scaleDetector.isInProgress())
	                    {
	                    final float dx = x - this.touchX;
	                    final float dy = y - this.touchY;
 
	                    offsetX += dx;
	                    offsetY += dy;
 
	                    invalidate();
	                    }
 
	                    // Remember this touch position for the next move event
	                    this.touchX = x;
	                    this.touchY = y;
 
	                break;
	            }
 
	            case MotionEvent.ACTION_UP:{
	            	
	            	 activePointerId = -1;
	                 break;
	            }
 
	            case MotionEvent.ACTION_CANCEL:{
	            	
	            	 activePointerId = -1;
	                 break;
	            }
 
	            case MotionEvent.ACTION_POINTER_UP: {
	                // Index of the lifted finger, taken from the action bits.
	                final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
	                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	                final int pointerId = event.getPointerId(pointerIndex);
	                // Handing tracking to the other finger, and resetting the reference point,
	                // keeps the pan from leaping to it.
	                if (pointerId == activePointerId) {
	                    // This was our active pointer going up. Choose a new
	                    // active pointer and adjust accordingly.
	                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
	                    this.touchX = event.getX(newPointerIndex);
	                    this.touchY = event.getY(newPointerIndex);
	                    activePointerId = event.getPointerId(newPointerIndex);
	                }
	                break;
	            }
	        }
           
			}
	        else
	        {
	        	// Map the touch point back through the current zoom and pan
	        	matrix = new Matrix();
	    		
	    		 // Builds the same transform as onDraw's pan-and-zoom branch so it can be
	    		 // inverted.
	    		 matrix.postScale(zoom, zoom, getWidth()/2, getHeight()/2);
	    		 // Translate the matrix by the current pan offset
	    		 matrix.postTranslate(offsetX, offsetY);
	    		 
	    		 // init values from matrix
	    		 float[] values = new float[9];
	    		 matrix.getValues(values);
	    		 
	    		 // values[0]/[4] are the scales and values[2]/[5] the translations. The negated
	    		 // translation is used to undo the shift.
	    		 float transX = values[2] * -1;
	    		 float transY = values[5] * -1;
	    		 float scaleW = values[0];
	    		 float scaleH = values[4];
	    		 
	    	
	    		 
	    		 float eventX = event.getX();
	    		 float eventY = event.getY();
	    		 
	    		 // Example: width 1000, zoom 2, no pan gives translation −500. A tap at 600 maps
	    		 // to (600+500)/2 = 550, which onDraw places back at 500+2·50 = 600.
	    		 int realX = (int) ((eventX + transX) / scaleW);
	    		 int realY = (int) ((eventY + transY) / scaleH);

	    		 touchX= realX;
	    		 touchY= realY;
	        
	        // The raw action is compared without masking, so events for a second finger match no
	        // case and are ignored.
	        switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN:
	                startStroke(touchX, touchY);
	                invalidate();
	                break;
	            case MotionEvent.ACTION_MOVE:
	                extendStroke(touchX, touchY);
	                invalidate();
	                break;
	            case MotionEvent.ACTION_UP:
	                finishStroke();
	                invalidate();
	                break;
	        }
	       
	        	
	        }
	        // Always claims the event so the whole gesture keeps arriving here.
	        return true;
	    }

	    private int viewWidth, viewHeight;
	    
	    /**
	     * Needs onSizeChanged to have run, since it fits to viewWidth/viewHeight and centers by
	     * getWidth/getHeight.
	     */
	    public void setSourceBitmap(Bitmap bitmap) {
	        this.sourceBitmap = bitmap;
	        this.sourceBitmap = BitmapUtils.scaleBitmap(sourceBitmap, viewWidth, viewHeight);
	        // Integer halves are used. Example: view 1080 wide with a fitted bitmap 801 wide gives
	        // left 540−400 = 140 and right 540+400 = 940.
	        bounds = new Rect(getWidth() / 2 - sourceBitmap.getWidth() / 2, getHeight() / 2 - sourceBitmap.getHeight() / 2,
	                getWidth() / 2 + sourceBitmap.getWidth() / 2, getHeight() / 2 + sourceBitmap.getHeight() / 2);
	    }
	    
	    /**
	     * Fitted to the same view size as the source so it fills the shared bounds. Drawing needs
	     * both bitmaps set.
	     */
	    public void setOverlayBitmap(Bitmap bitmap) {
	        this.overlayBitmap = bitmap;
	        overlayBitmap = BitmapUtils.scaleBitmap(overlayBitmap, viewWidth, viewHeight );
	        
	    }
	    
	   
	 

	    /**
	     * Updates the overlay paint now. The erase paint picks the size up at the next touch down.
	     */
	    public void setBrushSize(int brushSize) {
	        this.brushSize = brushSize;
	        overlayPaint.setStrokeWidth(brushSize);
	    }

	    /**
	     * Changes no drawing until the next invalidate.
	     */
	    public void setSaveMode(boolean saveMode) {
	    	this.saveMode=saveMode;
	    }

	   

	    public void setPinchToZoom(boolean pinchToZoom) {
	        this.pinchToZoom = pinchToZoom;
	        invalidate();
	    }

}
