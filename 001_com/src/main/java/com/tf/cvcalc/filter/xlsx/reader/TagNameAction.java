package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.rec.SeriesTextRec;

import org.xml.sax.SAXException;

/**
 * c:name
 */
final class TagNameAction extends StringTagAction {

    /**
     * DrawingML Chart Importer
     */
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    /**
     * Constructor
     * 
     * @param drawingMLChartImporter DrawingML Chart Importer
     */
    TagNameAction(DrawingMLChartImporter drawingMLChartImporter) {
        super();
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    /**
     * Handling string
     * 
     * @param	str		string
	 * @exception	SAXException	It is thrown whrn this parser detect error
     */
    protected final void handleString(String str) throws SAXException {
        // Names are skipped entirely for pivot charts.
        if (drawingMLChartImporter.axisInformation.isPivot) {
            return;
        }

        // Only a non-empty name inside a trendline is used; series and other names are handled
        // elsewhere.
        if ((!drawingMLChartImporter.getParent().equals("trendline")) || (str == null) || (str.length() == 0)) {
        	return;
        }

        // Applies to the most recently added trendline, so the trendline list must already hold
        // the entry for this element.
        SeriesDoc sd = (SeriesDoc)
			drawingMLChartImporter.chartDoc.getTrendLineList().get(drawingMLChartImporter.chartDoc.getTrendLineList().size() - 1);
        sd.setLegendText(new SeriesTextRec(str));
	}
}
