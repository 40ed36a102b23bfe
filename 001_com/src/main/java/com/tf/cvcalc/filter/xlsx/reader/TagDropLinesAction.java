/*
 * Gives the chart format at the current draw order a new drop line, created with code 0 and styled
 * with the default style for other lines.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartLineDoc;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagDropLinesAction extends TagAction
{
    /** Importer, handler */
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor.
     *
     *
     * @param drawingMLChartImporter
     */
    TagDropLinesAction( final DrawingMLChartImporter drawingMLChartImporter )
    {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public final void start( final String localName, final Attributes attrs ) throws SAXException
    {
        ChartLineDoc chartLineDoc = new ChartLineDoc((short)0);
        this.drawingMLChartImporter.applyDefaultStyleToOtherLines(chartLineDoc.getLineFormat());
        // The format is looked up by axisInformation.chartOrder rather than by the group's last
        // format, so the counter must still name the enclosing chart type.
        this.drawingMLChartImporter.chartDoc.getChartFormatDoc(this.drawingMLChartImporter.axisInformation.chartOrder).setDropLine(chartLineDoc);
    }    
}
