/*
 * Forwards a text body element's start, character data and end to the DrawingML import handler
 * registered on the spreadsheet importer under the DrawingML main namespace.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagTxBodyAction extends TagAction {
    
    /** DrawingMLSpreadsheetImporter */
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;
    
    private DrawingMLImportHandler drawingImportHandler = null;
    
    /**
     * @param imp DrawingMLSpreadsheetImporter
     */
    public TagTxBodyAction(DrawingMLSpreadsheetImporter imp){
        this.drawingMLSpreadsheetImporter = imp;
        // The handler is looked up once, in the constructor, so it must be registered in
        // customHandlers before this action is built. Its value is kept for the life of the
        // action.
        drawingImportHandler = (DrawingMLImportHandler)drawingMLSpreadsheetImporter.customHandlers.get("http://schemas.openxmlformats.org/drawingml/2006/main");
    }

    @Override
    public final void start(String name, Attributes attrs)
            throws SAXException {
        // Each callback passes the same namespace string used for the lookup.
        drawingImportHandler.start("http://schemas.openxmlformats.org/drawingml/2006/main", name, attrs);
    }

    @Override
    public final void characters(String chars) throws SAXException {
        drawingImportHandler.characters(chars);
    }

    @Override
    public final void end(String qName) throws SAXException {
        drawingImportHandler.end("http://schemas.openxmlformats.org/drawingml/2006/main", qName);
    }
}
