/*
 * Builds the export-side line dash choice: getObject returns a new
 * DrawingMLExportCTPresetLineDashProperties that shares this object's context and carries its
 * dashStyle. dashStyle is assigned from within the package and should be set before getObject; a
 * null style passes through unchanged.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineDashProperties;

/**
 * DrawingML EGLineDashProper.Default object implementation
 * 
 */
public final class DrawingMLExportEGLineDashProperties extends
        DrawingMLEGLineDashProperties {
	/**
	 * dash style
	 */
	Integer dashStyle = null;

    /**
     * context
     */
    protected DrawingMLExportContext context = null;

    /**
     * constructor
     * 
     * @param context
     */
    public DrawingMLExportEGLineDashProperties(DrawingMLExportContext context) {
        this.context = context;
    }
    
	/**
	 * {@inheritDoc DrawingMLEGLineDashProperties}
	 */
	@Override
    public final Object getObject() {
        DrawingMLExportCTPresetLineDashProperties ctLineDashProperties =
            new DrawingMLExportCTPresetLineDashProperties(context);
        // The Integer reference is copied at call time, so assigning a new dashStyle afterwards
        // does not change presets already returned.
        ctLineDashProperties.dashStyle = dashStyle;
	    return ctLineDashProperties;
	}
}
