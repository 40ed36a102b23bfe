/*
 * Reads the val of baseTimeUnit and stores it as the base unit on the current chart group's
 * category axis. days, months and years map to 0, 1 and 2. All work happens at start, and nothing
 * changes when the group has no category axis.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.rec.AxcExtRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 <b>baseTimeUnit</b> element 를 위한 TagAction 이다.
 
 */
final class TagBaseTimeUnitAction extends TagAction {

	private final DrawingMLChartImporter drawingMLChartImporter;

	TagBaseTimeUnitAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void start(String uri, Attributes attrs) throws SAXException {
		// 0: days, 1: months, 2: years
		int baseUnit;
        String val = attrs.getValue("val");
        // A missing val and any unrecognized value both end up as 0, the days unit; for example
        // "weeks" gives 0.
        if (val == null || val.equals("days")) {
            baseUnit = 0;
        } else if (val.equals("months")) {
            baseUnit = 1;
        } else if (val.equals("years")) {
            baseUnit = 2;
        } else {
            baseUnit = 0;
        }
        AxisDoc xaxis = drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getCategoryAxis();
        if (xaxis != null) {
            // The axis option record is created on demand so the base unit can be stored on an
            // axis that had none.
            if (xaxis.getAxisOption() == null) {
                xaxis.setAxisOption(new AxcExtRec());
            }
            xaxis.getAxisOption().setBaseUnit((short)baseUnit);
        }
	}

}
