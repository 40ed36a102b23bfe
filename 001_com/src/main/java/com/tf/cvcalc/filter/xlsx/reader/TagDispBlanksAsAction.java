/*
 * Maps the keyword in val, which sets how the chart treats empty cells, to an empty cell type code
 * on the chart's sheet property.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagDispBlanksAsAction extends TagAction
{
    /** Importer, handler */
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor.
     *
     *
     * @param drawingMLChartImporter
     */
    TagDispBlanksAsAction( final DrawingMLChartImporter drawingMLChartImporter )
    {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public final void start( final String localName, final Attributes attrs ) throws SAXException
    {        
        String tagval = attrs.getValue("val");
        
        // The null checks send a missing attribute to the final branch instead of throwing.
        if(tagval != null && tagval.equals("gap"))
        {
            this.drawingMLChartImporter.chartDoc.getSheetProperty().setEmptyCellType((byte)0);
        }
        else if (tagval != null && tagval.equals("span"))
        {
            this.drawingMLChartImporter.chartDoc.getSheetProperty().setEmptyCellType((byte)2);
        }
        else
        {
            // Anything other than gap or span, including a missing val, stores 1, so an unknown
            // keyword is never rejected.
            this.drawingMLChartImporter.chartDoc.getSheetProperty().setEmptyCellType((byte)1);
        }        
    }    
}
