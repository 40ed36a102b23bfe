/*
 * Stores the val of bubbleScale as the size ratio of the newest chart format in the current chart
 * group. That format's type record must be a ScatterRec, as bubbleChart creates it.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.rec.charttype.ScatterRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 <b>bubbleScale</b> element 를 위한 TagAction 이다.

 */
final class TagBubbleScaleAction extends TagAction {

	private final DrawingMLChartImporter drawingMLChartImporter;

	TagBubbleScaleAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void start(String uri, Attributes attrs) throws SAXException {
		// A val that fails to parse is logged and leaves the ratio at 100. This covers a missing
		// val and one outside the short range such as 40000.
		short bubbleScale = 100;
        try {
        	bubbleScale = Short.parseShort(attrs.getValue("val"));
        } catch (NumberFormatException ex) {
            TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
        }
        
        // The newest chart format is the last in the group's list.
        ChartGroupDoc chartGroupDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        ((ScatterRec)chartGroupDoc.getChartFormatItemAt(chartGroupDoc.getChartFormatList().size() - 1).getChartTypeRec()).setSizeRatio(bubbleScale);
	}

}
