/*
 * Supplies DrawingML pattern fill properties for export from values the caller sets. The
 * foreground color, background color and target shape are public fields, and the pattern index is
 * given through setPatternIndex. Each color is wrapped in DrawingMLExportCTColor together with the
 * shape, and the preset name is resolved through the context's blip manager.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.PresetPatternType;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPatternFillProperties;

/**
 * CT_PatternFillProperties
 *
 */
public final class DrawingMLExportCTPatternFillProperties extends DrawingMLCTPatternFillProperties {

    /**
     * target shape
     */
    public IShape shape = null;
    
    /**
     * Stays null until setPatternIndex runs.
     */
    private Integer patternIndex = null;
    public MSOColor fgPattClr = null;
    public MSOColor bgPattClr = null;
    
    protected DrawingMLExportContext context = null;
    
    /**
     * 
     * @param patternIndex
     */
    public final void setPatternIndex(int patternIndex) {
        this.patternIndex = patternIndex;
    }
    
    /**
     * CT_Color 클래스의 get/set 메소드를 이용하여 속성값을 구성한다. 
     * <a:fgClr>
     *  <a:srgbClr val="FFFF00"/>
     * </a:fgClr>
     * @return the fgClr
     */
    @Override
    public final DrawingMLCTColor getFgClr() {
        // A new color wrapper is made on each call, pairing the foreground color with the shape;
        // if fgPattClr was never set, the wrapper carries null.
        DrawingMLExportCTColor ctColor = new DrawingMLExportCTColor(context);
        ctColor.color = fgPattClr;
        ctColor.shape = shape;
        return ctColor;
    }
    
    /**
     * CT_Color 클래스의 get/set 메소드를 이용하여 속성값을 구성한다.
     * <a:bgClr>
     *  <a:srgbClr val="002060"/>
     * </a:bgClr>
     * 
     * @return the bgClr
     */
    @Override
    public final DrawingMLCTColor getBgClr() { 
        DrawingMLExportCTColor ctColor = new DrawingMLExportCTColor(context);
        ctColor.color = bgPattClr;
        ctColor.shape = shape;
        return ctColor;
    } 
    
    
    /**
     * @return the prst
     */
    @Override
    public final String getPrst() {
            // The stored index is treated as an image index, mapped to a pattern index by the blip
            // manager, narrowed to a byte and looked up in PresetPatternType to get the preset
            // name.
            return PresetPatternType.getPatternTypeFromId( (byte)context.blipManager.getPatternIndexFromImageIndex( this.patternIndex ));
    }

    public DrawingMLExportCTPatternFillProperties(DrawingMLExportContext context) {
        this.context = context;
    }
}
