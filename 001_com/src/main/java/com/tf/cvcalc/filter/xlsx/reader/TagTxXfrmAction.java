/*
 * Reads the rot attribute of a text transform and stores it as the font rotation of the
 * spreadsheet importer's current shape.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagTxXfrmAction extends TagAction{
    
    @Override
    public final void start(String name, Attributes attrs) throws SAXException {
        String strRot = attrs.getValue("rot");
        if (strRot != null) {
            Double intRot = Double.valueOf(strRot);
            // rot is divided by 60000, then by 90, and truncated toward zero by intValue. For
            // example, 5400000 gives 1, and 2700000 gives 0.5, which is stored as 0.
            intRot = ((((intRot / 60000.0)) / 90.0));
            // The importer's shape must already be set when this element starts.
            drawingMLSpreadsheetImporter.shape.getTextFormat().setFontRotation(intRot.intValue());
        }
    }
    
    /** DrawingMLSpreadsheetImporter */
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;
    
    /**
     * @param importer DrawingMLSpreadsheetImporter
     */
    public TagTxXfrmAction(DrawingMLSpreadsheetImporter importer){
        this.drawingMLSpreadsheetImporter = importer;
    }
}
