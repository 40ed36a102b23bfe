/*
 * Parses the val of majorUnit as a double and applies it as a fixed major interval, turning off
 * the automatic major setting. Under dateAx the number is stored as the category major on the
 * option record of the category axis. Under valAx it becomes the major increment of the value
 * range. Any other parent is ignored after parsing, and text that is not a number is logged and
 * ignored.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.rec.ValueRangeRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagMajorUnitAction extends TagAction {
	
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagMajorUnitAction(DrawingMLChartImporter richHandler) {
        super();
        this.drawingMLChartImporter = richHandler;

    }
    public final void start( String name, Attributes atts ) throws SAXException {

        double doubleValue = 0;
        try {
            doubleValue = Double.parseDouble(atts.getValue("val"));
        } catch (NumberFormatException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return;
        }

        if (drawingMLChartImporter.getParent().equals("dateAx")){    //category Axis
            // The cast truncates, so "2.7" stores 2. The axis option record must already exist,
            // because, unlike the time unit handler, this does not create one.
            drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getCategoryAxis().getAxisOption().setCategoryMajor((int)doubleValue);
            drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getCategoryAxis().getAxisOption().setAutoMajor(false);
        } else if (drawingMLChartImporter.getParent().equals("valAx")){   //value axis
            // A value range is created when it is missing, so the increment and the flag below
            // have a record to go on.
            if (drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getValueAxis().getValueRange() == null)
                drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getValueAxis().setValueRange(new ValueRangeRec());

            drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getValueAxis().getValueRange().setMajorIncrement(doubleValue);
            drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getValueAxis().getValueRange().setAutoMajor(false);
        }
    }
}
