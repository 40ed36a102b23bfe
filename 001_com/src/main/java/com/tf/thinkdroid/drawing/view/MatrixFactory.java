package com.tf.thinkdroid.drawing.view;

import android.graphics.Matrix;

import com.tf.drawing.IShape;

/**
 * This factory create the matrix for the shape coordinates.
 * 
 *
 */
final class MatrixFactory {
    
    /**
     * Hidden Constructor.
     */
    private MatrixFactory() { }
    
    /**
     * Create the matrix for the shape coordinates.
     * @param shape the shape which has the coordinates of the path
     * @param cw the width we need
     * @param ch the height we need
     * 
     * @return the new matrix
     */
    static Matrix createPathMatrix(IShape shape, float cw, float ch) {

        Matrix ret = new Matrix();
        
        boolean flipH = shape.isFlipH();
        boolean flipV = shape.isFlipV();
        double rot = shape.getRotation();

        // With no flip or rotation the identity matrix is returned.
        if (flipH || flipV || rot != 0) {
            final float hw = cw * 0.5f;
            final float hh = ch * 0.5f;
            final float sx = flipH ? -1f : 1f;
            final float sy = flipV ? -1f : 1f;
            // A single flip mirrors the sense of rotation, so the angle is negated to keep the
            // shape turning the same visual way.
            final float r = (flipH ^ flipV)?-(float) rot : (float) rot;               
            // Flip and rotation are done about the center of the cw by ch box by moving it to the
            // origin and back.
            ret.setTranslate(-hw, -hh);
            ret.postScale(sx, sy);
            ret.postRotate(r);
            ret.postTranslate(hw, hh);
        } 
        return ret;
    }

}
