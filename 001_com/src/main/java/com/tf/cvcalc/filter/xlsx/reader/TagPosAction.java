/*
 * Handles a DrawingML pos element. It reads the x and y attributes, which are in EMU, converts
 * each one to twips and stores the results on the importer's shared property as posX and posY.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.vml.im.CSS2UnitValue;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * DrawingML - <pos x="" y="" />
 */
final class TagPosAction extends TagAction {
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

    TagPosAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
        this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
    }

    public final void start(String parseDrawingMLTagName, Attributes attributes) throws SAXException {
        // The (int) cast drops any fractional twip, so each coordinate is truncated toward zero.
        drawingMLSpreadsheetImporter.property.posX = (int) CSS2UnitValue.twip(attributes.getValue("x"), CSS2UnitValue.Unit.emu);
        drawingMLSpreadsheetImporter.property.posY = (int) CSS2UnitValue.twip(attributes.getValue("y"), CSS2UnitValue.Unit.emu);
    }
}
