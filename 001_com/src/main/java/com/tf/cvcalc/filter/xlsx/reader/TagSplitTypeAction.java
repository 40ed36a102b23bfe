/*
 * Maps the val attribute of a split-type element onto the BopPopRec of the last chart format in
 * the current chart group. A recognised type turns automatic splitting off, and anything else
 * turns it on. The numeric type set here later decides which field TagSplitPosAction writes.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.rec.charttype.BopPopRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagSplitTypeAction extends TagAction {

	private final DrawingMLChartImporter drawingMLChartImporter;

	TagSplitTypeAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public final void start(String name, Attributes attributes) throws SAXException {
		String type = attributes.getValue("val");
		ChartGroupDoc chartGroup = this.drawingMLChartImporter.chartDoc
				.getChartGroupAt(this.drawingMLChartImporter.axisInformation.currentChartGroupIndex);

		BopPopRec popRec = (BopPopRec) chartGroup.getChartFormatItemAt(chartGroup.getChartFormatList().size() - 1)
				.getChartTypeRec();
		// Codes are pos 0, val 1, percent 2 and cust 3. A missing or unknown value leaves the
		// split type unchanged and only enables auto split.
		if (type != null && type.equals("cust")) {
			popRec.setAutoSplit(false);
			popRec.setSplitType((short) 3);
		} else if (type != null && type.equals("percent")) {
			popRec.setAutoSplit(false);
			popRec.setSplitType((short) 2);
		} else if (type != null && type.equals("pos")) {
			popRec.setAutoSplit(false);
			popRec.setSplitType((short) 0);
		} else if (type != null && type.equals("val")) {
			popRec.setAutoSplit(false);
			popRec.setSplitType((short) 1);
		} else {
			popRec.setAutoSplit(true);
		}
	}

}
