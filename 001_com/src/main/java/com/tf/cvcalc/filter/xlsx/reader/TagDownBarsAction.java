/*
 * Creates the down bar of an up/down bar pair with the shared up/down bar style and the gap width
 * in axisInformation.upDownBarGap. It attaches the bar to the last chart format in the current
 * chart group.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.DropBarDoc;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagDownBarsAction extends TagAction
{
    /** Importer, handler */
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor.
     *
     *
     * @param drawingMLChartImporter
     */
    TagDownBarsAction( final DrawingMLChartImporter drawingMLChartImporter )
    {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public final void start( final String localName, final Attributes attrs ) throws SAXException
    {
        ChartGroupDoc chartGroupDoc = this.drawingMLChartImporter.chartDoc.getChartGroupAt(this.drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        
        DropBarDoc dropBarDoc = new DropBarDoc(this.drawingMLChartImporter.chartDoc);
        this.drawingMLChartImporter.applyDefaultStyleToUpDownBars(dropBarDoc, false);
        // upDownBarGap must already hold the gap width when this element starts, because it is
        // read here only once.
        dropBarDoc.getDropBarOption().setGapWidth(this.drawingMLChartImporter.axisInformation.upDownBarGap);
        
        // The last format in the list is the one added most recently, so the down bars attach to
        // the chart type currently being read.
        chartGroupDoc.getChartFormatItemAt(chartGroupDoc.getChartFormatList().size()-1).setDownDropBar(dropBarDoc);
    }    
}
