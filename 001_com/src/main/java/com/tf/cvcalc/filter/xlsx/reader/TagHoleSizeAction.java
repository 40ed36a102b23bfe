/*
 * Reads a hole size from the val attribute and sets it on the last chart format of the current
 * chart group, but only when that format's chart-type record is a PieRec.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.rec.charttype.PieRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * for {@link DrawingMLTags#HOLE_SIZE}
 * 
 */
final class TagHoleSizeAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	/**
	 * @param drawingMLChartImporter
	 *            the importer
	 */
	TagHoleSizeAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void start(String name, Attributes atts) throws SAXException {
		short pieSize;
		try {
			// A missing value, a non-numeric value or one outside short range is logged, and the
			// method returns before any chart format is looked up.
			pieSize = Short.parseShort(atts.getValue("val"));
		} catch (NumberFormatException e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			return;
		}

		ChartGroupDoc group = drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex);
		ChartFormatDoc fomat = group.getChartFormatItemAt(group.getChartFormatList().size() - 1);
		// The instanceof check skips formats whose record is not a PieRec, so a hole size under
		// any other chart kind has no effect and raises no error.
		if (fomat.getChartTypeRec() instanceof PieRec) {
			((PieRec) fomat.getChartTypeRec()).setHoleSize(pieSize);
		}
	}
}
