/*
 * Forwards a style element, its text and its end to the DrawingML import handler registered for
 * the drawingml main namespace. After the handler's end call, if the importer's style map holds a
 * fontRef entry, it rebuilds the importer's default font with that entry's color. The color is
 * turned into an index in the book's palette, and every other font attribute is copied from the
 * previous default font.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;
import com.tf.spreadsheet.doc.format.CellFont;

import java.awt.Color;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagStyleAction extends TagAction {
	private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;
	private DrawingMLImportHandler drawingImportHandler = null;

	public TagStyleAction(DrawingMLSpreadsheetImporter importer) {
		this.drawingMLSpreadsheetImporter = importer;
		// The handler is looked up once, here; it must already be registered in customHandlers
		// under this namespace, or start, characters and end will fail on a null field.
		this.drawingImportHandler = (DrawingMLImportHandler) this.drawingMLSpreadsheetImporter.customHandlers
				.get("http://schemas.openxmlformats.org/drawingml/2006/main");
	}

	@Override
	public final void start(String name, Attributes attributes) throws SAXException {
		this.drawingImportHandler.start("http://schemas.openxmlformats.org/drawingml/2006/main", name, attributes);
	}

	@Override
	public final void characters(String s) throws SAXException {
		this.drawingImportHandler.characters(s);
	}

	@Override
	public final void end(String name) throws SAXException {
		this.drawingImportHandler.end("http://schemas.openxmlformats.org/drawingml/2006/main", name);
		// With no style map, or a map without fontRef, the default font is left as it is.
		if ((this.drawingMLSpreadsheetImporter.styleMap == null)
				|| !(this.drawingMLSpreadsheetImporter.styleMap.containsKey(StyleType.fontRef))) {
			return;
		}

		// The fontRef color is resolved for the sheet, converted to an RGB color with 255 as the
		// second argument, and then mapped to a palette index.
		Color color = XlsxReadUtil
				.getMSORGBColor(this.drawingMLSpreadsheetImporter.styleMap.get(StyleType.fontRef).color,
						this.drawingMLSpreadsheetImporter.sheet)
				.toRGBColor(this.drawingMLSpreadsheetImporter.sheet, 255);

		// A new CellFont replaces the old one rather than changing it in place; only the color
		// index differs from the previous default font.
		this.drawingMLSpreadsheetImporter.defaultFont = new CellFont(this.drawingMLSpreadsheetImporter.defaultFont
				.getName(), this.drawingMLSpreadsheetImporter.defaultFont.getSize(),
				this.drawingMLSpreadsheetImporter.sheet.getBook().getPalette().getIndex(color),
				this.drawingMLSpreadsheetImporter.defaultFont.isBold(),
				this.drawingMLSpreadsheetImporter.defaultFont.isItalic(),
				this.drawingMLSpreadsheetImporter.defaultFont.getUnderline(),
				this.drawingMLSpreadsheetImporter.defaultFont.isStrike(),
				this.drawingMLSpreadsheetImporter.defaultFont.getEffect());
	}
}
