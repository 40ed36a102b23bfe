/*
 * Handles a bubbleChart element. start records chart type 11 for the group's format index and adds
 * a new ChartFormatDoc to the current chart group. The format holds a ScatterRec flagged as a
 * bubble series, the current chartOrder as draw order, and a data format with a series option
 * record. Child elements such as bubbleScale and bubble3D then adjust this newest format. end
 * advances chartOrder and applies the default 2D fills to the data points.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.charttype.ScatterRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 <b>bubbleChart</b> element 를 위한 TagAction 이다.

 */
final class TagBubbleChartAction extends TagAction {

	private final DrawingMLChartImporter drawingMLChartImporter;

	TagBubbleChartAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void start(String uri, Attributes attrs) throws SAXException {
		drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte)11, null);
		
		ChartFormatDoc chartFormatDoc = new ChartFormatDoc(drawingMLChartImporter.chartDoc);
        chartFormatDoc.getChartFormatOption().setDrawOrder(drawingMLChartImporter.axisInformation.chartOrder);
        ScatterRec scatter = new ScatterRec();
        scatter.setBubbleSeries(true);
        // Size 1 and size ratio 100 are starting values; a bubbleScale element overwrites the
        // ratio.
        scatter.setSize((short)1);
        scatter.setSizeRatio((short)100);
        chartFormatDoc.setChartTypeRec(scatter);
        chartFormatDoc.setType((byte)11);
        chartFormatDoc.setChartGroupDataFormat(new DataFormatDoc(drawingMLChartImporter.chartDoc));
        // The series option record is created here so that bubble3D under bubbleChart can set its
        // flag without creating the record first.
        chartFormatDoc.getChartGroupDataFormat().setDataSeriesOption(new SerFmtRec());
        drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).addChartFormat(chartFormatDoc);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void end(String uri) throws SAXException {
		++drawingMLChartImporter.axisInformation.chartOrder;
        drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills2D();
	}

}
