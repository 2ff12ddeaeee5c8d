/*
 * Pinch-zooms Remover_View by scaling its zoom field and redrawing the view.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.view.ScaleGestureDetector;

class RemoverScaleListener extends
        ScaleGestureDetector.SimpleOnScaleGestureListener {
    final Remover_View view;

    RemoverScaleListener(Remover_View view) {
        this.view = view;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        view.zoom *= detector.getScaleFactor();
        // Clamps zoom to 1.0 to 3.0; for example, zoom 2.5 pinched by a factor of 1.4 gives 3.5,
        // which is cut to 3.0.
        view.zoom = Math.max(1.0f, Math.min(view.zoom, 3.0f));
        view.invalidate();
        return true;
    }
}
