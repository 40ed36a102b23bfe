/*
 * Records whether bubble size follows area or width for the chart group being read. A val of "w"
 * stores 2; anything else, including a missing attribute, stores 1.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.rec.charttype.ScatterRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagSizeRepresentsAction extends TagAction
{
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagSizeRepresentsAction(DrawingMLChartImporter drawingMLChartImporter)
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
        String sizeRepresents = attrList.getValue("val");
        // The target is the last chart format of the importer's current chart group, whose chart
        // type record must be a ScatterRec or the cast fails.
        ChartGroupDoc chartGroupDoc = drawingMLChartImporter.chartDoc
                .getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        if ((sizeRepresents != null) && sizeRepresents.equals("w"))
        {
            ((ScatterRec) chartGroupDoc.getChartFormatItemAt(
                    chartGroupDoc.getChartFormatList().size() - 1).getChartTypeRec())
                    .setSize((short) 2);
        }
        else
        {
            ((ScatterRec) chartGroupDoc.getChartFormatItemAt(
                    chartGroupDoc.getChartFormatList().size() - 1).getChartTypeRec())
                    .setSize((short) 1);
        }
    }
}
