/*
 * Turns display of the R-squared value on or off for the last trend line in the chart's list,
 * based on the boolean in val. That trend line must already exist when the element is read.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagDispRSqrAction extends TagAction
{
    /** Importer, handler */
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor.
     *
     *
     * @param drawingMLChartImporter
     */
    TagDispRSqrAction( final DrawingMLChartImporter drawingMLChartImporter )
    {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public final void start( final String localName, final Attributes attrs ) throws SAXException
    {
        boolean isDispRSqr = DrawingMLChartImporter.convertXMLSchemaBooleanToBoolean(attrs.getValue("val"));
        this.drawingMLChartImporter.chartDoc.getTrendLineDoc(this.drawingMLChartImporter.chartDoc.getTrendLineList().size()-1).getTrendlineFormat().setRSquaredValueShow(isDispRSqr);
    }    
}
