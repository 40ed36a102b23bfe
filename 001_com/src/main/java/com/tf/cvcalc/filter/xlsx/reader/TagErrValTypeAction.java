/*
 * Maps the val attribute to a value source code and writes it onto every error-bar series held for
 * the data series at currentIdx. The codes are percentage 1, fixedVal 2, stdDev 3, cust 4 and
 * stdErr 5. Empty, absent or unknown values change nothing.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.SeriesDoc;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagErrValTypeAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagErrValTypeAction( DrawingMLChartImporter drawingMLChartImporter ) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public final void start(String qName, Attributes attributes) throws SAXException {
        String val = attributes.getValue( "val" );
        if( val == null || val.length() == 0)
            return;
        
        byte type;
        if(val.equals("percentage")){
            type = 1;
        } else if(val.equals("fixedVal")){
            type = 2;
        } else if(val.equals("stdDev")){
            type = 3;
        } else if(val.equals("cust")){
            type = 4;
        } else if(val.equals("stdErr")){
            type = 5;
        } else {
            return;
        }
        
        // The loop covers every entry in the list, so a value type read after the error bars are
        // created replaces the default source 3 on each of them alike.
        ArrayList list = drawingMLChartImporter.chartDoc.getErrorBarListAt(drawingMLChartImporter.axisInformation.currentIdx);        
        for(int i = 0; i < list.size(); i++){
            SeriesDoc sd = (SeriesDoc) list.get(i);
            sd.getErrorBarFormat().setValueSource(type);
        }

    }
}
