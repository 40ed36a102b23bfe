/*
 * Copies the layout target element's val into the shared axis information, so later layout
 * handling can read it.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

//Plot area position tag 
final class TagLayoutTargetAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagLayoutTargetAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
	}
	
    public final void start(String name, Attributes atts ) throws SAXException {

        String val = atts.getValue("val");
        if(val != null && val.length() > 0){
            drawingMLChartImporter.axisInformation.layoutTarget = val;
        } else {
            // "outer" is used for both a missing and an empty attribute, so this tag never leaves
            // the field null.
            drawingMLChartImporter.axisInformation.layoutTarget = "outer";
        }
	}
}
