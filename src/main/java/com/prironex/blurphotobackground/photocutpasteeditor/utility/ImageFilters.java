package com.prironex.blurphotobackground.photocutpasteeditor.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * The effects FilterScreen offers. Each returns a new bitmap and leaves the source as it is; the
 * colour effects keep every pixel's alpha, so a cut-out keeps its shape.
 */
public class ImageFilters {

	/** Colour of the glow applyHighlightEffect puts round the picture. */
	private static final int HIGHLIGHT_COLOR = 0xffffffff;
	/** Width of that glow, in pixels. */
	private static final int HIGHLIGHT_MARGIN = 12;

	/** Raises one channel (1 red, 2 green, 3 blue) by the given percent. */
	public Bitmap applyBoostEffect(Bitmap src, int type, float percent) {
		double[] scale = { 1, 1, 1 };
		scale[type - 1] += percent / 100f;
		return mapChannels(src, scale, new double[3]);
	}

	/** Adds the value to every channel. */
	public Bitmap applyBrightnessEffect(Bitmap src, int value) {
		return mapChannels(src, new double[] { 1, 1, 1 }, new double[] { value, value, value });
	}

	/** Keeps each channel in the share given for it, 0 (none) to 255 (all). */
	public Bitmap applyColorFilterEffect(Bitmap src, int red, int green, int blue) {
		return mapChannels(src, new double[] { red / 255d, green / 255d, blue / 255d }, new double[3]);
	}

	/** Rounds every channel down to a multiple of step, leaving 256 / step levels. */
	public Bitmap applyDecreaseColorDepthEffect(Bitmap src, int step) {
		int[][] table = new int[3][256];
		for (int v = 0; v < 256; v++) {
			table[0][v] = table[1][v] = table[2][v] = v / step * step;
		}
		return mapChannels(src, table);
	}

	/** Spreads the channels away from the middle grey; value 0 leaves them, 100 quadruples the spread. */
	public Bitmap applyContrastEffect(Bitmap src, double value) {
		double contrast = Math.pow((100 + value) / 100, 2);
		double offset = 127.5 * (1 - contrast);
		return mapChannels(src, new double[] { contrast, contrast, contrast }, new double[] { offset, offset, offset });
	}

	/** Relief lit from the top left; a flat area keeps its colour. */
	public Bitmap applyEmbossEffect(Bitmap src) {
		return convolve(src, new int[] { -1, -1, 0, -1, 1, 1, 0, 1, 1 }, 1, 0);
	}

	/** Relief cut into a grey surface: a flat area turns mid grey, edges lighter or darker. */
	public Bitmap applyEngraveEffect(Bitmap src) {
		return convolve(src, new int[] { -2, 0, 0, 0, 0, 0, 0, 0, 2 }, 1, 128);
	}

	/** Sets every channel to the pixel's luminance. */
	public Bitmap applyGreyscaleEffect(Bitmap src) {
		return applySepiaToningEffect(src, 0, 0, 0, 0);
	}

	/** Gamma correction per channel: over 1 brightens, under 1 darkens. */
	public Bitmap applyGammaEffect(Bitmap src, double red, double green, double blue) {
		double[] gamma = { red, green, blue };
		int[][] table = new int[3][256];
		for (int c = 0; c < 3; c++) {
			for (int v = 0; v < 256; v++) {
				table[c][v] = clamp(255 * Math.pow(v / 255d, 1 / gamma[c]));
			}
		}
		return mapChannels(src, table);
	}

	/** Turns every channel c into 255 - c. */
	public Bitmap applyInvertEffect(Bitmap src) {
		return mapChannels(src, new double[] { -1, -1, -1 }, new double[] { 255, 255, 255 });
	}

	/** The picture on a soft glow that follows its shape, on a margin added round it. */
	public Bitmap applyHighlightEffect(Bitmap src) {
		int m = HIGHLIGHT_MARGIN;
		Bitmap glow = Bitmap.createBitmap(src.getWidth() + 2 * m, src.getHeight() + 2 * m, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColor(HIGHLIGHT_COLOR);
		new Canvas(glow).drawBitmap(src.extractAlpha(), m, m, paint);
		Bitmap result = BitmapUtils.blurBitmap(glow, m / 3);
		new Canvas(result).drawBitmap(src, m, m, null);
		return result;
	}

	/** Smooths with a 3 x 3 Gaussian kernel. */
	public Bitmap applyGaussianBlurEffect(Bitmap src) {
		return convolve(src, new int[] { 1, 2, 1, 2, 4, 2, 1, 2, 1 }, 16, 0);
	}

	/** Cuts the corners round with the given radius; outside them the picture turns transparent. */
	public Bitmap applyRoundCornerEffect(Bitmap src, float radius) {
		Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(result).drawRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()), radius, radius, paint);
		return result;
	}

	/** Greyscale tinted by adding depth times each channel's factor to the grey. */
	public Bitmap applySepiaToningEffect(Bitmap src, int depth, double red, double green, double blue) {
		int[] pixels = getPixels(src);
		for (int i = 0; i < pixels.length; i++) {
			int grey = luminance(pixels[i]);
			pixels[i] = pixels[i] & 0xff000000 | clamp(grey + depth * red) << 16 | clamp(grey + depth * green) << 8
					| clamp(grey + depth * blue);
		}
		return createBitmap(src, pixels);
	}

	/** Keeps only the bits of each pixel that the shading colour has set. */
	public Bitmap applyShadingFilter(Bitmap src, int shadingColor) {
		int[] pixels = getPixels(src);
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] &= shadingColor | 0xff000000;
		}
		return createBitmap(src, pixels);
	}

	/** Writes the text at (x, y) in the given colour, alpha (0 to 255) and size, underlined or not. */
	public Bitmap applyWaterMarkEffect(Bitmap src, String text, int x, int y, int color, int alpha, int size,
			boolean underline) {
		Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setAlpha(alpha);
		paint.setTextSize(size);
		paint.setUnderlineText(underline);
		new Canvas(result).drawText(text, x, y, paint);
		return result;
	}

	// Each channel c (0 red, 1 green, 2 blue) becomes c * scale + offset, kept within 0..255.
	private Bitmap mapChannels(Bitmap src, double[] scale, double[] offset) {
		int[][] table = new int[3][256];
		for (int c = 0; c < 3; c++) {
			for (int v = 0; v < 256; v++) {
				table[c][v] = clamp(v * scale[c] + offset[c]);
			}
		}
		return mapChannels(src, table);
	}

	// Each channel c (0 red, 1 green, 2 blue) of value v becomes table[c][v].
	private Bitmap mapChannels(Bitmap src, int[][] table) {
		int[] pixels = getPixels(src);
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = pixels[i] & 0xff000000 | table[0][channel(pixels[i], 0)] << 16
					| table[1][channel(pixels[i], 1)] << 8 | table[2][channel(pixels[i], 2)];
		}
		return createBitmap(src, pixels);
	}

	// Each channel becomes the 3 x 3 kernel's weighted sum of its neighbours (edges repeated),
	// divided by divisor, plus offset.
	private Bitmap convolve(Bitmap src, int[] kernel, int divisor, int offset) {
		int w = src.getWidth(), h = src.getHeight();
		int[] pixels = getPixels(src);
		int[] result = new int[pixels.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int[] sum = new int[3];
				for (int k = 0; k < 9; k++) {
					int nx = Math.max(0, Math.min(w - 1, x + k % 3 - 1));
					int ny = Math.max(0, Math.min(h - 1, y + k / 3 - 1));
					for (int c = 0; c < 3; c++) {
						sum[c] += kernel[k] * channel(pixels[ny * w + nx], c);
					}
				}
				result[y * w + x] = pixels[y * w + x] & 0xff000000 | clamp(sum[0] / (double) divisor + offset) << 16
						| clamp(sum[1] / (double) divisor + offset) << 8 | clamp(sum[2] / (double) divisor + offset);
			}
		}
		return createBitmap(src, result);
	}

	private static int[] getPixels(Bitmap src) {
		int[] pixels = new int[src.getWidth() * src.getHeight()];
		src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		return pixels;
	}

	private static Bitmap createBitmap(Bitmap src, int[] pixels) {
		return Bitmap.createBitmap(pixels, src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
	}

	private static int channel(int color, int c) {
		return color >> 16 - 8 * c & 0xff;
	}

	private static int luminance(int color) {
		return clamp(0.299 * channel(color, 0) + 0.587 * channel(color, 1) + 0.114 * channel(color, 2));
	}

	private static int clamp(double value) {
		return (int) Math.max(0, Math.min(255, Math.round(value)));
	}
}
