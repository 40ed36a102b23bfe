/*
 * Exports an MSOColor as a DrawingML sRGB color. getVal writes the resolved RGB without alpha, and
 * getEGColorTransforms supplies the alpha separately as a color transform. setColor must be called
 * before getVal, and the shape given to setShape is passed to toRGBColor.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.DrawingMLColorTransformType;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTHexBinary3;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * CTSRgbColor 의 내보내기 구현.
 * 
 */
public class DrawingMLExportCTSRgbColor extends DrawingMLCTSRgbColor{
    
    /* 내보낼 색상 개체 */
    protected MSOColor color = null;
    
    /* 색상을 가지는 Shape 객체 */
    protected IShape shape = null;
    
    /* 현재 ExportContext */
    protected DrawingMLExportContext context = null;

    public DrawingMLExportCTSRgbColor(DrawingMLExportContext context) {
        this.context = context;
    }
    
    /*
     * (non-Javadoc)
     * @see com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSRgbColor#getEGColorTransforms()
     */
    @Override
    public Iterator<DrawingMLEGColorTransform> getEGColorTransforms() {
        // Only a DrawingMLMSOColor can contribute a transform, so for any other color, and for
        // fully opaque ones, the returned iterator is empty.
        List<DrawingMLEGColorTransform> colorTransforms = new ArrayList<DrawingMLEGColorTransform>();
        
        if (color instanceof DrawingMLMSOColor) {
            DrawingMLMSOColor colorToExportColorTransform = (DrawingMLMSOColor) color;
            
            // A result alpha of 255 needs no transform. Any other alpha is divided by 255, so 128
            // gives about 0.502.
            if (colorToExportColorTransform.getResultAlpha() != 255) {
                DrawingMLExportEGColorTransform alpha = new DrawingMLExportEGColorTransform(context);
                alpha.type = DrawingMLColorTransformType.fromString("alpha");
                alpha.parameters= (double)colorToExportColorTransform.getResultAlpha()/255D;
                
                colorTransforms.add(alpha);
                
            }
            
        }
        
        // A fresh list is built on each call, so a caller can exhaust this iterator without
        // affecting later calls.
        return colorTransforms.iterator();
    }

    /*
     * (non-Javadoc)
     * @see com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSRgbColor#getVal()
     */
    @Override
    public final DrawingMLSTHexBinary3 getVal() {
        Color rgbColor = color.toRGBColor(shape);
        
        DrawingMLSTHexBinary3 ret = new DrawingMLSTHexBinary3();
        // The mask keeps the low 24 bits and drops the alpha byte that getRGB packs into the top
        // 8, so opaque red 0xFFFF0000 becomes 0xFF0000.
        ret.setValue(rgbColor.getRGB() & 0xFFFFFF);
        return ret;
    }
        

    
    public final void setShape(IShape shape) {
        this.shape = shape;
    }

    public final void setColor(MSOColor color) {
        this.color = color;
    }
}
