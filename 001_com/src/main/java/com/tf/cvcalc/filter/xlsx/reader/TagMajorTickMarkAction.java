/*
 * Reads the val of majorTickMark and sets the major tick type on the enclosing axis, which is
 * chosen by parent name the same way as for gridlines. The values map as none 0, in 1, out 2 and
 * cross 3. A missing or empty val, or an unknown parent, returns early. An unrecognized val
 * selects the axis but leaves its tick type as it was.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.AxisDoc;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagMajorTickMarkAction extends TagAction {
	
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagMajorTickMarkAction(DrawingMLChartImporter richHandler) {
        super();
        this.drawingMLChartImporter = richHandler;

        }
    public final void start( String name, Attributes atts ) throws SAXException {

        String value = atts.getValue("val");
        // This is checked before the axis lookup, so a blank value never touches the chart.
        if(value == null || value.length() == 0)    // the value is blank
            return;

        AxisDoc axis;
        // catAx and dateAx share the category axis, so a date axis writes its tick type there too.
        if (drawingMLChartImporter.getParent().equals("catAx") || drawingMLChartImporter.getParent().equals("dateAx"))
            axis = drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getCategoryAxis();
        else if (drawingMLChartImporter.getParent().equals("valAx"))
            axis = drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getValueAxis();
        else if (drawingMLChartImporter.getParent().equals("serAx"))
            axis = drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getSeriesAxis();
        else
            return;

        if (value.equals("cross")){
            // The tick option record must already exist on the chosen axis, because nothing here
            // creates it.
            axis.getTickOption().setMajorTickType((byte)3); //crosses
        } else if (value.equals("in")){
            axis.getTickOption().setMajorTickType((byte)1); //inside
        } else if (value.equals("none")){
            axis.getTickOption().setMajorTickType((byte)0); //none
        } else if (value.equals("out")){
            axis.getTickOption().setMajorTickType((byte)2); //outside
        }
    }     
}
