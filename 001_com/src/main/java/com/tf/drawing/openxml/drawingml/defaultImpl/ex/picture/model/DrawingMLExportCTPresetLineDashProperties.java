/*
 * Maps a stored dash-style index to the DrawingML preset dash name written on export. getVal reads
 * the index on each call, so the result follows the latest assignment.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetLineDashProperties;

/**
 * @see DrawingMLCTPresetLineDashProperties
 */
public final class DrawingMLExportCTPresetLineDashProperties extends DrawingMLCTPresetLineDashProperties {
    
    /** 선의 대시 스타일 인덱스 */
    Integer dashStyle = null;
    
    protected DrawingMLExportContext context = null;
    
    /**
     * @param context the context to set
     */
    public DrawingMLExportCTPresetLineDashProperties(DrawingMLExportContext context) {
        this.context = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getVal() {
        String value = null;
        // The switch unboxes dashStyle, so it must be set before getVal runs. Indexes 0 to 10 map
        // in order to the names below: for example, 3 gives sysDashDot and 7 gives lgDash. Any
        // other index matches no case, and getVal returns null.
        switch(dashStyle) {
        case 0:
            value = "solid";
            break;
        case 1:
            value = "sysDash";
            break;
        case 2:
            value = "sysDot";
            break;
        case 3:
            value = "sysDashDot";
            break;
        case 4:
            value = "sysDashDotDot";
            break;
        case 5:
            value = "dot";
            break;
        case 6:
            value = "dash";
            break;
        case 7:
            value = "lgDash";
            break;
        case 8:
            value = "dashDot";
            break;
        case 9:
            value = "lgDashDot";
            break;
        case 10:
            value = "lgDashDotDot";
            break;
        }
        return value;
    }
}
