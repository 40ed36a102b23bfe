/*
 * Sets the negative-bubbles flag from the val attribute on the chart type record of the last chart
 * format in the current chart group. The cast requires that record to be a ScatterRec, so this
 * element must be handled after such a format has been added.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.rec.charttype.ScatterRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagShowNegBubblesAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	TagShowNegBubblesAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	public final void start(String qName, Attributes atts) throws SAXException {
		boolean showNegBubbles = false;
		showNegBubbles = DrawingMLChartImporter.convertXMLSchemaBooleanToBoolean(atts.getValue("val"));
		
		ChartGroupDoc groupDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex);
		// The last format in the list is used; e.g. a list of size 3 gives index 2.
		ScatterRec scatterRec = (ScatterRec)groupDoc.getChartFormatItemAt(groupDoc.getChartFormatList().size()-1).getChartTypeRec();
		scatterRec.setNegativeBubblesShown(showNegBubbles);
	}
}
