/*
 * Hands an xfrm element and its content to the DrawingML import handler registered for the main
 * DrawingML namespace, forwarding start, characters and end with that namespace added. The handler
 * is looked up once in the constructor, so it must already be in customHandlers when this action
 * is created.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagXfrmAction extends TagAction {
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;
    private DrawingMLImportHandler drawingImportHandler = null;

    public TagXfrmAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
        this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
        this.drawingImportHandler = (DrawingMLImportHandler) this.drawingMLSpreadsheetImporter.customHandlers.get(
        "http://schemas.openxmlformats.org/drawingml/2006/main");
    }

    public final void start(final String uri, final Attributes attributes) throws SAXException {
        this.drawingImportHandler.start("http://schemas.openxmlformats.org/drawingml/2006/main", uri,
            attributes);
    }

    public final void characters(final String ch) throws SAXException {
        this.drawingImportHandler.characters(ch);
    }

    public final void end(final String uri) throws SAXException {
        this.drawingImportHandler.end("http://schemas.openxmlformats.org/drawingml/2006/main", uri);
    }
}
