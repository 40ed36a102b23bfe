/*
 * Reads a chart gap width and stores it on the target that matches the enclosing element. Under
 * upDownBars it goes to the importer's up/down bar gap. Under ofPieChart, barChart or bar3DChart
 * it goes to the chart-type record of the last format in the current chart group. Under any other
 * parent the value is parsed and then dropped.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.rec.charttype.BarRec;
import com.tf.cvchart.doc.rec.charttype.BopPopRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * for {@link DrawingMLTags#GAP_WIDTH}
 * 
 */
final class TagGapWidthAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	/**
	 * @param drawingMLChartImporter
	 *            the importer
	 */
	TagGapWidthAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void start(String name, Attributes atts) throws SAXException {
		// 150 stays when val is missing or is not a whole number in short range, because
		// Short.parseShort throws NumberFormatException in both cases and the empty catch leaves
		// gap as it was.
		short gap = 150;
		try {
			gap = Short.parseShort(atts.getValue("val"));
		} catch (NumberFormatException e) {
		}

		// The last format in the current group is fetched before the parent is checked, so this
		// lookup runs on every path, including upDownBars.
		ChartGroupDoc group = drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex);
		ChartFormatDoc fomat = group.getChartFormatItemAt(group.getChartFormatList().size() - 1);

		// Up/down bars keep their gap on the shared axis information rather than on a chart-type
		// record.
		if (drawingMLChartImporter.getParent().equals("upDownBars")) {
			drawingMLChartImporter.axisInformation.upDownBarGap = gap;
		} else if (drawingMLChartImporter.getParent().equals("ofPieChart")) {
			((BopPopRec) fomat.getChartTypeRec()).setGap(gap);
		} else if (drawingMLChartImporter.getParent().equals("barChart")
				|| drawingMLChartImporter.getParent().equals("bar3DChart")) {
			((BarRec) fomat.getChartTypeRec()).setGap(gap);
		}
	}
}
