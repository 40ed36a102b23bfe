/*
 * Turns an anchor's column offset from EMU text into a fraction of its column's width on a 0 to
 * 1024 scale. The offset is stored as fromColOff or toColOff on the shared property, picked by the
 * importer's parent element.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.vml.im.CSS2UnitValue;

import org.xml.sax.SAXException;

final class TagColOffAction extends StringTagAction {
    
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;
    
    /**
     * These hold the last raw pixel offsets for the from and to anchors, before scaling.
     */
    short colOffset1;
    short colOffset2;

    TagColOffAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
        this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
    }

    protected final void handleString(String data) throws SAXException 
    {
        if (this.drawingMLSpreadsheetImporter.getParent().equals("from")) {
            this.colOffset1 = (short)(int)CSS2UnitValue.pixel(data, CSS2UnitValue.Unit.emu);
            // The width comes from fromCol at the sheet's zoom ratio, so the column index must be
            // read before this offset.
            short colWidth = this.drawingMLSpreadsheetImporter.sheet.getColInfoMgr().getViewColWidth(this.drawingMLSpreadsheetImporter.property.fromCol, this.drawingMLSpreadsheetImporter.sheet.getZoomRatio());
            if (colWidth != 0) {
                // For example, 32 px in a 64 px column gives 32 * 1024 / 64 = 512, half the
                // column. A zero width skips the division and leaves the offset unset.
                short dx = (short)(this.colOffset1 * 1024 / colWidth);
                this.drawingMLSpreadsheetImporter.property.fromColOff = dx;
            }
        }
        else if (this.drawingMLSpreadsheetImporter.getParent().equals("to")) {
            this.colOffset2 = (short)(int)CSS2UnitValue.pixel(data, CSS2UnitValue.Unit.emu);
            // The to anchor uses toCol's width in the same way, and its scaled value is written
            // only when that width is nonzero.
            short colWidth = this.drawingMLSpreadsheetImporter.sheet.getColInfoMgr().getViewColWidth(this.drawingMLSpreadsheetImporter.property.toCol, this.drawingMLSpreadsheetImporter.sheet.getZoomRatio());
            if (colWidth != 0) {
                this.drawingMLSpreadsheetImporter.property.toColOff = (short)(this.colOffset2 * 1024 / colWidth);
            }
        }
    }
}
