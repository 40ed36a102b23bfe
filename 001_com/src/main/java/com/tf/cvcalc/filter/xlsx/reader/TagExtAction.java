/*
 * Reads the cx and cy extent attributes of a drawing element, converts each from EMUs to twips and
 * stores them on the importer's shared property object as extX and extY. The cast to int drops any
 * fraction.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.vml.im.CSS2UnitValue;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagExtAction extends TagAction {
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

    TagExtAction( DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter ) {
        this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
    }

    public final void start(String qName, Attributes attributes) throws SAXException {
        drawingMLSpreadsheetImporter.property.extX = (int) CSS2UnitValue.twip( attributes.getValue( "cx" ), CSS2UnitValue.Unit.emu );
        drawingMLSpreadsheetImporter.property.extY = (int) CSS2UnitValue.twip( attributes.getValue( "cy" ), CSS2UnitValue.Unit.emu );
    }
}
