/*
 * start does nothing. At the end of the drawing element, the current sheet's shape list is passed
 * to convertShapesSchemeColorToRGB, so the conversion runs only after every shape in that drawing
 * has been read.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagWsDrAction extends TagAction {
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;
    
    TagWsDrAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
        this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
    }
    
    public final void start(final String uri, final Attributes attributes) throws SAXException {}
    
    public final void end(final String uri) throws SAXException {
        XlsxReadUtil.convertShapesSchemeColorToRGB(this.drawingMLSpreadsheetImporter.sheet.getShapeList());
        TFLog.trace(TFLog.Category.CALC, "breakpoing");
    }
}
