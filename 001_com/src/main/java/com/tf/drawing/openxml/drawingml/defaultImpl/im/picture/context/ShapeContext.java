/*
 * Collects the properties of one shape as nullable fields and turns them into an AutoShape.
 * Callers set the public fields or call setDrawingMLRotation, may call merge to fill gaps from
 * another context, then call getResultShape or applyProperties. A null field means "not given" and
 * leaves the target shape's value as it was. The blip, line, fill and shadow contexts are turned
 * into format objects only when the properties are applied, so later edits to those contexts show
 * up in the next result.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.AdjustHandle;
import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.Formula;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.ShapePath;
import com.tf.drawing.openxml.drawingml.defaultImpl.AdjustValueConverter;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.vml.ArgumentPoint;

import java.awt.Point;

public class ShapeContext {
    /**
     * Besides setting the type, a null or 0 here is the condition for applying coordSpace. In
     * merge, src's value replaces this one whenever src has a value.
     */
    public Integer shapeType = null;
    private Double rotation = null;

    /**
     * Degrees. It is mirrored when exactly one flip is on, then reduced modulo 360 and rounded.
     * When both rotations are set, this one is applied after rotation and so overrides it.
     */
    public Double drawingMLRotation = null;
    public Boolean flipH = null;
    public Boolean flipV = null;
    public IClientBounds bounds = null;
    public Point[] wrapPolygon = null;

    public BlipFormatContext blipFormatContext = null;
    public LineFormatContext lineFormatContext = null;
    public FillFormatContext fillFormatContext = null;
    public ShadowFormatContext shadowFormatContext = null;
    public ShapePath path = null;
    public CoordinateSpace coordSpace = null;
    public Formula[] formulas = null;
    private AdjustHandle[] adjustHandles = null;
    public int[] adjustValues = null;
    public ArgumentPoint[] connectLocations = null;
    public int[] connectAngles = null;
    
    /**
     * Applies the properties to a fresh AutoShape, so any property not set here keeps the
     * AutoShape default.
     */
    public final AutoShape getResultShape() {
        AutoShape as = new AutoShape();
        return applyProperties(as);
    }

    /**
     * 현재까지 설정된 정보를 주어진 AutoShape에 적용하여 최종적으로 만들어진 AutoShape를 제공한다.
     * 설정되지 않은(null) 정보는 적용하지 않는다.
     */
    public AutoShape applyProperties(AutoShape shape) {
        if (shapeType != null) {
            shape.setShapeType(shapeType);
        }
        
        // The flips are applied before the rotation step because that step reads the shape's flip
        // state. When flipH or flipV is null, the shape's existing flag decides the mirroring.
        if (flipH != null) {
            shape.setFlipH(flipH);
        }
        
        if (flipV != null) {
            shape.setFlipV(flipV);
        }
        
        if (rotation != null) {
            shape.setRotation(rotation);
        }
        
        if (drawingMLRotation != null) {
            double angle = drawingMLRotation;
            
            // Flip이 되면 회전각도를 좌우/상하로 뒤집어서 표시해야한다. 
            if (shape.isFlipH() ^ shape.isFlipV()) {
                angle *= -1;
            }
            
            // -값이 들어가는 경우가 있으므로 360의 배수를 추가로 더함.
            angle = ((angle + 360 * 10) % 360);   
            
            // Example: 30 with only flipH on becomes -30, then (-30 + 3600) % 360 = 330, which is
            // stored as the int 330.
            shape.setRotation((int) Math.round(angle));
        }

        if (bounds != null) {
            shape.setBounds(bounds);
        }
        
        if (wrapPolygon != null) {
            shape.setWrapPolygonVertices(wrapPolygon);
        }
        
        if (blipFormatContext != null) {
            // Each call builds a new BlipFormat from the context. An empty one is skipped, so the
            // shape keeps the blip it already had.
            BlipFormat bf = blipFormatContext.getResultBlipFormat();
            if (!bf.isEmpty()) {
                shape.setBlipFormat(bf);
            }
        }
        
        if (lineFormatContext != null) {
            shape.setLineFormat(lineFormatContext.getResultLineFormat());
        }
        
        if (fillFormatContext != null) {
            shape.setFillFormat(fillFormatContext.getResultFillFormat());
        }
        
        if (shadowFormatContext != null) {
            shape.setShadowFormat(shadowFormatContext.getResultShadowFormat());
        }
        
        if (path != null) {
            shape.setPath(path);
        }
        
        // The coordinate space goes only with a custom path, and only when this context's
        // shapeType is null or 0. The test reads the context field, not the shape's type.
        if (coordSpace != null && path != null) {
            if (shapeType == null || shapeType == 0) {
                shape.setCoordinateSpace(coordSpace);
            }
        }
        
        if (formulas != null) {
            shape.setFormulas(formulas);
        }
        
        if (adjustHandles != null) {
            shape.setAdjustHandles(adjustHandles);
        }
        
        // Value i goes to adjust index i, so the array length decides how many adjust values are
        // written.
        if (adjustValues != null) {
            for (int i = 0; i < adjustValues.length; i++) {
                shape.setAdjustValue(i, adjustValues[i]);
            }
        }
        
        // DrawingML's arc lies on the ellipse of its whole box; the binary arc's box is its pie's.
        // DrawingML's circular arrow ends its head at its box; the binary one's head reaches past.
        if (bounds instanceof FloatRectangularBounds && (shape.getShapeType() == 19 || shape.getShapeType() == 99)) {
            shape.setBounds(new FloatRectangularBounds(AdjustValueConverter.arcBox(shape,
                    ((FloatRectangularBounds) bounds).getBounds2D(), false)));
        }

        // This is set on every call, even when there are no connection locations or angles.
        shape.setConnectType(1);
        if (connectLocations != null) {
            shape.setConnectLocation(connectLocations);
        }
        
        if (connectAngles != null) {
            shape.setConnectAngles(connectAngles);
        }
        
        return shape;
    }

    public final void setDrawingMLRotation(double rotation) {
        this.drawingMLRotation = rotation;
    }

    /**
     * Fills only the fields that are still null here, so this context's own values win. The
     * exceptions are shapeType, connectLocations and connectAngles, which take src's value
     * whenever src has one. References are shared, not copied, so later changes to a shared array
     * or sub-context are seen by both contexts.
     */
    public final void merge(ShapeContext src) {
        if (rotation == null && src.rotation != null) {
            rotation = src.rotation;
        }
        
        if (drawingMLRotation == null && src.drawingMLRotation != null) {
            setDrawingMLRotation(src.drawingMLRotation);
        }
        
        if (flipH == null && src.flipH != null) {
            flipH = src.flipH;
        }
        
        if (flipV == null && src.flipV != null) {
            flipV = src.flipV;
        }
        
        if (bounds == null && src.bounds != null) {
            bounds = src.bounds;
        }
        
        if (coordSpace == null && src.coordSpace != null) {
            coordSpace = src.coordSpace;
        }
        
        if (wrapPolygon == null && src.wrapPolygon != null) {
            wrapPolygon = src.wrapPolygon;
        }
        
        if (blipFormatContext == null && src.blipFormatContext != null) {
            blipFormatContext = src.blipFormatContext;
        }
        
        if (lineFormatContext == null && src.lineFormatContext != null) {
            lineFormatContext = src.lineFormatContext;
        }
        
        if (fillFormatContext == null && src.fillFormatContext != null) {
            fillFormatContext = src.fillFormatContext;
        }
        
        if (shadowFormatContext == null && src.shadowFormatContext != null) {
            shadowFormatContext = src.shadowFormatContext;
        }
        
        if (path == null && src.path != null) {
            path = src.path;
        }
        
        if (coordSpace == null && src.coordSpace != null) {
            coordSpace = src.coordSpace;
        }
        
        if (formulas == null && src.formulas != null) {
            formulas = src.formulas;
        }
        
        if (adjustHandles == null && src.adjustHandles != null) {
            adjustHandles = src.adjustHandles;
        }
        
        if (adjustValues == null && src.adjustValues != null) {
            adjustValues = src.adjustValues;
        }
        
        if (src.shapeType != null) {
            shapeType = src.shapeType;
        }
        
        if (src.connectLocations != null) {
            connectLocations = src.connectLocations;
        }
        
        if (src.connectAngles != null) {
            connectAngles = src.connectAngles;
        }
    }
}
