/*
 * Imports DrawingML style markup for a chart drawing and applies any font reference it yields to
 * the importer's default font. Every start, text and end event is forwarded to the DrawingML
 * handler registered in the importer's customHandlers. After each end event, the importer's
 * styleMap is checked for a font reference. The two objects share that style map, the sheet and
 * the default font.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;
import com.tf.spreadsheet.doc.format.CellFont;

import java.awt.Color;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagChartDrawingStyleAction extends TagAction {
    private DrawingMLImportHandler drawingImportHandler = null;
    private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;

    public TagChartDrawingStyleAction(DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
        this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
        // The handler is looked up once here, so it must already be registered under the DrawingML
        // main namespace, and the cast requires that entry to be a DrawingMLImportHandler.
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
        // This check runs after every forwarded end tag, so once the style map holds a font
        // reference, the default font is rebuilt each time an element closes.
        if (this.drawingMLChartDrawingImporter.styleMap != null && this.drawingMLChartDrawingImporter.styleMap.containsKey(StyleType.fontRef)) {
            Color palCol = XlsxReadUtil.getMSORGBColor(this.drawingMLChartDrawingImporter.styleMap.get(StyleType.fontRef).color, this.drawingMLChartDrawingImporter.sheet)
                    .toRGBColor(this.drawingMLChartDrawingImporter.sheet, 255);
            // Only the color changes: it becomes the palette index of the resolved color, and
            // name, size, bold, italic, underline, strike and effect are copied from the previous
            // default font.
            this.drawingMLChartDrawingImporter.defaultFont = new CellFont(this.drawingMLChartDrawingImporter.defaultFont.getName(), this.drawingMLChartDrawingImporter.defaultFont.getSize(),
                    this.drawingMLChartDrawingImporter.sheet.getBook().getPalette().getIndex(palCol), this.drawingMLChartDrawingImporter.defaultFont.isBold(),
                    this.drawingMLChartDrawingImporter.defaultFont.isItalic(), this.drawingMLChartDrawingImporter.defaultFont.getUnderline(), this.drawingMLChartDrawingImporter.defaultFont.isStrike(),
                    this.drawingMLChartDrawingImporter.defaultFont.getEffect());
        }
    }
}
