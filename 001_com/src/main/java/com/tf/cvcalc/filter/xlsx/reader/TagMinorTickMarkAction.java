/*
 * Handles the start of a c:minorTickMark element. It turns the val attribute into the minor tick
 * type byte of the axis named by the importer's getParent() result, within the current chart
 * group.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.AxisDoc;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * c:minorTickMark
 */
final class TagMinorTickMarkAction extends TagAction {

    /**
     * DrawingML Chart Importer
     */
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    /**
     * Constructor
     * 
     * @param drawingMLChartImporter DrawingML Chart Importer
     */
    TagMinorTickMarkAction(DrawingMLChartImporter drawingMLChartImporter) {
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

	    String val = attributes.getValue("val");
	    // A missing or empty val returns before the axis is even looked up, so the existing tick
	    // setting stays.
	    if (val == null || val.length() == 0) {
	        return;
	    }

	    AxisDoc axisDoc = null;
	    
	    // Uses the same axis choice as the other axis tags: catAx and dateAx share the category
	    // axis, and unknown parents return.
	    if ((drawingMLChartImporter.getParent().equals("catAx")) || (drawingMLChartImporter.getParent().equals("dateAx"))) {
	        axisDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getCategoryAxis();
	    } else if (drawingMLChartImporter.getParent().equals("serAx")) {
	        axisDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getSeriesAxis();
	    } else if (drawingMLChartImporter.getParent().equals("valAx")) {
	        axisDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getValueAxis();
	    } else {
	        return;
	    }

	    // ST_TickMark
	    if (val.equals("cross")) {
	        axisDoc.getTickOption().setMinorTickType((byte) 3);
	    } else if (val.equals("in")) {
	        axisDoc.getTickOption().setMinorTickType((byte) 1);
	    } else if (val.equals("none")) {
	        axisDoc.getTickOption().setMinorTickType((byte) 0);
	    } else if (val.equals("out")) {
	        axisDoc.getTickOption().setMinorTickType((byte) 2);
	    }
	}
}
