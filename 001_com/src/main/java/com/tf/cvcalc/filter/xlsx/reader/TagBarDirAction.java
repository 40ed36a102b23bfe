/*
 * Handles barDir, whose val of "col" or "bar" sets the bar direction. start builds a bar
 * ChartFormatDoc with the current chartOrder as its draw order, a new data format with a series
 * option record and a gap of 150. It also sets 3D settings when the enclosing element is
 * bar3DChart. The format is added to the current chart group and then marked vertical or
 * horizontal. TagBar3DChartAction later finds this same format through chartOrder.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.charttype.BarRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 <b>barDir</b> element 를 위한 TagAction 이다.

 */
final class TagBarDirAction extends TagAction {

	private final DrawingMLChartImporter drawingMLChartImporter;

	TagBarDirAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void start(String uri, Attributes attrs) throws SAXException {
		String val = attrs.getValue("val");
		// A missing or empty val falls back to "col", so the bar is vertical.
		if (val == null || val.length() == 0) {
			val = "col";
		}
		// Records chart type 0 and the direction value for the current group's format index before
		// the format itself is built.
		drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte)0, val);
		
		ChartFormatDoc chartFormatDoc = new ChartFormatDoc(drawingMLChartImporter.chartDoc);
        chartFormatDoc.getChartFormatOption().setDrawOrder(drawingMLChartImporter.axisInformation.chartOrder);
        chartFormatDoc.setChartTypeRec(new BarRec());
        // The parent element's name is what separates a 3D bar from a 2D one; only under
        // bar3DChart are the 3D flag and option record set.
        if (drawingMLChartImporter.getParent().equals("bar3DChart")) {
            chartFormatDoc.set3DChart(true);
            chartFormatDoc.set3DOption(drawingMLChartImporter.create3DRec((byte)0));
        }
        chartFormatDoc.setType((byte)0);
        chartFormatDoc.setChartGroupDataFormat(new DataFormatDoc(drawingMLChartImporter.chartDoc));
        chartFormatDoc.getChartGroupDataFormat().setDataSeriesOption(new SerFmtRec());
        ((BarRec)chartFormatDoc.getChartTypeRec()).setGap((short)150);
        drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).addChartFormat(chartFormatDoc);
        
        ChartGroupDoc chartGroupDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        // The last format in the group's list is the one added just above, so this check finds the
        // BarRec set a few lines earlier.
        if (chartGroupDoc.getChartFormatItemAt(chartGroupDoc.getChartFormatList().size() - 1).getChartTypeRec() instanceof BarRec) {
            if (val.equals("col")) {
            	((BarRec)chartGroupDoc.getChartFormatItemAt(chartGroupDoc.getChartFormatList().size() - 1).getChartTypeRec()).setHorizontalBar(false);
            } else if (val.equals("bar")) {
            	((BarRec)chartGroupDoc.getChartFormatItemAt(chartGroupDoc.getChartFormatList().size() - 1).getChartTypeRec()).setHorizontalBar(true);
                // Only a horizontal bar records its direction on axisInformation. "col" leaves the
                // flag as it was, and any other value sets neither the bar direction nor the flag.
                drawingMLChartImporter.axisInformation.isBarDirectionX = true;
            }
        }
	}

}
