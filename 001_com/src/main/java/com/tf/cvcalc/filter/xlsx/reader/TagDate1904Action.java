/*
 * Reads val as an XML Schema boolean and stores it as the 1904 date option of the workbook that
 * owns the current sheet, so the setting applies to the whole book, not just the chart.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagDate1904Action extends TagAction
{
    /** Importer, handler */
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor.
     *
     *
     * @param drawingMLChartImporter
     */
    TagDate1904Action( final DrawingMLChartImporter drawingMLChartImporter )
    {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public final void start( final String localName, final Attributes attrs ) throws SAXException
    {
        boolean isDate1904 = DrawingMLChartImporter.convertXMLSchemaBooleanToBoolean(attrs.getValue("val"));
        this.drawingMLChartImporter.sheet.getBook().getOptions().set1904Date(isDate1904);
    }    
}
