/*
 * Applies a chart's showSerName value to the chart document while an XLSX chart part is read.
 * start parses the val attribute and turns the series-name flag on or off for one point, one
 * series or every series. Which of these it changes depends on whether the element sits in a
 * single data label, in a series' label group or in a chart-type group. The importer's series
 * count, current point index and label flag set pick the target, so they must already reflect the
 * elements read before this one.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.util.ChartModelUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagShowSerNameAction extends TagAction
{
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * c : showSerName-1 requires : c:dLbl c:dLbls c:<SER 가 아닌 모든 Chart group> role :
     * set value of showSername.
     */
    TagShowSerNameAction(DrawingMLChartImporter drawingMLChartImporter)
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

        // Pivot charts are left untouched: nothing is parsed or written.
        if (drawingMLChartImporter.axisInformation.isPivot)
        {
            return;
        }

        boolean showSerName = DrawingMLChartImporter.convertXMLSchemaBooleanToBoolean(attrList
                .getValue("val"));

        // Inside dLbl the target is the last series added (index count - 1) at the point index the
        // importer is tracking; that point's label text, if it exists, then gets the default style
        // font color.
        if (drawingMLChartImporter.getParent().equals("dLbl"))
        {
            ChartModelUtils.setSeriesDataLabelShowSeriesName(drawingMLChartImporter.chartDoc,
                    drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1,
                    drawingMLChartImporter.axisInformation.currentDataIdx, showSerName);
            TextDoc tmpDoc = drawingMLChartImporter.chartDoc.getDataLabelTextAt(
                    drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1,
                    drawingMLChartImporter.axisInformation.currentDataIdx);
            if (tmpDoc != null)
            {
                drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(tmpDoc);
            }
        }
        else if (drawingMLChartImporter.getParent().equals("dLbls"))
        {
            if (drawingMLChartImporter.getAncestor().equals("ser"))
            {
                // A data index of -1 addresses the whole series rather than one point, so this
                // sets the series-wide label of the last series.
                ChartModelUtils.setSeriesDataLabelShowSeriesName(drawingMLChartImporter.chartDoc,
                        drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1, -1, showSerName);
            }
            else if ( (drawingMLChartImporter.getAncestor().length() > 5)
                    && drawingMLChartImporter
                            .getAncestor()
                            .substring(
                                    drawingMLChartImporter.getAncestor().length() - 5,
                                    drawingMLChartImporter.getAncestor().length())
                            .equals("Chart"))
            {
                // An empty flag set means no series was marked with its own labels, so the flag is
                // set once for the chart's whole label set; otherwise series whose index is in the
                // set are skipped and only the rest get the series-wide value.
                if (drawingMLChartImporter.axisInformation.labelFlagSet.isEmpty())
                {
                    ChartModelUtils.setVisibleEntireDataLabelSeriesName(
                            drawingMLChartImporter.chartDoc, showSerName);
                    drawingMLChartImporter.applyDefaultStyleFontColorToChartFormatDoc(drawingMLChartImporter.chartDoc.getChartGroupAt(0).getChartFormatItemAt(0));

                }
                else
                {
                    for ( int i = 0; i < drawingMLChartImporter.chartDoc.getDataSeriesCount(); i++)
                    {
                        if (!drawingMLChartImporter.axisInformation.labelFlagSet.contains(i))
                        {
                            ChartModelUtils.setSeriesDataLabelShowSeriesName(
                                    drawingMLChartImporter.chartDoc, i, -1, showSerName);
                        }
                    }
                }

            }
        }
    }
}
