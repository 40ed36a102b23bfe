/*
 * Sets the marker size of the last series read, or of the current data point in it, from a size
 * element's val attribute. Elements outside a ser or dPt ancestor are ignored.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.SeriesDoc;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagSizeAction extends TagAction
{
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagSizeAction(DrawingMLChartImporter drawingMLChartImporter)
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

        // Default used when val is missing or not a whole number: parseShort then throws
        // NumberFormatException and the value stays 100.
        short size = 100;

        // marker size is stored in twentieths of a point
        try
        {
            // Example: val "7" gives 7 * 20 = 140.
            size = (short) (Short.parseShort(attrList.getValue("val")) * 20);
        }
        catch (NumberFormatException e)
        {
        }

        SeriesDoc seriesDoc = drawingMLChartImporter.chartDoc
                .getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1);

        DataFormatDoc seriesFormat = null;

        if (drawingMLChartImporter.getAncestor().equals("ser"))
        {
            seriesFormat = seriesDoc.getSeriesFormat();
            if (seriesFormat == null)
            {
                seriesFormat = new DataFormatDoc(drawingMLChartImporter.chartDoc);
                seriesDoc.setSeriesFormat(seriesFormat);
            }
        }
        else if (drawingMLChartImporter.getAncestor().equals("dPt"))
        {
            // A point format is looked up by the importer's current point index and made through
            // makeDataPointFormat when absent.
            seriesFormat = seriesDoc
                    .getElementFormatItemAt(drawingMLChartImporter.axisInformation.currentDataIdx);
            if (seriesFormat == null)
            {
                seriesFormat = drawingMLChartImporter.makeDataPointFormat(seriesDoc);
            }
        }
        else
        {
            return;
        }

        // A series or point format without a marker record gets the importer's default one before
        // the size is written.
        if (seriesFormat.getDataMarkerFormat() == null)
        {
            seriesFormat.setDataMarkerFormat(drawingMLChartImporter.getDefaultMarkerFormatRec());
        }

        seriesFormat.getDataMarkerFormat().setMarkerSize(size);
    }
}
