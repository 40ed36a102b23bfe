/*
 * Applies a chart's grouping value to the last chart format of the current chart group, choosing
 * the record cast from the enclosing element's name. Area, line and bar parents get their stacked
 * and 100-percent flags from the value. stacked and percentStacked also set the format's type
 * byte, while any other value clears both flags and leaves the type alone. For a 3D bar parent the
 * group's 3D cluster option is set as well. Parents outside these six names leave the format
 * untouched.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.rec.charttype.AreaRec;
import com.tf.cvchart.doc.rec.charttype.BarRec;
import com.tf.cvchart.doc.rec.charttype.LineRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * for {@link DrawingMLTags#GROUPING}
 * 
 */
final class TagGroupingAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	/**
	 * @param drawingMLChartImporter
	 *            the importer
	 */
	TagGroupingAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void start(String name, Attributes atts) throws SAXException {
		// A missing attribute is turned into an empty string, so the equals checks below fall
		// through to the unstacked branch instead of failing on null.
		String groupingType = atts.getValue("val");
		if (groupingType == null) {
			groupingType = "";
		}
		ChartGroupDoc group = drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex);
		ChartFormatDoc fomat = group.getChartFormatItemAt(group.getChartFormatList().size() - 1);

		// The parent name alone decides which record type the chart-type record is cast to.
		if (drawingMLChartImporter.getParent().equals("area3DChart") || drawingMLChartImporter.getParent().equals("areaChart")) {
			if (groupingType.equals("stacked")) {
				((AreaRec) fomat.getChartTypeRec()).setStacked(true);
				((AreaRec) fomat.getChartTypeRec()).set100Percent(false);
				// percentStacked differs from stacked only in the 100-percent flag; both set the
				// same type byte for a given chart kind: 7 for area, 3 for line, 1 for bar.
				fomat.setType((byte) 7);
			} else if (groupingType.equals("percentStacked")) {
				((AreaRec) fomat.getChartTypeRec()).setStacked(true);
				((AreaRec) fomat.getChartTypeRec()).set100Percent(true);
				fomat.setType((byte) 7);
			} else {
				((AreaRec) fomat.getChartTypeRec()).setStacked(false);
				((AreaRec) fomat.getChartTypeRec()).set100Percent(false);
			}
		} else if (drawingMLChartImporter.getParent().equals("line3DChart") || drawingMLChartImporter.getParent().equals("lineChart")) {
			if (groupingType.equals("stacked")) {
				((LineRec) fomat.getChartTypeRec()).setLineStacked(true);
				((LineRec) fomat.getChartTypeRec()).setLine100Percent(false);
				fomat.setType((byte) 3);
			} else if (groupingType.equals("percentStacked")) {
				((LineRec) fomat.getChartTypeRec()).setLineStacked(true);
				((LineRec) fomat.getChartTypeRec()).setLine100Percent(true);
				fomat.setType((byte) 3);
			} else {
				((LineRec) fomat.getChartTypeRec()).setLineStacked(false);
				((LineRec) fomat.getChartTypeRec()).setLine100Percent(false);
			}
		} else if (drawingMLChartImporter.getParent().equals("barChart")) {
			// For a plain bar chart, clustered has no branch of its own and lands in the else,
			// which clears both flags.
			if (groupingType.equals("stacked")) {
				((BarRec) fomat.getChartTypeRec()).setStacked(true);
				((BarRec) fomat.getChartTypeRec()).set100Percent(false);
				fomat.setType((byte) 1);
			} else if (groupingType.equals("percentStacked")) {
				((BarRec) fomat.getChartTypeRec()).setStacked(true);
				((BarRec) fomat.getChartTypeRec()).set100Percent(true);
				fomat.setType((byte) 1);
			} else {
				((BarRec) fomat.getChartTypeRec()).setStacked(false);
				((BarRec) fomat.getChartTypeRec()).set100Percent(false);
			}
		} else if (drawingMLChartImporter.getParent().equals("bar3DChart")) {
			// For 3D bars, clustering is a group-level 3D option. stacked, percentStacked and
			// unrecognized values turn it off, and only clustered turns it on. clustered, like the
			// else branch, leaves both record flags false and the type unchanged.
			if (groupingType.equals("stacked")) {
				group.get3DOption().setCluster(false);
				((BarRec) fomat.getChartTypeRec()).setStacked(true);
				((BarRec) fomat.getChartTypeRec()).set100Percent(false);
				fomat.setType((byte) 1);
			} else if (groupingType.equals("percentStacked")) {
				group.get3DOption().setCluster(false);
				((BarRec) fomat.getChartTypeRec()).setStacked(true);
				((BarRec) fomat.getChartTypeRec()).set100Percent(true);
				fomat.setType((byte) 1);
			} else if (groupingType.equals("clustered")) {
				group.get3DOption().setCluster(true);
				((BarRec) fomat.getChartTypeRec()).setStacked(false);
				((BarRec) fomat.getChartTypeRec()).set100Percent(false);
			} else {
				group.get3DOption().setCluster(false);
				((BarRec) fomat.getChartTypeRec()).setStacked(false);
				((BarRec) fomat.getChartTypeRec()).set100Percent(false);
			}
		}
	}
}
