/*
 * Plain holder of four long values, x, y, cx and cy, with no behavior of its own.
 */
package com.tf.cvcalc.filter.xlsx.reader;

final class TransformCoordinate {
    long x;
    long y;

    long cx;
    long cy;
}
