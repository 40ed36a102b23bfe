/*
 * Passes every shape-properties event straight through to the handler registered for the DrawingML
 * main namespace.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Forwards shape properties to the DrawingML main-namespace handler.
 */
final class TagSpPrAction extends TagAction
{

    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;
    private DrawingMLImportHandler drawingImportHandler = null;

    public TagSpPrAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter)
    {
        this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
        // Looked up once when the action is built, so the importer must already hold a handler
        // under this namespace key; later changes to the map are not seen.
        drawingImportHandler = (DrawingMLImportHandler) this.drawingMLSpreadsheetImporter.customHandlers
                .get("http://schemas.openxmlformats.org/drawingml/2006/main");
    }

    public final void start(String name, Attributes attrList) throws SAXException
    {
        drawingImportHandler.start("http://schemas.openxmlformats.org/drawingml/2006/main", name, attrList);
    }

    public final void characters(String str) throws SAXException
    {
        drawingImportHandler.characters(str);
    }

    public final void end(String name) throws SAXException
    {
        drawingImportHandler.end("http://schemas.openxmlformats.org/drawingml/2006/main", name);
    }
}
