/*
 * Reads the forward forecast period for a trendline and stores it on the trendline most recently
 * added to the chart document. A malformed val throws NumberFormatException, which is logged, and
 * the trendline keeps its forecast number unchanged.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagForwardAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagForwardAction( DrawingMLChartImporter drawingMLChartImporter ) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public final void start(String qName, Attributes attributes) throws SAXException {
        double forwardVal;
        try{
            String str = attributes.getValue( "val" );
            forwardVal = Double.parseDouble( str );
        }catch( NumberFormatException e ) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return;
        }
        // The index size()-1 picks the last trendline, so this element must be handled after that
        // trendline is created.
        drawingMLChartImporter.chartDoc.getTrendLineDoc( drawingMLChartImporter.chartDoc.getTrendLineList().size()-1 ).getTrendlineFormat().setForecastNumber( ( forwardVal ));
    
    }
}
