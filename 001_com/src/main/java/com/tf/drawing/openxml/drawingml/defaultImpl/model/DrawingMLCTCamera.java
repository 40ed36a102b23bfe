package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFOVAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

/**
 * 3D Camera
 * This element specifies the camera which is used in the 3D scene.
 * See Also:
 * a:effect (Shape Effect Container) a:effectLst (Effect Container) a:extrusionClr (Shape Extrusion Color) a:sp3d (Apply 3D shape properties) a:sp3d (Apply 3D shape properties) a:bevelB (Specifies a Bevel for the Bottom Face of a Shape) a:bevelT (Specifies a Bevel for the Top Face of a Shape) a:contourClr (Shape Contour) a:contourClr (Shape Contour)
 */
public final class DrawingMLCTCamera extends DrawingMLObject {
    /**
     * Camera rotation, preset name, field of view and zoom; a null field means the noted default
     * applies.
     */
    public DrawingMLCTSphereCoords rot = null;
    public String prst = null;        // _default = "legacyObliqueTopLeft"
    public DrawingMLSTFOVAngle fov = null;        // _default = 0
    public DrawingMLSTPositivePercentage zoom = null;        // _default = 100%
}
