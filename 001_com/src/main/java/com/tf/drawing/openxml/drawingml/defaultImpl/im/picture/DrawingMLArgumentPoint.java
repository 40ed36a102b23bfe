/*
 * Holds the unresolved x and y arguments of one connection site until CustomShapeGenerator
 * converts them into an ArgumentPoint.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLArgument;

public final class DrawingMLArgumentPoint {

    /**
     * Package-private so CustomShapeGenerator can read them directly.
     */
    DrawingMLArgument x;
    DrawingMLArgument y;

    public DrawingMLArgumentPoint(DrawingMLArgument x, DrawingMLArgument y) {
        super();
        this.x = x;
        this.y = y;
    }

}
