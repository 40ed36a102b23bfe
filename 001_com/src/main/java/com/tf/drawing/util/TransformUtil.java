package com.tf.drawing.util;

import com.tf.drawing.IShape;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/**
 * A class contains the affine translate's utilities.
 */
public final class TransformUtil
{
    /**The temporary property for bounds.*/
    public static final IShape.Key MS_BOUNDS = new IShape.Key("TempProperty", "TEMP_BOUNDS");
    
    /**The identity transform.*/
    public final static AffineTransform IDENTITY_TRANSFORM = new AffineTransform();

    /**
     * Determines whether the shape needs the coordinate transform or not.
     * 
     * @param shape     the shape to check
     * @return true when the shape is tranformed, false otherwise.
     */
    public final static boolean isTransformed(IShape shape)
    {
        // Rotation is compared exactly against 0, so a rotation of 360 still counts as
        // transformed.
        return shape.getRotation() != 0 || shape.isFlipH() || shape.isFlipV();
    }

    /**
     * Returns the shape's affine transform at the given position.
     * Note that, this method can't include the group division to the
     * transform.
     * 
     * @param shape      shape to get the affine concatenated transform
     * @param cx         X position of the shape
     * @param cy         Y position of the shape
     * @return shape's affine transform at the given position
     */
    public final static AffineTransform getTransform(IShape shape, double cx, double cy)
    {
        // exchange the context's transform into the shape's coordinates.
        AffineTransform transform = new AffineTransform();
        Point2D rotatePoint = new Point2D.Double(cx, cy);

        // The flip is concatenated first and the rotation after it, so a point is rotated first
        // and then mirrored, both about (cx, cy). With a single flip, swapping the order would
        // reverse the apparent rotation direction.
        if (shape.isFlipH() || shape.isFlipV()) {
            transform.concatenate(getFlipTransform(shape, rotatePoint));
        }

        if (shape.getRotation() != 0) {
            transform.concatenate(shape.getRotation() == 0.0 ? new AffineTransform()
                    : AffineTransform.getRotateInstance(Math.toRadians(shape.getRotation()), rotatePoint.getX(), rotatePoint.getY()));
        }

        return transform;
    }

    /**
     * Returns the filpped transform.
     * @param shape  shape to get the filp transform
     * @param cx     X position of the shape
     * @param cy     Y position of the shape
     * @return fliped transform of the shape
     */
    public final static AffineTransform getFlipTransform(IShape shape, double cx, double cy)
    {
        return getFlipTransform(shape, new Point2D.Double(cx, cy));
    }

    /**
     * Returns the filpped transform.
     * @param shape           shape to get the filp transform
     * @param flipPoint       the filp point
     * @return fliped transform of the shape
     */
    private static AffineTransform getFlipTransform(IShape shape, Point2D flipPoint)
    {
        AffineTransform flipTranform = null;
        int flipX = shape.isFlipH() ? -1 : 1;
        int flipY = shape.isFlipV() ? -1 : 1;
        if (shape.isFlipV() || shape.isFlipH()) {
            // Translating, scaling and translating back mirrors about the flip point, so x becomes
            // 2*cx - x. With cx = 10, x = 15 maps to 5.
            flipTranform = AffineTransform.getTranslateInstance(flipPoint.getX(), flipPoint.getY());

            flipTranform.scale(flipX, flipY);
            flipTranform.translate(-flipPoint.getX(), -flipPoint.getY());
        } else {
            flipTranform = new AffineTransform();
        }

        return flipTranform;
    }

    /**
     * Returns the transform of the flipped shape's rotation.
     *
     * @param shape         shape to get the filp rotate transform
     * @param cx            X position of the rotation center
     * @param cy            Y position of the rotation center
     * @return the transform of the flipped shape's rotation
     */
    public final static AffineTransform getFlippedRotateTransform(IShape shape, double cx, double cy)
    {
        double rotation = shape.getRotation();
        // When we flip shape and shape has a rotation, flip a rotation.
        if (rotation != 0 && shape.isFlipH() ^ shape.isFlipV()) {
            rotation = -rotation;
        }

        return rotation == 0 ? new AffineTransform() : AffineTransform.getRotateInstance(Math.toRadians(rotation), cx, cy);
    }
    
    /**
     * Whether a bounds rotation of the shape is needed
     * 
     * @param rotation rotation of the shape
     * @return whether a bounds rotation of the shape is needed
     */
    public final static boolean needBoundsRotation(double rotation)
    {
        double angle = rotation;

        // This normalises the angle into 0..360, with 360 itself kept as 360. Each pass of the
        // loop shifts by only one turn, and NaN skips both loops and returns false.
        while (angle < 0)
            angle += 360;
        while (angle > 360)
            angle -= 360;

        // The ranges are half-open: 90 gives true, 135 gives false and -90 (normalised to 270)
        // gives true. These are the angles nearer a quarter turn, where width and height trade
        // places.
        if ((angle >= 45 && angle < 135) || (angle >= 225 && angle < 315)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rotates 90 degrees only
     * 
     * @param bounds bounds of the shape
     */
    public final static void rotateBounds(Rectangle bounds)
    {
        // Rotating a quarter turn about the centre swaps width and height while keeping the
        // centre. For example, (0,0,40,20) becomes (10,-10,20,40).
        AffineTransform rotationTransLoc = AffineTransform.getRotateInstance(Math.PI / 2, bounds.getCenterX(), bounds.getCenterY());
        GeneralPath gs = new GeneralPath(bounds);

        gs.transform(rotationTransLoc);
        // getBounds encloses the result in whole numbers. The passed rectangle is modified in
        // place.
        bounds.setBounds(gs.getBounds());
    }
}
