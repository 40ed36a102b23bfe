/*
 * Mutable pair of integer x and y coordinates.
 */
package com.tf.thinkdroid.pdf.pdf;

final class IPoint {
    IPoint(int xA, int yA) {
        x = xA;
        y = yA;
    }
    int x, y;
};
