package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.SeriesDoc;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * c:noEndCap
 */
final class TagNoEndCapAction extends TagAction {

    /**
     * DrawingML Chart Importer
     */
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor
     * 
     * @param drawingMLChartImporter DrawingML Chart Importer
     */
    TagNoEndCapAction(DrawingMLChartImporter drawingMLChartImporter) {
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

	    // The attribute means no end cap, so the T-shaped flag is set to its inverse.
	    boolean bnoEndCap = DrawingMLChartImporter.convertXMLSchemaBooleanToBoolean(attributes.getValue("val"));

	    // Error bars belong to the last data series read, so the series must be added before its
	    // error bar children.
	    ArrayList list = drawingMLChartImporter.chartDoc.getErrorBarListAt(drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1);

	    for (int i = 0; i < list.size(); i++) {
	        ((SeriesDoc) list.get(i)).getErrorBarFormat().setTShaped(!bnoEndCap);
	    }
	}
}
