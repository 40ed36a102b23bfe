/*
 * Applies a chart's showVal value while an XLSX chart part is read, switching data-label values on
 * or off for one point, one series or the chart as a whole, depending on where the element sits.
 * The chart-wide path does most of the work. It updates the default label and value text records,
 * the group-level attached label option and every label already linked to a series or point,
 * creating missing records as needed. The importer's last series, current point index, label flag
 * set and pivot flag steer every branch, so they must be current when start runs.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.DataLabelDoc;
import com.tf.cvchart.doc.DefaultTextDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.AttachedLabelRec;
import com.tf.cvchart.doc.rec.ObjectLinkRec;
import com.tf.cvchart.doc.util.ChartModelUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagShowValAction extends TagAction
{
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * c : showVal-1 requires : c:dLbl c:dLbls c:<SER 가 아닌 모든 Chart group> role :
     * set value of showVal.
     */
    TagShowValAction(DrawingMLChartImporter drawingMLChartImporter)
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

        // Pivot charts skip all label changes.
        if (drawingMLChartImporter.axisInformation.isPivot)
        {
            return;
        }

        boolean showVal = DrawingMLChartImporter.convertXMLSchemaBooleanToBoolean(attrList
                .getValue("val"));

        // A dLbl parent targets one point: the last series added (index count - 1) at the
        // importer's current point index; its label text, if one exists, then gets the default
        // style font color.
        if (drawingMLChartImporter.getParent().equals("dLbl"))
        {
            ChartModelUtils.setSeriesDataLabelShowValue(drawingMLChartImporter.chartDoc,
                    drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1,
                    drawingMLChartImporter.axisInformation.currentDataIdx, showVal);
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
                // Index -1 stands for the whole series, so this sets and restyles the series-wide
                // label of the last series.
                ChartModelUtils.setSeriesDataLabelShowValue(drawingMLChartImporter.chartDoc,
                        drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1, -1, showVal);
                TextDoc tmpDoc = drawingMLChartImporter.chartDoc.getDataLabelTextAt(
                        drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1, -1);
                if (tmpDoc != null)
                {
                    drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(tmpDoc);
                }
            }
            else if ( (drawingMLChartImporter.getAncestor().length() > 5)
                    && drawingMLChartImporter
                            .getAncestor()
                            .substring(
                                    drawingMLChartImporter.getAncestor().length() - 5,
                                    drawingMLChartImporter.getAncestor().length())
                            .equals("Chart"))
            {
                // Empty flag set: no series was marked with its own labels, so the value applies
                // chart-wide through the first chart format.
                if (drawingMLChartImporter.axisInformation.labelFlagSet.isEmpty())
                {
                    ChartDoc currChartDoc = drawingMLChartImporter.chartDoc;
                    ChartFormatDoc currChartFormatDoc = ChartModelUtils
                            .getFirstChartFormatDoc(currChartDoc);

                    DefaultTextDoc defaultTextDoc = currChartFormatDoc.getLabelDefaultText();
                    DefaultTextDoc defaultValueTextDoc = currChartFormatDoc.getValueDefaultText();

                    // Read before any record is changed, so the adjustment near the end sees the
                    // series-name state as it was on entry.
                    boolean isEntireDataLabelShowSeriesName = ChartModelUtils
                            .isEntireDataLabelShowSeriesName(currChartDoc);

                    // Both default text records, when present, get the flag on their text option
                    // and, if attached, on their data label option record.
                    if (defaultTextDoc != null)
                    {
                        defaultTextDoc.getTextDoc().getTextOption().setValueShown(showVal);
                        if ( (defaultTextDoc.getTextDoc().getDataLabelDoc() != null)
                                && (defaultTextDoc.getTextDoc().getDataLabelDoc()
                                        .getDataLabelOptionRec() != null))
                        {
                            defaultTextDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec()
                                    .setShowValue(showVal);
                        }
                    }

                    if (defaultValueTextDoc != null)
                    {
                        defaultValueTextDoc.getTextDoc().getTextOption().setValueShown(showVal);
                        if ( (defaultValueTextDoc.getTextDoc().getDataLabelDoc() != null)
                                && (defaultValueTextDoc.getTextDoc().getDataLabelDoc()
                                        .getDataLabelOptionRec() != null))
                        {
                            defaultValueTextDoc.getTextDoc().getDataLabelDoc()
                                    .getDataLabelOptionRec().setShowValue(showVal);
                        }
                    }

                    // Updated here only if it already exists; the same option is created if needed
                    // and set again further down.
                    if ( (currChartFormatDoc.getChartGroupDataFormat() != null)
                            && (currChartFormatDoc.getChartGroupDataFormat().getAttachedLabelOption() != null))
                    {
                        currChartFormatDoc.getChartGroupDataFormat().getAttachedLabelOption()
                                .setShowValue(showVal);
                    }

                    // When any other chart-wide label part is on, the value text record carries
                    // the combined options. It is created from the chart default text if missing
                    // and given a data label record whose options are copied from the current
                    // chart-wide state. It is then set to show the value and not the label text.
                    if (ChartModelUtils.isEntireDataLabelShowBubbleSize(currChartDoc)
                            || ChartModelUtils.isEntireDataLabelShowCategoryName(currChartDoc)
                            || ChartModelUtils.isEntireDataLabelShowPercentValue(currChartDoc)
                            || ChartModelUtils.isEntireDataLabelShowSeriesName(currChartDoc))
                    {
                        if (defaultValueTextDoc == null)
                        {
                            TextDoc defaultTextTextDoc = currChartDoc.getChartDefaultText() == null ? null
                                    : currChartDoc.getChartDefaultText().getTextDoc();
                            defaultValueTextDoc = ChartModelUtils.createDefaultTextTextDoc(
                                    currChartDoc, (short) 1, defaultTextTextDoc);
                        }

                        DataLabelDoc dataLabelDoc = defaultValueTextDoc.getTextDoc()
                                .getDataLabelDoc();
                        if (dataLabelDoc == null)
                        {
                            dataLabelDoc = ChartModelUtils.createDataLabelDoc(currChartDoc, 4);
                        }
                        ChartModelUtils.setEntireCurrentDataLabelOption(currChartDoc,
                                dataLabelDoc.getDataLabelOptionRec(), defaultValueTextDoc
                                        .getTextDoc().getTextOption());

                        dataLabelDoc.getDataLabelOptionRec().setShowValue(showVal);
                        defaultValueTextDoc.getTextDoc().getTextOption().setValueShown(showVal);
                        defaultValueTextDoc.getTextDoc().getTextOption().setLabelShown(false);

                        // A newly created value text is installed on the chart format, and the
                        // data label record is attached only if the text has none, so existing
                        // records are reused.
                        if (currChartFormatDoc.getValueDefaultText() == null)
                        {
                            currChartFormatDoc.setValueDefaultText(defaultValueTextDoc);
                        }

                        if (defaultValueTextDoc.getTextDoc().getDataLabelDoc() == null)
                        {
                            defaultValueTextDoc.getTextDoc().setDataLabelDoc(dataLabelDoc);
                        }

                        // Once the options live in the value text record, the chart format's own
                        // data label record is set to null.
                        currChartFormatDoc.setDataLabelDoc(null);
                    }

                    // The group data format and its attached label option are created when absent,
                    // so the flag below always has a record to land on.
                    DataFormatDoc dataFormatDocForGroup = currChartFormatDoc
                            .getChartGroupDataFormat();
                    if (dataFormatDocForGroup == null)
                    {
                        dataFormatDocForGroup = ChartModelUtils.createDataFormatDocForLabelOption(
                                currChartDoc, null, (short) -1, (short) 0);
                        currChartFormatDoc.setChartGroupDataFormat(dataFormatDocForGroup);
                    }

                    AttachedLabelRec attachedLabelOption = dataFormatDocForGroup
                            .getAttachedLabelOption();

                    if (attachedLabelOption == null)
                    {
                        ChartModelUtils.createLabelOptioToDataFormat(dataFormatDocForGroup, null);
                        attachedLabelOption = dataFormatDocForGroup.getAttachedLabelOption();
                    }

                    attachedLabelOption.setShowValue(showVal);

                    // When the chart no longer reports any chart-wide data label, its chart-wide
                    // label state is cleared.
                    if (!ChartModelUtils.isEntireDataLabelExist(currChartDoc))
                    {
                        ChartModelUtils.setEntireDataLabelClear(currChartDoc);
                    }

                    // Uses the series-name state captured on entry, not the current one.
                    ChartModelUtils.adjustEntireDataLabelTextOption(currChartDoc,
                            isEntireDataLabelShowSeriesName);

                    // Labels already tied to a series and point through their link record get the
                    // same value; link variable 1 is passed as the series index and variable 2 as
                    // the point index.
                    for ( int i = 0; i < currChartDoc.getDataLabelTextList().size(); i++)
                    {
                        TextDoc tmpDoc = currChartDoc.getDataLabelTextByOrder(i);
                        ObjectLinkRec objectLinkRec = tmpDoc.getAttachedInfo();
                        if (objectLinkRec != null)
                        {
                            ChartModelUtils.setSeriesDataLabelShowValue(currChartDoc,
                                    objectLinkRec.getLinkVariable1(),
                                    objectLinkRec.getLinkVariable2(), showVal);
                        }
                    }

                    // Data label records that wrap a linked text are handled the same way; those
                    // without a wrapped text or link are skipped.
                    for ( int i = 0; i < currChartDoc.getDataLabelList().size(); i++)
                    {
                        DataLabelDoc tmpDoc = currChartDoc.getDataLabelAt(i);

                        if (tmpDoc.getWrapTextDoc() != null
                                && tmpDoc.getWrapTextDoc().getAttachedInfo() != null)
                        {
                            ObjectLinkRec objectLinkRec = tmpDoc.getWrapTextDoc().getAttachedInfo();
                            ChartModelUtils.setSeriesDataLabelShowValue(currChartDoc,
                                    objectLinkRec.getLinkVariable1(),
                                    objectLinkRec.getLinkVariable2(), showVal);

                        }
                    }

                    // Restyles the first chart format of the first group after all label records
                    // are settled.
                    drawingMLChartImporter.applyDefaultStyleFontColorToChartFormatDoc(drawingMLChartImporter.chartDoc.getChartGroupAt(0).getChartFormatItemAt(0));

                }
                else
                {
                    // Only series whose index is not in the flag set get the series-wide value
                    // (-1) and a restyled label; flagged series are left alone.
                    for ( int i = 0; i < drawingMLChartImporter.chartDoc.getDataSeriesCount(); i++)
                    {
                        if (!drawingMLChartImporter.axisInformation.labelFlagSet.contains(i))
                        {
                            ChartModelUtils.setSeriesDataLabelShowValue(
                                    drawingMLChartImporter.chartDoc, i, -1, showVal);
                            TextDoc tmpDoc = drawingMLChartImporter.chartDoc.getDataLabelTextAt(i, -1);
                            if (tmpDoc != null)
                            {
                                drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(tmpDoc);
                            }
                        }
                    }
                }
            }
        }
    }
}
