/*
 * Sets whether the most recently added trend line shows its equation. When it does, that trend
 * line's index is also recorded in axisInformation.trendlineEquation.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagDispEqAction extends TagAction
{
    /** Importer, handler */
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor.
     *
     *
     * @param drawingMLChartImporter
     */
    TagDispEqAction( final DrawingMLChartImporter drawingMLChartImporter )
    {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public final void start( final String localName, final Attributes attrs ) throws SAXException
    {
        boolean isDispEq = DrawingMLChartImporter.convertXMLSchemaBooleanToBoolean(attrs.getValue("val"));
        // The last list position is used, so the trend line must already have been added. With two
        // trend lines read, index 1 is changed.
        this.drawingMLChartImporter.chartDoc.getTrendLineDoc(this.drawingMLChartImporter.chartDoc.getTrendLineList().size()-1).getTrendlineFormat().setEquationShow(isDispEq);
        
        if(isDispEq)
        {
            // Only indexes of trend lines that show the equation are added to the collection.
            this.drawingMLChartImporter.axisInformation.trendlineEquation.add(this.drawingMLChartImporter.chartDoc.getTrendLineList().size()-1);
        }
    }    
}
