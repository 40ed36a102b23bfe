/*
 * Converts a ShadowFormat into DrawingML outer shadow values for export. The package-private
 * shadowFormat and shape fields are assigned by the caller after construction. Every getter reads
 * shadowFormat, and getEGColorChoice also passes shape on to the color choice. The offset pair is
 * turned into polar form, with getDist giving its length and getDir its angle, while the scale
 * factors map to sx and sy and to the skew angles kx and ky. Blur radius is returned as null and
 * rotWithShape is always false.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.IShape;
import com.tf.drawing.ShadowFormat;
import com.tf.drawing.color.operations.ColorOperationGenerator;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.ShadowAlignType;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOuterShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

/**
 * CT_OuterShadowEffect
 *
 */
public final class DrawingMLExportCTOuterShadowEffect extends DrawingMLCTOuterShadowEffect {

    /**
     * ShadowFormat
     */
    ShadowFormat shadowFormat = null;
    
    /**
     * IShape
     */
    IShape shape = null;

    protected DrawingMLExportContext context = null;

    /**
     * constructor
     * @param context
     */
    public DrawingMLExportCTOuterShadowEffect(DrawingMLExportContext context){
        this.context = context;
    }  
    
    @Override
    public final DrawingMLEGColorChoice getEGColorChoice() {

        // The color choice comes from the context's factory, so the factory decides the concrete
        // export class that is returned.
        DrawingMLExportEGColorChoice egColorChoice = context.factory.createEGColorChoice(context);
        
        DrawingMLMSOColor drawingMLColor = null;
        // A color that is already a DrawingMLMSOColor is cloned, so the alpha operation below is
        // not added to the shadow format's own color. Any other color is wrapped in a new
        // DrawingMLMSOColor.
        if(shadowFormat.getColor() instanceof DrawingMLMSOColor) {
            drawingMLColor = ((DrawingMLMSOColor)shadowFormat.getColor()).clone();
        } else {
            drawingMLColor = new DrawingMLMSOColor(shadowFormat.getColor());
        }
       
        // An opacity of exactly 1 adds no operation; any other value, for example 0.5, becomes an
        // alpha-set operation of 0.5 on the copied color.
        if (shadowFormat.getOpacity() != 1) {
            // OpenXML 에서는 alpha 값이 사용되므로, transparency 값을 변경해 준다.
            drawingMLColor.addColorOperation(ColorOperationGenerator.createAlphaSet((float) shadowFormat.getOpacity()));
        }
        
        egColorChoice.setColor(drawingMLColor);
        egColorChoice.setShape(shape);
        
        return egColorChoice;
    }
    @Override
    public final DrawingMLSTPositiveCoordinate getBlurRad() {

        return null;
    }
    
    @Override
    public final DrawingMLSTPositiveCoordinate getDist() {

        // Length of the offset vector, with the squares computed in double; offsets of 3 and 4
        // give sqrt(9 + 16) = 5.
        double distance = Math.sqrt((double) shadowFormat.getOffsetX() * shadowFormat.getOffsetX() + (double) shadowFormat.getOffsetY() * shadowFormat.getOffsetY());

        DrawingMLSTPositiveCoordinate positiveCoordinate = new DrawingMLSTPositiveCoordinate();
        // The cast drops any fraction, so a length of 5.9 is written as 5.
        positiveCoordinate.value = (long)distance;
        return positiveCoordinate;
    }
    
    @Override
    public final DrawingMLSTPositiveFixedAngle getDir() {
        // atan2 takes y first and returns radians in (-pi, pi], which are converted here to
        // degrees.
        double degree = Math.atan2(shadowFormat.getOffsetY(), shadowFormat.getOffsetX()) * (180 / Math.PI);
        // Moves the angle into [0, 360): offsets x 0 and y -10 give -90 degrees, and (-90 + 360) %
        // 360 = 270, while a positive angle such as 45 comes back unchanged.
        degree = (degree + 360) % 360;

        DrawingMLSTPositiveFixedAngle pfAngle = new DrawingMLSTPositiveFixedAngle();
        pfAngle.setDegree(degree);
        return pfAngle;
    }
    
    @Override
    public final DrawingMLSTPercentage getSx() {
        DrawingMLSTPercentage percentage = new DrawingMLSTPercentage();
        percentage.setFloatValue((float) shadowFormat.getScaleXToX());
        return percentage;
    }
    
    @Override
    public final DrawingMLSTPercentage getSy() {
        DrawingMLSTPercentage percentage = new DrawingMLSTPercentage();
        percentage.setFloatValue((float) shadowFormat.getScaleYToY());
        return percentage;
        
    }
    
    @Override
    public final DrawingMLSTFixedAngle getKx() {
        DrawingMLSTFixedAngle fixedAngle = new DrawingMLSTFixedAngle();
        // Treats the y-to-x scale factor as the tangent of the skew angle; a factor of 1 gives
        // atan(1) = 45 degrees, and a factor of 0 gives 0.
        fixedAngle.setDegree(Math.atan(shadowFormat.getScaleYToX()) * 180 / Math.PI);
        return fixedAngle;
        
    }
    
    @Override
    public final DrawingMLSTFixedAngle getKy() {
        DrawingMLSTFixedAngle fixedAngle = new DrawingMLSTFixedAngle();
        // Same conversion as getKx, using the x-to-y factor for the other skew axis.
        fixedAngle.setDegree(Math.atan(shadowFormat.getScaleXToY()) * 180 / Math.PI);
        return fixedAngle;
    }
    
    @Override
    public final String getAlgn() {
        // ShadowAlignType classifies the origin factors, and the result is mapped to a DrawingML
        // alignment token; a type other than the nine listed yields null.
        ShadowAlignType align = ShadowAlignType.fromOffsetFactor(shadowFormat.getOriginX(), shadowFormat.getOriginY());
        return align == ShadowAlignType.Left ? "l" 
                : align == ShadowAlignType.Right ? "r" 
                : align == ShadowAlignType.Top ? "t" 
                : align == ShadowAlignType.Botoom ? "b" 
                : align == ShadowAlignType.Center ? "ctr"
                : align == ShadowAlignType.TopLeft ? "tl" 
                : align == ShadowAlignType.TopRight ? "tr" 
                : align == ShadowAlignType.BottomLeft ? "bl" 
                : align == ShadowAlignType.BottomRight ? "br" 
                : null;
    }
    
    @Override
    public final Boolean getRotWithShape() {
        return false;
    }
}
