/*
 * Maps between a shape's stored rotation and the angle shown by the bounds tracker, folding in
 * horizontal and vertical flips. onRotationChanged undoes getShapeRotation's steps in reverse
 * order, so writing back the angle just read leaves the stored rotation unchanged.
 */
package com.tf.thinkdroid.drawing.edit;

import com.tf.drawing.IShape;
import com.tf.thinkdroid.common.widget.track.ShapeBoundsTracker;

public abstract class ShapeBoundsAdapter implements ShapeBoundsTracker.Adapter<IShape> {

    @Override
    public float getShapeRotation(IShape shape) {
        float shapeRotation = (float) shape.getRotation();

        if (shape.isFlipH()) {
            shapeRotation = -shapeRotation;
        }

        if (shape.isFlipV()) {
            // Example with both flips and rotation 30: flipH gives -30, then flipV gives -(-30 +
            // 180) = -150.
            shapeRotation = -(shapeRotation + 180);
        }

        return shapeRotation;
    }

    @Override
    public boolean isRotatationChangeable(IShape shape) {
        return shape.isRotateOK();
    }

    @Override    
    public void onRotationChanged(IShape shape, float oldAngle, float angle) {
        // Reversing -150 with both flips: flipV gives 150 - 180 = -30, then flipH gives 30, the
        // original rotation.
        if (shape.isFlipV()) {
            angle = -angle - 180;
        }

        if (shape.isFlipH()) {
            angle = -angle;
        }
        
        shape.setRotation(angle);     
    }

}
