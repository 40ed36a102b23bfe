package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTDrawingElementId;

/**
 * Connection Point
 * This element specifies a connection point on a connection shape.
 * See Also:
 * a:off (Offset) a:ext (Shape Extents) pic:nvSpPr (PlaceolderPrCl Shape Non-Visual Properties) pic:spPr (Shape Properties) 
 */
public final class DrawingMLCTConnection                        extends                 DrawingMLObject
{
    /**
     * Id of the connected shape and index of its connection site; both are null when absent.
     */
    public DrawingMLSTDrawingElementId                          id                      =       null;
    public Integer                                                                      idx                     =       null;
}
