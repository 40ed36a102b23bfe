/*
 * Reads a column index of a drawing anchor from element text into the spreadsheet importer's
 * shared property object.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.SAXException;

final class TagColAction extends StringTagAction {
    
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

    TagColAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
        this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
    }

    protected final void handleString(String data) throws SAXException 
    {
        try {
            // Under from the index fills fromCol, and under to it fills toCol. The column offset
            // action later reads these to size its offsets.
            if (this.drawingMLSpreadsheetImporter.getParent().equals("from")) {
                this.drawingMLSpreadsheetImporter.property.fromCol = Integer.parseInt(data);
            }
            else if (this.drawingMLSpreadsheetImporter.getParent().equals("to")) {
                this.drawingMLSpreadsheetImporter.property.toCol = Integer.parseInt(data);
            }
        } catch (NumberFormatException e) {
            TFLog.trace(com.tf.base.TFLog.Category.CALC, e.getMessage(), e);
        }
    }
}
