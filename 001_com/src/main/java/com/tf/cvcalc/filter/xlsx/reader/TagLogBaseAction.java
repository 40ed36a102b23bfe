/*
 * Turns on a logarithmic scale for the axis that encloses the logBase element, when its val parses
 * to 2 or more. The axis is chosen by ancestor element name: the value, category or series axis of
 * the current chart group. The base number itself is not stored; only the log scale flag is set.
 * Category and series axes are changed only when they already have a value range.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagLogBaseAction extends TagAction {
	
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagLogBaseAction(DrawingMLChartImporter richHandler) {
        super();
        this.drawingMLChartImporter = richHandler;
        }

    public final void start(String name, Attributes atts ) throws SAXException {

        double doubleValue = 0;
        try {
            doubleValue = Double.parseDouble(atts.getValue("val"));
            // "1" or "1.5" returns with no change, while "10" goes on to enable the log scale.
            if(doubleValue < 2)    // Value range supported by Excel.
                return;
        } catch (NumberFormatException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return;
        }

        // The value axis range is used without a null check, so it must already exist when a
        // logBase sits under valAx.
        if (drawingMLChartImporter.getAncestor().equals("valAx"))
            drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getValueAxis().getValueRange().setLogScaleUsed(true);
        else if (drawingMLChartImporter.getAncestor().equals("catAx")){
            if (drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getCategoryAxis().getValueRange() != null)
                drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getCategoryAxis().getValueRange().setLogScaleUsed(true);
        }
        else if (drawingMLChartImporter.getAncestor().equals("serAx")){
            if (drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getSeriesAxis().getValueRange() != null)
                drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getSeriesAxis().getValueRange().setLogScaleUsed(true);
        }
    }
}
