package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

/**
 * Bevel
 * This element specifies the bevel on the shape.
 * See Also:
 * a:effect (Shape Effect Container) a:extrusionClr (Shape Extrusion Color) a:sp3d (Apply 3D shape properties) a:sp3d (Apply 3D shape properties) a:bevelB (Specifies a Bevel for the Bottom Face of a Shape) a:bevelT (Specifies a Bevel for the Top Face of a Shape) a:contourClr (Shape Contour) a:contourClr (Shape Contour)
 */
public final class DrawingMLCTBevel                             extends                 DrawingMLObject
{
    /**
     * Bevel width and height are positive coordinates; prst names the bevel preset, and every
     * field is null when its attribute is absent.
     */
    public DrawingMLSTPositiveCoordinate                                w                               =               null;                
    public DrawingMLSTPositiveCoordinate                                h                               =               null;             // _default = 76200
    public String                                                                               prst                    =               null;               // _default = "circle"
}
