package com.tf.cvchart.view.ctrl.render;

/**
 * class indicates a width and depth of element for x and y.
 */
public final class ElementDimension {
    double elementWidth;
    double elementDepth;
}
