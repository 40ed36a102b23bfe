/*
 * Calls initialize on the spreadsheet importer's property object at the start of each two-cell
 * anchor element, so each anchor begins from that reset state. end only passes through to
 * TagAction.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagTwoCellAnchorAction extends TagAction{
    
    @Override
    public final void start(String name, Attributes attrs) throws SAXException {
        drawingMLSpreadsheetImporter.property.initialize();
    }
    
    /** DrawingMLSpreadsheetImporter */
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;
    
    /**
     * @param importer DrawingMLSpreadsheetImporter
     */
    TagTwoCellAnchorAction(DrawingMLSpreadsheetImporter importer){
        this.drawingMLSpreadsheetImporter = importer;
    }

    @Override
    public final void end(String qName) throws SAXException {
        super.end(qName);
    }
}
