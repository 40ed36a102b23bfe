package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * Adjust handle List Type.<br>
 * CT_AdjustHandleList:<br>
 * This element specifies the adjust handles for the shape. The adjust handles
 * give the shape the ability to be manipulated in ways other than rotation and
 * resizing while maintaining the original shape/style. <br>
 * See Also:<br>
 * 5.1.2.1.36 adj (Shape Adjust Value)
 */
public final class DrawingMLCTAdjustHandleList extends DrawingMLObject {
    /**
     * Each entry wraps one handle element; the list is empty rather than null when no handles are
     * present.
     */
    public ArrayList<DrawingMLCTAdjustHandleListChoice> _CT_AdjustHandleListChoices = new ArrayList<DrawingMLCTAdjustHandleListChoice>();
}
