/*
 * Passes the text body markup of a chart drawing straight to the DrawingML handler registered for
 * the main namespace. Start, text and end events go through unchanged, so any text state that
 * builds up lives in that handler.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagChartDrawingTxBodyAction extends TagAction {
    private DrawingMLImportHandler drawingImportHandler = null;
    private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;

    public TagChartDrawingTxBodyAction(DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
        this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
        // The handler is fetched once at construction, so it must be registered in customHandlers
        // beforehand. A non-DrawingMLImportHandler entry would fail the cast.
        this.drawingImportHandler = (DrawingMLImportHandler)this.drawingMLChartDrawingImporter.customHandlers.get("http://schemas.openxmlformats.org/drawingml/2006/main");
    }

    public final void start(String localName, Attributes atts) throws SAXException {
        this.drawingImportHandler.start("http://schemas.openxmlformats.org/drawingml/2006/main", localName, atts);
    }

    public final void characters(String text) throws SAXException {
        this.drawingImportHandler.characters(text);
    }

    public final void end(String localName) throws SAXException {
        this.drawingImportHandler.end("http://schemas.openxmlformats.org/drawingml/2006/main", localName);
    }
}
