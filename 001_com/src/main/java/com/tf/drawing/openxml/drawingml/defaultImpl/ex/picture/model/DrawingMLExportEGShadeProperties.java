/*
 * Selects the gradient shade element for a fill during DrawingML export from the fill format's
 * type code. Types 4 and 7 produce a linear shade and types 5 and 6 a path shade; each new object
 * gets this context and the same FillFormat reference, and every other type gives null. fillFormat
 * is assigned from within the package and must be non-null before getObject, since its type is
 * read first.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.FillFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;

/**
 * DrawingML EGShadeProper default object implementation
 * 
 */
public final class DrawingMLExportEGShadeProperties extends DrawingMLEGShadeProperties {
    /**
     * fill format
     */
	FillFormat fillFormat = null;

	/**
	 * context
	 */
	protected DrawingMLExportContext context = null;

    /**
     * constructor
     * 
     * @param context
     */
    public DrawingMLExportEGShadeProperties(DrawingMLExportContext context) {
        this.context = context;
    }
	
    /**
     * {@inheritDoc DrawingMLEGShadeProperties}
     */
    @Override
    public final Object getObject() {
        DrawingMLObject object = null;
        
        switch(fillFormat.getType()) {
            // linear shade
            case 4:
            case 7: {
                DrawingMLExportCTLinearShadeProperties linearShadeProperties =
                    new DrawingMLExportCTLinearShadeProperties(context);
                // The shade object holds the same FillFormat instance rather than a copy, so later
                // changes to the format are visible through it.
                linearShadeProperties.fillFormat = fillFormat;
                
                object = linearShadeProperties;
            }
            break;
            
            // path shade
            case 5: 
            case 6: {
                DrawingMLExportCTPathShadeProperties pathShadeProperties =
                    new DrawingMLExportCTPathShadeProperties(context);
                pathShadeProperties.fillFormat = fillFormat;
                
                object = pathShadeProperties;
            }
            break;
                
            // Any other type code leaves object null, so no shade element is produced.
            default:
                break;
        }
        
        return object;
    }

}
