/*
 * Reads the val attribute of a split-position element as a number and stores it on the BopPopRec
 * of the last chart format in the current chart group. The field that receives the number depends
 * on the split type already set on that record, so the split-type element must be handled first.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.rec.charttype.BopPopRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagSplitPosAction extends TagAction {

	private final DrawingMLChartImporter drawingMLChartImporter;

	TagSplitPosAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@SuppressWarnings("null")
	@Override
	public final void start(String name, Attributes attributes) throws SAXException {
		double val;
		try {
			// Unparsable text is logged and the element is ignored, which leaves the record
			// unchanged.
			val = Double.parseDouble(attributes.getValue("val"));
		} catch (NumberFormatException e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			return;
		}
		ChartGroupDoc chartGroup = this.drawingMLChartImporter.chartDoc
				.getChartGroupAt(this.drawingMLChartImporter.axisInformation.currentChartGroupIndex);

		// The current group must hold at least one chart format, and the last one must carry a
		// BopPopRec.
		BopPopRec popRec = (BopPopRec) chartGroup.getChartFormatItemAt(chartGroup.getChartFormatList().size() - 1)
				.getChartTypeRec();
		// Types 0 and 2 store a short, so the value is truncated toward zero (2.7 becomes 2). Type
		// 1 keeps the full double, and any other type, such as 3, stores nothing.
		if (popRec.getSplitType() == 0) {
			popRec.setSplitPosition((short) val);
		} else if (popRec.getSplitType() == 1) {
			popRec.setSplitValue(val);
		} else if (popRec.getSplitType() == 2) {
			popRec.setSplitPercent((short) val);
		}
	}

}
