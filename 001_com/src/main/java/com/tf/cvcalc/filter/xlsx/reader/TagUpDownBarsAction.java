/*
 * Does nothing when the up/down bars element starts. At its end, a nonzero gap in
 * axisInformation.upDownBarGap is copied onto the up and down drop bars of the chart format at
 * axisInformation.chartOrder, each only if that bar exists.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagUpDownBarsAction extends TagAction {
	
	/** DrawingMLChartImporter */
	private final DrawingMLChartImporter drawingMLChartImporter;
	
	/**
	 * @param chartImporter
	 */
	TagUpDownBarsAction(DrawingMLChartImporter chartImporter) {
		this.drawingMLChartImporter = chartImporter;
	}

	@Override
	public final void start(String name, Attributes attrs) throws SAXException {}
	
	@Override
	public final void end(String qName) throws SAXException {
		// Applying the gap at end lets a gap read from a child element after the bars still reach
		// them. A gap of 0 leaves the widths already set.
		if (drawingMLChartImporter.axisInformation.upDownBarGap != 0) {
			if (drawingMLChartImporter.chartDoc.getChartFormatDoc(drawingMLChartImporter.axisInformation.chartOrder).getUpDropBar() != null) {
	        	drawingMLChartImporter.chartDoc.getChartFormatDoc(drawingMLChartImporter.axisInformation.chartOrder).getUpDropBar().getDropBarOption().setGapWidth(drawingMLChartImporter.axisInformation.upDownBarGap);
	        }
	        if (drawingMLChartImporter.chartDoc.getChartFormatDoc(drawingMLChartImporter.axisInformation.chartOrder).getDownDropBar() != null) {
	        	drawingMLChartImporter.chartDoc.getChartFormatDoc(drawingMLChartImporter.axisInformation.chartOrder).getDownDropBar().getDropBarOption().setGapWidth(drawingMLChartImporter.axisInformation.upDownBarGap);
	        }
		}
	}
}
