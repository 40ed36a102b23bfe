/*
 * Reads the val attribute of a data table's showVertBorder element and stores it as the
 * vertical-border flag in the data table option of the chart being read.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagShowVertBorderAction extends TagAction
{
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * tag : c:showVertBorder parents : c:dTable.
     * role : save vertical border information in the chart's data table.
     */
    TagShowVertBorderAction(DrawingMLChartImporter drawingMLChartImporter)
    {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.tf.cvcalc.filter.xlsx.reader.TagAction#start(java.lang.String,
     * org.xml.sax.Attributes)
     */
    public final void start(String name, Attributes attrList) throws SAXException
    {

        boolean showVertBorder = DrawingMLChartImporter.convertXMLSchemaBooleanToBoolean(attrList
                .getValue("val"));
        // The chart document must already hold a data table; it is dereferenced without a null
        // check.
        drawingMLChartImporter.chartDoc.getDataTable().getDataTableOption()
                .setVerticalBorder(showVertBorder);

    }
}
