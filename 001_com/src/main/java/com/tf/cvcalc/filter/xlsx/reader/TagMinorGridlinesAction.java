/*
 * Handles the start of a c:minorGridlines element. It picks the category, series or value axis of
 * the current chart group from the importer's getParent() result and marks that axis's minor line
 * visible. No attribute is read; the element's presence alone switches the line on.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.AxisLineDoc;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * c:minorGridlines
 */
final class TagMinorGridlinesAction extends TagAction {

    /**
     * DrawingML Chart Importer
     */
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor
     * 
     * @param drawingMLChartImporter DrawingML Chart Importer
     */
    TagMinorGridlinesAction(DrawingMLChartImporter drawingMLChartImporter) {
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
	    AxisDoc axisDoc = null;

	    // catAx and dateAx both map to the category axis. A parent outside the four axis names
	    // returns before any change.
	    if (drawingMLChartImporter.getParent().equals("catAx") || drawingMLChartImporter.getParent().equals("dateAx")) {
	        axisDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
	        									.getCategoryAxis();
	    } else if (drawingMLChartImporter.getParent().equals("serAx")) {
	        axisDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
	        									.getSeriesAxis();
	    } else if (drawingMLChartImporter.getParent().equals("valAx")) {
	        axisDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex)
	        									.getValueAxis();
	    } else {
	        return;
		}
	    
	    // An axis without a minor line first gets a new AxisLineDoc built with 2, so that the
	    // setVisible call below has a line to act on.
	    if (axisDoc.getMinorLine() == null) {
	        axisDoc.setMinorLine(new AxisLineDoc((short) 2));
	    }
	    
	    axisDoc.getMinorLine().setVisible(true);
	}
}
