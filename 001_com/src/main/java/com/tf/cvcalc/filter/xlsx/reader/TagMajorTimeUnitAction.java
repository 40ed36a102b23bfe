/*
 * Sets the major time unit on the category axis of the current chart group from val: days gives 0,
 * months 1 and years 2. If there is no category axis, nothing happens. If the axis has no option
 * record, a new AxcExtRec is created first so that the unit can be stored.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.rec.AxcExtRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Major Unit Time Unit
 */
final class TagMajorTimeUnitAction extends TagAction {
	
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagMajorTimeUnitAction(DrawingMLChartImporter richHandler) {
        super();
        this.drawingMLChartImporter = richHandler;

    }
    public final void start( String name, Attributes atts ) throws SAXException {

        String majorUnit = atts.getValue("val");

        // A missing or unrecognized val keeps 0, which is the same code as days.
        int unit = 0;

        if (majorUnit != null){

            if (majorUnit.equals("days")){
                unit  = 0;
            } else if(majorUnit.equals("months")){
                unit  = 1;
            } else if(majorUnit.equals("years")){
                unit = 2;
            }
        }

        AxisDoc axis =  drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getCategoryAxis();
        if (axis == null)
            return;
        if (axis.getAxisOption() == null)
            axis.setAxisOption(new AxcExtRec());
        axis.getAxisOption().setUnitMajor((short)unit);
    }     
}
