package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * for {@link DrawingMLTags#GAP_DEPTH}
 * 
 */
final class TagGapDepthAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	/**
	 * @param drawingMLChartImporter
	 *            the importer
	 */
	TagGapDepthAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void start(String name, Attributes atts) throws SAXException {
		// A missing or non-numeric "val" leaves both the chart format and the 3D view values
		// untouched, because the method returns before any assignment.
		short gap;
		try {
			gap = Short.parseShort(atts.getValue("val"));
		} catch (NumberFormatException e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			return;
		}
		// Under view3D the gap is stored on axisInformation instead of the format, and isGap3d
		// marks that a value was actually read.
		if (!drawingMLChartImporter.getParent().equals("view3D")) {
			// apply to the last chart format of the current chart group
			ChartGroupDoc group = drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex);
			// Targets the format added last, so this tag must be read after its chart type element
			// has created that format; an empty format list gives index -1.
			ChartFormatDoc fomat = group.getChartFormatItemAt(group.getChartFormatList().size() - 1);
			fomat.get3DOption().setGap(gap);
		} else {
			// keep the value for the 3D view
			drawingMLChartImporter.axisInformation.gap3d = gap;
			drawingMLChartImporter.axisInformation.isGap3d = true;
		}
	}
}
