/*
 * Interaction modes that the touch, scale, fling and zoom-animation code set on the view.
 */
package com.prironex.blurphotobackground.imagelist;

enum State {
    NONE, DRAG, ZOOM, FLING, ANIMATE_ZOOM
}
