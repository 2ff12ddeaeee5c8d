/*
 * Declares an empty package-private class that holds no state or behaviour.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

class PlaceholderHolder {
}
