package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

/**
 * Stand-in for the photo filter library's Filter, written for this app: a 3x4 colour matrix
 * (rows r, g, b: factors for r, g, b and an offset) applied to every pixel by the native library
 * NativeImageProcessor. A filter with no matrix leaves the image as it is.
 */
public class Filter {

    private final float[] matrix;

    public Filter() {
        this(null);
    }

    public Filter(float[] matrix) {
        this.matrix = matrix;
    }

    /** Applies the filter to the given mutable bitmap and returns it. */
    public Bitmap processFilter(Bitmap bitmap) {
        if (matrix == null) {
            return bitmap;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        applyMatrix(pixels, matrix);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static native void applyMatrix(int[] pixels, float[] matrix);
}
