/*
 * Handles an absoluteAnchor element in a drawing part. At the element's start it calls initialize
 * on the owning DrawingMLSpreadsheetImporter's property object, so each anchor begins from a
 * freshly initialized property.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * absoluteAnchor
 * 
 */
final class TagAbsoluteAnchorAction extends TagAction {
    
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

    /**
     * Constructor.
     * 
     * @param drawingMLSpreadsheetImporter
     */
    TagAbsoluteAnchorAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
        this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
    }
    
    @Override
    public final void start(String qname, Attributes attrs)
            throws SAXException {

        drawingMLSpreadsheetImporter.property.initialize();
    }
}
