/*
 * Computes shape geometry for word-processing layout and finds shapes and their drawing containers
 * from story elements. getBounds reads rectangular bounds directly and resolves child bounds
 * against the enclosing group, recursing upward. getAutoShapeNetDimension unions the transformed
 * fill path with the stroked outline so the size includes the line. needBoundsRotation2Top sums
 * rotation up the container chain, while rotateBounds and rotateMargin adjust a rectangle or
 * insets for rotation and flips. getShape and getDrawingContainer both pick container 1 for header
 * or footer stories and 0 otherwise.
 */
package com.tf.write.drawing;

import com.tf.drawing.AutoShape;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapePath;
import com.tf.drawing.util.TransformUtil;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.RunPropertiesResolver;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * The utility functions related to shape for word document.
 */
public final class DrawingUtilities {

    /**
     * we will get the Bounds from the Anchor Information for the various types of shape.
     * 
     * @param shape shape object
     * @return bounds of shape
     */
    public static Rectangle getBounds(IShape shape) {
        IClientBounds clientBounds = shape.getBounds();
        Rectangle bounds = null;
        if (clientBounds instanceof RectangularBounds) {
            bounds = ((RectangularBounds) shape.getBounds()).toRectangle();
            // The result is wrapped in a new Rectangle, so changes by the caller do not reach the
            // object toRectangle returned.
            bounds = new Rectangle(bounds);
        } else if (clientBounds instanceof ChildBounds) {
            // A child-bounded shape's container must be a GroupShape or this cast fails; the
            // group's own bounds come from a recursive call, which reaches rectangular bounds at
            // the top.
            GroupShape parentGroup = (GroupShape) shape.getContainer();
            Rectangle groupBounds = getBounds(parentGroup);
            bounds = ((ChildBounds) shape.getBounds()).toRectangle(groupBounds);
        } else {
            // Any other bounds type only prints a stack trace and leaves bounds null, so callers
            // receive null.
            new Exception("Shape Bounds Class type is incorrect!!!").printStackTrace();
        }
        return bounds;
    }

    /**
     * Get dimension of autoshape that includes all shape.
     * 
     * @param autoShape
     * @return dimension
     */
    public static Dimension getAutoShapeNetDimension(IShape autoShape) {
        // Shapes that are not AutoShape, and shape type 202, keep their anchor size; these still
        // require RectangularBounds for the casts.
        if (!(autoShape instanceof AutoShape) || autoShape.getShapeType() == 202) {
            // Asis.
            int w = ((RectangularBounds) autoShape.getBounds()).getWidth();
            int h = ((RectangularBounds) autoShape.getBounds()).getHeight();
            return new Dimension(w, h);
        }
        
        ShapePath sp = ((AutoShape) autoShape).getPath();
        if (sp == null) {
            sp = ShapePath.RECTANGLE_PATH;
        }

        // A rectangle at the origin with the anchor size makes the transform pivot on the shape's
        // own center.
        Rectangle r = new Rectangle(0, 0,
                ((RectangularBounds) autoShape.getBounds()).getWidth(),
                ((RectangularBounds) autoShape.getBounds()).getHeight());

        // transform point
        AffineTransform at = TransformUtil.getTransform(autoShape, r.getCenterX(), r.getCenterY());

        // dest starts empty, and an empty rectangle contains nothing, so the first path's bounds
        // replace it through setFrame; add would instead stretch the frame to include its corner
        // at (0,0).
        Rectangle2D dest = new Rectangle2D.Double();
        GeneralPath path = sp.createFillPath(autoShape, r);
        if (path != null) {
            path.transform(at);
            Rectangle2D bounds2D = path.getBounds2D();
            if (!dest.contains(bounds2D)) {
                if (dest.isEmpty()) {
                    dest.setFrame(bounds2D);
                } else {
                    dest.add(bounds2D);
                }
            }
        }

        // A zero line width is treated as 0.25 so the outline still counts; the width is scaled by
        // 20 before stroking, so 0.25 gives a stroke 5 units wide.
        float strokeWeight = (float) autoShape.getLineFormat().getWidth();
        if (strokeWeight == 0) {
            strokeWeight = 0.25f;
        }
        path = sp.createStrokePath(autoShape, r);
        if (path != null) {
            path.transform(at);
            Shape shape = new BasicStroke(strokeWeight * 20).createStrokedShape(path);
            Rectangle2D bounds2D = shape.getBounds2D();
            if (!dest.contains(bounds2D)) {
                if (dest.isEmpty()) {
                    dest.setFrame(bounds2D);
                } else {
                    dest.add(bounds2D);
                }
            }
        }
        // The int casts truncate, so a width of 100.9 becomes 100.
        return new Dimension((int) dest.getWidth(), (int) dest.getHeight());
    }

    /**
     * Get the rotation and check if needing interchange width and height.
     * 
     * @param shape shape
     * @return true if need, false if not
     */
    public static boolean needBoundsRotation2Top(IShape shape) {
        // Rotation accumulates from the shape through each container while isChild holds, e.g. 30
        // on the shape plus 60 on its group gives 90 for TransformUtil to test.
        double degree = shape.getRotation();
        IShape parent = shape;
        while (parent.isChild()) {
            parent = (IShape) parent.getContainer();
            degree += parent.getRotation();
        }
        return TransformUtil.needBoundsRotation(degree);
    }

    /**
     * Rotates the rectangle a quarter turn about its center and stores the enclosing integer
     * bounds in place, so 100x40 at the origin becomes about 40x100 around the same center
     * (50,20).
     */
    public static final void rotateBounds(Rectangle bounds) {
        AffineTransform at = AffineTransform.getRotateInstance(Math.PI / 2,
                bounds.getCenterX(), bounds.getCenterY());
        GeneralPath path = new GeneralPath(bounds);
        path.transform(at);
        bounds.setBounds(path.getBounds());
    }

    public static final Insets rotateMargin(IShape shape, int top, int bottom, int right, int left) {
        Insets tmpInsets;
        // Insets takes top, left, bottom, right, so this starts as top=right, left=top,
        // bottom=left, right=bottom; below 45 degrees, at 315 and above, and at exactly 360, no
        // branch changes that mapping.
        Insets margin = new Insets(right, top, left, bottom);
        double rotation = shape.getRotation();
        while (rotation < 0.0) {
            // Adding 360 brings negative angles into range, e.g. -90 becomes 270.
            rotation += 360; // not -=
        }
        while (rotation > 360.0) {
            rotation -= 360;
        }
        if (rotation >= 0.0 && rotation < 45.0) {
            // Asis
        } else if (rotation >= 45.0 && rotation < 135.0) { // 90
            // tmpInsets aliases margin, so these writes change the returned Insets; near 90
            // degrees each side takes the parameter of its own name.
            tmpInsets = margin;
            tmpInsets.left = left;
            tmpInsets.top = top;
            tmpInsets.right = right;
            tmpInsets.bottom = bottom;
        } else if (rotation >= 135.0 && rotation < 225.0) { // 180
            tmpInsets = margin;
            tmpInsets.left = bottom;
            tmpInsets.top = left;
            tmpInsets.right = top;
            tmpInsets.bottom = right;
        } else if (rotation >= 225.0 && rotation < 315.0) { // 270
            tmpInsets = margin;
            tmpInsets.left = right;
            tmpInsets.top = bottom;
            tmpInsets.right = left;
            tmpInsets.bottom = top;
        }
        // Flips are applied after the rotation mapping, swapping the already rotated sides.
        if (shape.isFlipH()) {
            int tmp = margin.left;
            margin.left = margin.right;
            margin.right = tmp;
        }
        if (shape.isFlipV()) {
            int tmp = margin.top;
            margin.top = margin.bottom;
            margin.bottom = tmp;
        }
        return margin;
    }
    
    public static IShape getShape(Story.Element parent) {
        IShape shape = null;
        
        long shapeId = RunPropertiesResolver.getShape(parent);
        // A shape id of -1 is treated as no shape, and null is returned.
        if (shapeId != -1L) {
            int type;
            XML rootTag = parent.story.getContentRootElement().tag;
            // Header and footer stories search drawing container 1 and all other stories container
            // 0, matching getDrawingContainer below.
            if (rootTag == XML.Tag.w_hdr || rootTag == XML.Tag.w_ftr) {
                type = 1;
            } else {
                type = 0;
            }
            
            shape = parent.story.document.getDrawingGroupContainer()
                                         .getDrawingContainer(type)
                                         .findShape(shapeId);
        }
        
        return shape;
    }
    
    public static IDrawingContainer getDrawingContainer(Story.Element parent) {
        int type;
        XML rootTag = parent.story.getContentRootElement().tag;
        if (rootTag == XML.Tag.w_hdr || rootTag == XML.Tag.w_ftr) {
            type = 1;
        } else {
            type = 0;
        }
        
        return parent.story.document.getDrawingGroupContainer()
                                    .getDrawingContainer(type);
    }
}
