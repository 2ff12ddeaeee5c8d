/*
 * Custom view that draws BitmapUtils.croppedBitmap centered, surrounded by either a feathered glow
 * or a solid border, and can render itself into a trimmed bitmap. The style follows
 * BitmapUtils.cropShape and featherMode. Shape 1 always uses the glow. Shapes 2 and 3 use it in
 * feather mode and otherwise draw a rounded-rectangle or circular border in borderPaint.
 * onSizeChanged must run before onDraw, because it rescales the shared bitmap and computes rect.
 * The setters update color, blur radius, border width and corner radius, and the last three redraw
 * the view.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.prironex.blurphotobackground.photocutpasteeditor.utility.BitmapUtils;

public class Border_Maker_View extends View {
	private int blurRadius = 20;
	Paint paint = new Paint();
	Paint borderPaint = new Paint();
	EmbossMaskFilter emboss;
	BlurMaskFilter blurMaskFilter;
	private Rect rect;
	private boolean featherMode;
	private int size = 20;
	private int corner = 20;

	public Border_Maker_View(Context context) {
		super(context);
		init(context);
	}

	public Border_Maker_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public Border_Maker_View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@SuppressLint("NewApi")
	private void init(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		} // Software layer so the mask filters are drawn
		blurMaskFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.OUTER);
		paint.setMaskFilter(blurMaskFilter);
		paint.setColor(Color.BLACK);
		borderPaint.setColor(Color.BLACK);
		emboss = new EmbossMaskFilter(new float[] { 0, 1, .5f }, .8f, 3, 3);
		// This replaces the blur filter set a few lines above, so paint carries the emboss filter
		// until setblurradius is called with a value above 2.
		paint.setMaskFilter(emboss);
	}

	public void release() {

	}

	public Bitmap getBorderedPhoto() {

		// The view must already be laid out: Bitmap.createBitmap throws when getWidth or getHeight
		// is 0. The whole view, including empty margins, is drawn and then passed to trimBitmap.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		if (bitmap.isRecycled() == false) {
			Canvas canvas = new Canvas(bitmap);
			draw(canvas);
			bitmap = BitmapUtils.trimBitmap(bitmap);
		} else {
			bitmap = null;
		}
		return bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (BitmapUtils.croppedBitmap != null) {
			if (BitmapUtils.cropShape == 1) {
				// A new alpha mask is extracted on every draw. Drawing it twice with the filtered
				// paint layers the halo before the photo is drawn over it.
				Bitmap alphaMask = BitmapUtils.croppedBitmap.extractAlpha();
				canvas.drawBitmap(alphaMask, null, rect, paint);
				canvas.drawBitmap(alphaMask, null, rect, paint);
				canvas.drawBitmap(BitmapUtils.croppedBitmap, null, rect, null);
			} else if (BitmapUtils.cropShape == 2) {
				if (featherMode) {
					Bitmap alphaMask = BitmapUtils.croppedBitmap.extractAlpha();
					canvas.drawBitmap(alphaMask, null, rect, paint);
					canvas.drawBitmap(alphaMask, null, rect, paint);
					canvas.drawBitmap(BitmapUtils.croppedBitmap, null, rect, null);
				} else {
					// The outer rounded rect is filled in the border color. SRC_OUT then draws the
					// inner rect to clear the middle, leaving a ring of width size. DST_ATOP draws
					// the photo into the cleared hole. For example, a rect from x=100 to 400 with
					// size 30 gives an outer rect from 70 to 430.
					RectF outerRect = new RectF(rect.left - size, rect.top - size, rect.right + size, rect.bottom + size);
					RectF innerRect = new RectF(rect);
					borderPaint.setAntiAlias(true);
					canvas.drawARGB(0, 0, 0, 0);
					// The xfermode is reset because the previous frame left DST_ATOP on
					// borderPaint, which would otherwise affect the outer fill.
					borderPaint.setXfermode(null);
					canvas.drawRoundRect(outerRect, corner, corner, borderPaint);
					borderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
					canvas.drawRoundRect(innerRect, corner, corner, borderPaint);
					borderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
					canvas.drawBitmap(BitmapUtils.croppedBitmap, null, rect, borderPaint);
				}
			} else if (BitmapUtils.cropShape == 3) {
				if (featherMode) {
					Bitmap alphaMask = BitmapUtils.croppedBitmap.extractAlpha();
					canvas.drawBitmap(alphaMask, null, rect, paint);
					canvas.drawBitmap(alphaMask, null, rect, paint);
					canvas.drawBitmap(BitmapUtils.croppedBitmap, null, rect, null);
				} else {

					// The circle's radius is half the rect width plus size. For example, a 300 px
					// wide photo with size 30 gives a radius of 180 behind the photo.
					canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 2 + size, borderPaint);
					canvas.drawBitmap(BitmapUtils.croppedBitmap, null, rect, null);

				}

			}
		}
		super.onDraw(canvas);
	}
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The shared croppedBitmap itself is replaced by a copy scaled with a target of half the
		// view's size. rect is then centered on the result's actual size: a 540x400 result in a
		// 1080x1600 view gives rect (270, 600, 810, 1000).
		BitmapUtils.croppedBitmap = BitmapUtils.scaleBitmap(BitmapUtils.croppedBitmap, w / 2, h / 2);
        rect = new Rect( (w / 2) - (BitmapUtils.croppedBitmap.getWidth() / 2), (h / 2) - (BitmapUtils.croppedBitmap.getHeight() / 2), (w / 2) + (BitmapUtils.croppedBitmap.getWidth() / 2), (h / 2) + (BitmapUtils.croppedBitmap.getHeight() / 2) );
        super.onSizeChanged(w, h, oldw, oldh);
    }
	/**
	 * Both paints get the color, so the glow and the solid border match.
	 */
	public void setBorderColor(int color) {
		paint.setColor(color);
		borderPaint.setColor(color);
	}
	public void setFeatherMode(boolean featherMode) {
		this.featherMode = featherMode;
		invalidate();
	}
	/**
	 * Values of 2 or less are stored but neither rebuild the filter nor redraw, so the previous
	 * filter stays in use.
	 */
	public void setblurradius(int blurRadius) {
		this.blurRadius = blurRadius;
		if (this.blurRadius > 2) {
			blurMaskFilter = new BlurMaskFilter(this.blurRadius, BlurMaskFilter.Blur.OUTER);
			paint.setMaskFilter(blurMaskFilter);
			invalidate();
		}
	}
	/**
	 * Border width in pixels; the outer rect and the circle both grow by this amount on each side.
	 */
	public void setborder(int progress) {
		size = progress;
		Log.v("gs", "size is "+progress);
		invalidate();
	}

	public void setbordercorner(int progress) {
		corner = progress;
		invalidate();
	}

}
