/*
 * Applies the val attribute of a tick-label position element to the tick record of the axis named
 * by the parent element; a missing or empty value defaults to nextTo. First, if the current chart
 * group holds any RadarRec or RadarAreaRec format, the parent is a category or date axis and the
 * value is none, the axis-label flag is cleared on each such radar record. A parent other than
 * catAx, dateAx, serAx or valAx leaves every axis untouched.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.rec.TickRec;
import com.tf.cvchart.doc.rec.charttype.RadarAreaRec;
import com.tf.cvchart.doc.rec.charttype.RadarRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagTickLblPosAction extends TagAction {

	private final DrawingMLChartImporter drawingMLChartImporter;

	TagTickLblPosAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@SuppressWarnings("null")
	@Override
	public final void start(String name, Attributes attributes) throws SAXException {
		String tickLblPos = attributes.getValue("val");
		if (tickLblPos == null || tickLblPos.length() == 0) {
			tickLblPos = "nextTo";
		}
		ChartGroupDoc chartGroup = this.drawingMLChartImporter.chartDoc
				.getChartGroupAt(this.drawingMLChartImporter.axisInformation.currentChartGroupIndex);

		// Radar charts hide their axis labels when the category axis label position is "none".
		boolean onlyRadarGroup = false;
		// The flag turns true when any format in the group, not necessarily all of them, uses a
		// RadarRec or RadarAreaRec.
		for (int i = 0; i < chartGroup.getChartFormatList().size(); i++) {
			if (chartGroup.getChartFormatItemAt(i).getChartTypeRec() instanceof RadarRec
					|| chartGroup.getChartFormatItemAt(i).getChartTypeRec() instanceof RadarAreaRec) {
				onlyRadarGroup = true;
			}
		}

		if (onlyRadarGroup && ((this.drawingMLChartImporter.getParent().equals("catAx"))
				|| (this.drawingMLChartImporter.getParent().equals("dateAx")))) {
			if (tickLblPos.equals("none")) {
				// Radar label flags are cleared in addition to, not instead of, setting the axis
				// label position to 0 further down.
				for (int i = 0; i < chartGroup.getChartFormatList().size(); i++) {
					if (chartGroup.getChartFormatItemAt(i).getChartTypeRec() instanceof RadarRec) {
						((RadarRec) chartGroup.getChartFormatItemAt(i).getChartTypeRec()).setAxisLabelExist(false);
					} else if (chartGroup.getChartFormatItemAt(i).getChartTypeRec() instanceof RadarAreaRec) {
						((RadarAreaRec) chartGroup.getChartFormatItemAt(i).getChartTypeRec()).setAxisLabelExist(false);
					}
				}
			}
		}

		AxisDoc axis = null;
		// catAx and dateAx both map to the category axis; for example, a dateAx parent with val
		// high sets label position 2 on the category axis.
		if ((this.drawingMLChartImporter.getParent().equals("catAx"))
				|| (this.drawingMLChartImporter.getParent().equals("dateAx"))) {
			axis = chartGroup.getCategoryAxis();
		} else if (this.drawingMLChartImporter.getParent().equals("serAx")) {
			axis = chartGroup.getSeriesAxis();
		} else if (this.drawingMLChartImporter.getParent().equals("valAx")) {
			axis = chartGroup.getValueAxis();
		} else {
			return;
		}
		// An axis with no tick record first gets a new TickRec(2, 0, 3), so the label position
		// below always has a record to change.
		if (axis.getTickOption() == null) {
			axis.setTickOption(new TickRec((byte) 2, (byte) 0, (byte) 3));
		}
		// Codes are none 0, low 1, high 2 and nextTo 3; any other value leaves the label position
		// as it was.
		if (tickLblPos.equals("high")) {
			axis.getTickOption().setLabelPosition((byte) 2);
		} else if (tickLblPos.equals("low")) {
			axis.getTickOption().setLabelPosition((byte) 1);
		} else if (tickLblPos.equals("nextTo")) {
			axis.getTickOption().setLabelPosition((byte) 3);
		} else if (tickLblPos.equals("none")) {
			axis.getTickOption().setLabelPosition((byte) 0);
		}

	}

}
