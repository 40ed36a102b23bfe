/*
 * Makes the major gridlines visible on the axis that directly encloses the majorGridlines element.
 * catAx and dateAx both map to the category axis, valAx maps to the value axis and serAx to the
 * series axis; any other parent is ignored. A missing major line is created as
 * AxisLineDoc((short)1) before it is shown. An existing line is reused, and only its visibility
 * changes.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.AxisLineDoc;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagMajorGridlinesAction extends TagAction {
	
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagMajorGridlinesAction(DrawingMLChartImporter richHandler) {
        super();
        this.drawingMLChartImporter = richHandler;

    }
    public final void start( String name, Attributes atts ) throws SAXException {

        AxisDoc axis;
        if (drawingMLChartImporter.getParent().equals("catAx") || drawingMLChartImporter.getParent().equals("dateAx"))
            axis = drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getCategoryAxis();
        else if (drawingMLChartImporter.getParent().equals("valAx"))
            axis = drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getValueAxis();
        else if (drawingMLChartImporter.getParent().equals("serAx"))
            axis = drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getSeriesAxis();
        else
            return;

        // When the MajorGridlines tag exists, the major line object is created and made visible.
        if (axis.getMajorLine() == null)
          axis.setMajorLine(new AxisLineDoc((short)1));

        // Visibility is set on both paths, so an existing hidden line becomes visible.
        axis.getMajorLine().setVisible(true);
    }
}
