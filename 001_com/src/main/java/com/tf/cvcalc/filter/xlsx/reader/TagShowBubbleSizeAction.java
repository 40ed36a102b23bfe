/*
 * Applies the "val" boolean of a show-bubble-size element, read while SAX-parsing a DrawingML
 * chart, to the chart model held by the shared importer. The scope comes from the importer's
 * current parent and ancestor element names. Inside one data label it changes a single point of
 * the most recently added series, and inside a series' label group it changes that whole series.
 * Inside a chart-type element it updates the chart-wide default texts, the group data format and
 * every linked data label. Pivot charts are skipped, and series and point positions must already
 * be set in the importer by earlier tags.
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

/**
 * Handler bound to one importer; its only field is that reference, so every decision reads the
 * importer's current fields.
 */
final class TagShowBubbleSizeAction extends TagAction {

    /**
     * Shared importer that supplies the chart being built, the element nesting and the
     * axisInformation flags.
     */
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagShowBubbleSizeAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * Runs on each element start; the type argument is not read, and a missing "val" attribute is
     * passed as null to the importer's boolean conversion.
     */
    @Override
    public final void start(String type, Attributes attributes) throws SAXException {
        // Pivot charts return before the attribute is read, so nothing in the model changes for
        // them.
        if (drawingMLChartImporter.axisInformation.isPivot) {
            return;
        }

        boolean show = DrawingMLChartImporter.convertXMLSchemaBooleanToBoolean(attributes.getValue("val"));
        
        // Single-point label: the target is the last series (count minus one) at the point index
        // recorded in axisInformation, e.g. with three series and currentDataIdx 4 the call
        // updates series 2, point 4.
        if (drawingMLChartImporter.getParent().equals("dLbl")) {
            ChartModelUtils.setSeriesDataLabelShowBubbleSize(drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1, drawingMLChartImporter.axisInformation.currentDataIdx, show);
            // The point's label text may not exist yet; the default style font colour is applied
            // only when it does.
            TextDoc textDoc = drawingMLChartImporter.chartDoc.getDataLabelTextAt(drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1, drawingMLChartImporter.axisInformation.currentDataIdx);
            if (textDoc != null) {
                drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(textDoc);
            }
        } else if (drawingMLChartImporter.getParent().equals("dLbls")) {
            // A label group directly under a series passes -1 in place of a point index, unlike
            // the single-point case above.
            if (drawingMLChartImporter.getAncestor().equals("ser")) {
                ChartModelUtils.setSeriesDataLabelShowBubbleSize(drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1, -1, show);
            } else if (drawingMLChartImporter.getAncestor().length() > 5 &&
                       drawingMLChartImporter.getAncestor().substring(drawingMLChartImporter.getAncestor().length() - 5).equals("Chart")) {
                // Reached when the ancestor name is longer than five characters and ends in
                // "Chart", e.g. "barChart" gives substring(3) equal to "Chart"; the length check
                // also keeps substring from getting a negative start. An empty labelFlagSet leads
                // to the chart-wide update, otherwise only unflagged series change.
                if (drawingMLChartImporter.axisInformation.labelFlagSet.isEmpty()) {
                    ChartDoc chartDoc = drawingMLChartImporter.chartDoc;
                    // Works on the first chart format; either default text may be null here and is
                    // created below only in the branches that need it.
                    ChartFormatDoc fDoc = ChartModelUtils.getFirstChartFormatDoc(chartDoc);
                    DefaultTextDoc labelTextDoc = fDoc.getLabelDefaultText();
                    DefaultTextDoc valueTextDoc = fDoc.getValueDefaultText();
                    
                    // Captured before the changes below and handed to
                    // adjustEntireDataLabelTextOption at the end.
                    boolean showSeriesName = ChartModelUtils.isEntireDataLabelShowSeriesName(chartDoc);

                    // An existing default text is updated in its text option and, when present, in
                    // its data label option record, so the two agree.
                    if (labelTextDoc != null) {
                        labelTextDoc.getTextDoc().getTextOption().setBubbleSizeShown(show);
                        if (labelTextDoc.getTextDoc().getDataLabelDoc() != null &&
                            labelTextDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) {
                            labelTextDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().setShowBubbleSize(show);
                        }
                    }
                    if (valueTextDoc != null) {
                        valueTextDoc.getTextDoc().getTextOption().setBubbleSizeShown(show);
                        if (valueTextDoc.getTextDoc().getDataLabelDoc() != null &&
                            valueTextDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) {
                            valueTextDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().setShowBubbleSize(show);
                        }
                    }
                    // The group-level attached label option is written here only if it already
                    // exists; it is created further down when missing.
                    if (fDoc.getChartGroupDataFormat() != null &&
                        fDoc.getChartGroupDataFormat().getAttachedLabelOption() != null) {
                        fDoc.getChartGroupDataFormat().getAttachedLabelOption().setShowBubbleSize(show);
                    }

                    // Picks which default text carries the setting. With neither series name nor
                    // value shown chart-wide, a shown category name selects the label text (kind
                    // 0), otherwise the value text (kind 1). With series name or value shown, the
                    // value text is always used and the label text is dropped.
                    if (!ChartModelUtils.isEntireDataLabelShowSeriesName(chartDoc) && !ChartModelUtils.isEntireDataLabelShowValue(chartDoc)) {
                        if (ChartModelUtils.isEntireDataLabelShowCategoryName(chartDoc)) {
                            // Create label default text
                            if (labelTextDoc == null) {
                                // A new default text takes the chart's default text as its base
                                // when one exists; otherwise null is passed.
                                TextDoc globalTextDoc = chartDoc.getChartDefaultText() == null ? null : chartDoc.getChartDefaultText().getTextDoc();  
                                labelTextDoc = ChartModelUtils.createDefaultTextTextDoc(chartDoc, (short) 0, globalTextDoc);
                            }
                            // Create label data label (option)
                            DataLabelDoc dataLabelDoc = labelTextDoc.getTextDoc().getDataLabelDoc();
                            if(dataLabelDoc == null) {
                                // Created only when the text has none; it is attached to the
                                // format's label text below only if that text still lacks one.
                                dataLabelDoc = ChartModelUtils.createDataLabelDoc(chartDoc, 4);
                            }
                            // Copies the current chart-wide flags into the record and text option
                            // first, so the bubble-size and label-shown writes that follow
                            // override them.
                            ChartModelUtils.setEntireCurrentDataLabelOption(chartDoc, dataLabelDoc.getDataLabelOptionRec(), labelTextDoc.getTextDoc().getTextOption());
                            dataLabelDoc.getDataLabelOptionRec().setShowBubbleSize(show);
                            labelTextDoc.getTextDoc().getTextOption().setLabelShown(show);
                            // Set the label default text
                            if (fDoc.getLabelDefaultText() == null) {
                                fDoc.setLabelDefaultText(labelTextDoc);
                            }
                            if (fDoc.getLabelDefaultText().getTextDoc().getDataLabelDoc() == null) {
                                fDoc.getLabelDefaultText().getTextDoc().setDataLabelDoc(dataLabelDoc);
                            }

                            // The format-level data label is cleared, leaving the one reached
                            // through the label default text.
                            fDoc.setDataLabelDoc(null);
                        } else {
                            // Create value default text
                            if (valueTextDoc == null) {
                                TextDoc globalTextDoc = chartDoc.getChartDefaultText() == null ? null : chartDoc.getChartDefaultText().getTextDoc();  
                                valueTextDoc = ChartModelUtils.createDefaultTextTextDoc(chartDoc, (short) 1, globalTextDoc);
                            }
                            // This path sets the value text's bubble-size flag to true and neither
                            // creates nor attaches a data label record.
                            valueTextDoc.getTextDoc().getTextOption().setBubbleSizeShown(true);
                            // Set the value default text
                            if (fDoc.getValueDefaultText() == null) {
                                fDoc.setValueDefaultText(valueTextDoc);
                            }
                        }
                    } else {
                        // Create value default text
                        if (valueTextDoc == null) {
                            TextDoc globalTextDoc = chartDoc.getChartDefaultText() == null ? null : chartDoc.getChartDefaultText().getTextDoc();  
                            valueTextDoc = ChartModelUtils.createDefaultTextTextDoc(chartDoc, (short) 1, globalTextDoc);
                        }
                        // Create value data label (option)
                        DataLabelDoc dataLabelDoc = valueTextDoc.getTextDoc().getDataLabelDoc();
                        if(dataLabelDoc == null) {
                            dataLabelDoc = ChartModelUtils.createDataLabelDoc(chartDoc, 4);
                        }
                        // Same copy-then-override order as the label path: chart-wide flags are
                        // copied first, then the bubble-size flag is written to both the record
                        // and the text option.
                        ChartModelUtils.setEntireCurrentDataLabelOption(chartDoc, dataLabelDoc.getDataLabelOptionRec(), valueTextDoc.getTextDoc().getTextOption());
                        dataLabelDoc.getDataLabelOptionRec().setShowBubbleSize(show);
                        valueTextDoc.getTextDoc().getTextOption().setBubbleSizeShown(show);
                        // Set the value default text
                        if (fDoc.getValueDefaultText() == null) {
                            fDoc.setValueDefaultText(valueTextDoc);
                        }
                        if (fDoc.getValueDefaultText().getTextDoc().getDataLabelDoc() == null) {
                            fDoc.getValueDefaultText().getTextDoc().setDataLabelDoc(dataLabelDoc);
                        }

                        // Both the label default text and the format's own data label are cleared,
                        // so the value default text remains as the format's default.
                        fDoc.setLabelDefaultText(null);
                        fDoc.setDataLabelDoc(null);
                    }

                    // Create a group default dataFormat
                    DataFormatDoc dataFormatDoc = fDoc.getChartGroupDataFormat();
                    // Ensures a group data format exists, because the attached label option below
                    // is written even when the file had none.
                    if (dataFormatDoc == null) {
                        dataFormatDoc = ChartModelUtils.createDataFormatDocForLabelOption(chartDoc, null, (short) -1, (short)0);
                        fDoc.setChartGroupDataFormat(dataFormatDoc);
                    }
                    // Create a group default attachedLabelOption
                    AttachedLabelRec labelOption = dataFormatDoc.getAttachedLabelOption();
                    // createLabelOptioToDataFormat attaches the option to the data format instead
                    // of returning it, so it is read back afterwards.
                    if(labelOption == null) {
                        ChartModelUtils.createLabelOptioToDataFormat(dataFormatDoc, null);
                        labelOption = dataFormatDoc.getAttachedLabelOption();
                    }
                    labelOption.setShowBubbleSize(show);

                    // When the chart reports no chart-wide data label, the chart-wide setting is
                    // cleared; text options are then adjusted with the series-name state captured
                    // on entry.
                    if (!ChartModelUtils.isEntireDataLabelExist(chartDoc)) {
                        ChartModelUtils.setEntireDataLabelClear(chartDoc);
                    }
                    ChartModelUtils.adjustEntireDataLabelTextOption(chartDoc, showSeriesName);

                    // Apply the show option to each individual data label.
                    int size = chartDoc.getDataLabelTextList().size();                                              
                    // Propagates the flag to each label text linked to a point, passing the link's
                    // two variables as series and point indices; texts without link info are
                    // skipped.
                    for (int i = 0; i < size; i++) {
                        ObjectLinkRec rec = chartDoc.getDataLabelTextByOrder(i).getAttachedInfo();
                        if (rec != null) {
                            ChartModelUtils.setSeriesDataLabelShowBubbleSize(chartDoc, rec.getLinkVariable1(), rec.getLinkVariable2(), show);
                        }
                    }
                    size = chartDoc.getDataLabelList().size();                                            
                    // A second pass covers data labels that wrap their own text; labels with no
                    // wrapped text or no link info are left alone.
                    for (int i = 0; i < size; i++) {
                        TextDoc textDoc = chartDoc.getDataLabelAt(i).getWrapTextDoc();
                            if (textDoc != null && textDoc.getAttachedInfo() != null) {
                            ObjectLinkRec rec = textDoc.getAttachedInfo();
                            ChartModelUtils.setSeriesDataLabelShowBubbleSize(chartDoc, rec.getLinkVariable1(), rec.getLinkVariable2(), show);
                        }
                    }
                    // show가 전체적으로 적용된 후에 기본 색을 default text에 적용한다.(default style 적용)
                    drawingMLChartImporter.applyDefaultStyleFontColorToChartFormatDoc(drawingMLChartImporter.chartDoc.getChartGroupAt(0).getChartFormatItemAt(0));
                } else {
                    // Chart-wide defaults stay unchanged here; each series whose index is not in
                    // labelFlagSet gets the series-wide value, e.g. four series with flags {1, 3}
                    // update series 0 and 2.
                    int size = drawingMLChartImporter.chartDoc.getDataSeriesCount();                                           
                    for (int i = 0; i < size; i++) {
                        if (!drawingMLChartImporter.axisInformation.labelFlagSet.contains(i)) {
                            ChartModelUtils.setSeriesDataLabelShowBubbleSize(drawingMLChartImporter.chartDoc, i, -1, show);
                        }
                    }
                }
            }
        }
    }
}
