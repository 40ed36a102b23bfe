/*
 * When an up-bars element starts, a new drop bar document is attached as the up drop bar of the
 * last chart format in the chart group at the current group index. It gets the default up-bar
 * style and the gap width held in axisInformation.upDownBarGap.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.DropBarDoc;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagUpBarsAction extends TagAction {
	
	/** DrawingMLChartImporter */
	private final DrawingMLChartImporter drawingMLChartImporter;
	
	/**
	 * @param chartImporter
	 */
	TagUpBarsAction(DrawingMLChartImporter chartImporter) {
		this.drawingMLChartImporter = chartImporter;
	}

	@Override
	public final void start(String name, Attributes attrs) throws SAXException {
        ChartGroupDoc chartGroupDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        DropBarDoc upDropBarDoc = new DropBarDoc(drawingMLChartImporter.chartDoc);
        drawingMLChartImporter.applyDefaultStyleToUpDownBars(upDropBarDoc, true);
        // The gap is read as it stands when this element starts, so a gap value parsed later is
        // not seen here.
        upDropBarDoc.getDropBarOption().setGapWidth(drawingMLChartImporter.axisInformation.upDownBarGap); // set gap width
        // Uses the last chart format in the group, so that format must already exist.
        chartGroupDoc.getChartFormatItemAt(chartGroupDoc.getChartFormatList().size() - 1).setUpDropBar(upDropBarDoc);
	}
}
