/*
 * One finished stroke: its path and the paint it was drawn with. BlurView and Remover_View keep a
 * list of these to redraw and undo strokes.
 */
package com.prironex.blurphotobackground;

import android.graphics.Paint;
import android.graphics.Path;

public class StrokeRecord {
	private Path path;
	private Paint paint;

	public Path getPath() {
		return path;
	}

	public void setPath(Path path) {
		this.path = path;
	}

	public Paint getPaint() {
		return paint;
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}
}
