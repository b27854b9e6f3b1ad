/*
 * Contract for touch-aware painted images, with a shared 850 by 1100 reference size.
 */
package com.lanlaza.ddsheetlite.util;

public interface TouchablePainted {
    float x_pixels = 850.0f;
    float y_pixels = 1100.0f;

    void touchDown(float x, float y);
    double[] getHxHy();
    int[] getPuntitos();
    BitmapID getBitmapID();
    int[] getPosicInicPunto1();
}
