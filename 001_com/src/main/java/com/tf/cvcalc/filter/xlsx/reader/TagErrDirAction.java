/*
 * Records whether the error bars now being read run along X, for TagErrBarTypeAction to choose its
 * types. Only "x" sets the flag; any other value leaves the false that TagErrBarsAction set.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagErrDirAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagErrDirAction( DrawingMLChartImporter drawingMLChartImporter ) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public final void start(String qName, Attributes attributes) throws SAXException {
        String direction = attributes.getValue( "val" );
        if( direction == null || direction.length() == 0)
            return;
        if(direction.equals("x")){
            drawingMLChartImporter.axisInformation.isErrBarDirectionX = true;
        }
    }
}
