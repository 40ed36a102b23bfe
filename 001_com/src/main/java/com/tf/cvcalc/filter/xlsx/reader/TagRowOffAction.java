/*
 * Converts the EMU text of a rowOff element into a fraction of the anchored row's height, measured
 * in 256ths, and stores it as fromRowOff or toRowOff according to the parent anchor. The row
 * height is looked up from fromRow or toRow on the shared property at the sheet's zoom, so the
 * sibling row element must be handled first.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.vml.im.CSS2UnitValue;

import org.xml.sax.SAXException;

/**
 * DrawingML - <from>, <to> 안의 <rowOff> 태그를 처리
 */
final class TagRowOffAction extends StringTagAction {
    /**
     * These hold the last raw from and to offsets in pixels, before they are scaled to the row
     * height.
     */
    short rowOffset1;
    short rowOffset2;
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

    TagRowOffAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
        this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
    }

    /** {@inheritDoc} */
    protected final void handleString(String string) throws SAXException {
        if (drawingMLSpreadsheetImporter.getParent().equals("from")) {
            rowOffset1 = (short) (int) CSS2UnitValue.pixel(string, CSS2UnitValue.Unit.emu);

            int dh = drawingMLSpreadsheetImporter.sheet.getViewRowHeight(drawingMLSpreadsheetImporter.property.fromRow,
                    drawingMLSpreadsheetImporter.sheet.getZoomRatio(), true);

            if (dh != 0) {
                // For example, a 10 pixel offset in a row 20 pixels high gives 10 * 256 / 20 =
                // 128, which is half the row. A zero row height skips this step and leaves the
                // previous offset.
                short dx = (short) (rowOffset1 * 256 / dh);
                drawingMLSpreadsheetImporter.property.fromRowOff = dx;
            }
        } else if (drawingMLSpreadsheetImporter.getParent().equals("to")) {
            rowOffset2 = (short) (int) CSS2UnitValue.pixel(string, CSS2UnitValue.Unit.emu);

            int dh = drawingMLSpreadsheetImporter.sheet.getViewRowHeight(drawingMLSpreadsheetImporter.property.toRow,
                    drawingMLSpreadsheetImporter.sheet.getZoomRatio(), true);

            if (dh != 0) {
                drawingMLSpreadsheetImporter.property.toRowOff = (short) (rowOffset2 * 256 / dh);
            }
        }
    }
}
