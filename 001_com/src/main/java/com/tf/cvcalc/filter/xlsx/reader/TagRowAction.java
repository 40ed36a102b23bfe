/*
 * Takes the text content of a row element inside a from or to anchor and stores it on the
 * importer's shared property as fromRow or toRow. The choice depends on the name that getParent
 * returns.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.SAXException;

/**
 * DrawingML - <from>, <to> 안의 <row> 태그를 처리
 */
final class TagRowAction extends StringTagAction {
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

    TagRowAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
        this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
    }

    /** {@inheritDoc} */
    protected final void handleString(String string) throws SAXException {
        try {
            // Rows under any other parent are ignored, and text that is not an integer is logged
            // and leaves the previous row value in place.
            if (drawingMLSpreadsheetImporter.getParent().equals("from")) {
                drawingMLSpreadsheetImporter.property.fromRow = Integer.parseInt(string);
            } else if (drawingMLSpreadsheetImporter.getParent().equals("to")) {
                drawingMLSpreadsheetImporter.property.toRow = Integer.parseInt(string);
            }
        } catch (NumberFormatException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }
}
