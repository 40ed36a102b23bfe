/*
 * Handles the start of a c:minorTimeUnit element by storing a time-unit code in the axis options
 * of the current chart group's category axis. The enclosing element makes no difference.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.rec.AxcExtRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * c:minorTimeUnit
 */
final class TagMinorTimeUnitAction extends TagAction {

    /**
     * DrawingML Chart Importer
     */
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor
     * 
     * @param drawingMLChartImporter DrawingML Chart Importer
     */
    TagMinorTimeUnitAction(DrawingMLChartImporter drawingMLChartImporter) {
        super();
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

	/**
	 * Actions
	 * 
	 * @param	strName			name
	 * @param	attributes		attributes
	 * @exception	SAXException	It is thrown whrn this parser detect error
	 */
	public final void start(String strName, Attributes attributes) throws SAXException {

	    // days, a missing val and any unknown value all yield 0; months gives 1 and years gives 2.
	    int minor_tu = 0;
	    String val = attributes.getValue("val");

	    if (val != null) {
	        if (val.equals("days")) {
	            minor_tu = 0;
	        } else if (val.equals("months")) {
	            minor_tu = 1;
	        } else if (val.equals("years")) {
	            minor_tu = 2;
	        }
	    }

	    AxisDoc axisDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getCategoryAxis();

		// A group without a category axis is skipped. One without an axis option record gets a new
		// AxcExtRec first, so the unit has a record to be written into.
		if (axisDoc != null) {
			if (axisDoc.getAxisOption() == null) {
		        axisDoc.setAxisOption(new AxcExtRec());
		    }

		    axisDoc.getAxisOption().setUnitMinor((short) minor_tu);
		}
	}
}
