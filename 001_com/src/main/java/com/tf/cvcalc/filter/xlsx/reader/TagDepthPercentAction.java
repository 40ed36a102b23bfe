/*
 * Parses the depth percentage for the chart from val into axisInformation, raising isDepthPercent
 * only when parsing succeeds.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagDepthPercentAction extends TagAction
{
    /** Importer, handler */
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor.
     *
     *
     * @param drawingMLChartImporter
     */
    TagDepthPercentAction( final DrawingMLChartImporter drawingMLChartImporter )
    {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public final void start( final String localName, final Attributes attrs ) throws SAXException
    {        
        try
        {
            this.drawingMLChartImporter.axisInformation.depthPercent = Short.parseShort(attrs.getValue("val"));
            this.drawingMLChartImporter.axisInformation.isDepthPercent = true;
        }
        catch (NumberFormatException e) 
        {
            // A missing or non-numeric value, or one outside the short range such as 40000, throws
            // NumberFormatException. The depth then falls back to 100 and isDepthPercent keeps its
            // previous value.
            this.drawingMLChartImporter.axisInformation.depthPercent = 100;
        }        
    }    
}
