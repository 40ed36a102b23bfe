/*
 * Handles the start of a c:minorUnit element. It parses val as a double, records it as the minor
 * step of the axis named by getParent(), and sets the matching auto-minor flag to false. Date axes
 * keep the step in the category axis options as a short. Value axes keep it as a double in the
 * value range, which is created first if absent.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.rec.ValueRangeRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * c:minorUnit
 */
final class TagMinorUnitAction extends TagAction {

    /**
     * DrawingML Chart Importer
     */
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor
     * 
     * @param drawingMLChartImporter DrawingML Chart Importer
     */
    TagMinorUnitAction(DrawingMLChartImporter drawingMLChartImporter) {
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

	    double dminor = 0.0;

	    // A val that does not parse is logged and ends the method with nothing changed.
	    try {
	        dminor = Double.parseDouble(attributes.getValue("val"));
	    } catch (NumberFormatException nfex) {
			TFLog.trace(TFLog.Category.CALC, nfex.getMessage(), nfex);
	        return;
	    }

	    // The narrowing cast drops the fraction, so val 2.9 stores 2. catAx and serAx parents fall
	    // through both branches untouched.
	    if (drawingMLChartImporter.getParent().equals("dateAx")) {
	        drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getCategoryAxis()
	        									.getAxisOption().setUnitMinor((short) dminor);
	        drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getCategoryAxis()
	        									.getAxisOption().setAutoMinor(false);
	    } else if (drawingMLChartImporter.getParent().equals("valAx")) {
			// Unlike the c:min and c:max handlers, this path creates a ValueRangeRec when the
			// value axis has none, so the two setters below have a record to write into.
			if (drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getValueAxis()
					.getValueRange() == null) {
				drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getValueAxis()
							.setValueRange(new ValueRangeRec());
			}

	        drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
	        		.getValueAxis().getValueRange().setMinorIncrement(dminor);
	        drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
	        		.getValueAxis().getValueRange().setAutoMinor(false);
	    }
	}
}
