/*
 * Applies the "val" boolean of a show-category-name element from a DrawingML chart to the chart
 * model built by the shared importer, choosing the scope from the current parent and ancestor
 * element names. Inside one data label it updates a single point of the newest series, and inside
 * a series' label group it updates that series. Inside a chart-type element it updates the
 * chart-wide label and value default texts, the group data format and every linked data label.
 * Pivot charts are left untouched, and series and point positions come from importer state that
 * earlier tags must already have set.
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
 * Handler tied to one importer; it holds only that reference and reads all state from it at each
 * call.
 */
final class TagShowCatNameAction extends TagAction {

    /**
     * Importer whose chartDoc, nesting names and axisInformation drive every branch below.
     */
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagShowCatNameAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * Invoked per element start; the type argument is unused, and an absent "val" reaches the
     * boolean conversion as null.
     */
    @Override
    public final void start(String type, Attributes attributes) throws SAXException {
        // Pivot charts stop here, before the attribute is read.
        if (drawingMLChartImporter.axisInformation.isPivot) {
            return;
        }

        boolean show = DrawingMLChartImporter.convertXMLSchemaBooleanToBoolean(attributes.getValue("val"));
        
        // Per-point label: the series is count minus one and the point is currentDataIdx, e.g. two
        // series and index 0 update series 1, point 0.
        if (drawingMLChartImporter.getParent().equals("dLbl")) {
            ChartModelUtils.setSeriesDataLabelShowCategoryName(drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1, drawingMLChartImporter.axisInformation.currentDataIdx, show);
            // The default style font colour is applied only when that point already has a label
            // text.
            TextDoc textDoc = drawingMLChartImporter.chartDoc.getDataLabelTextAt(drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1, drawingMLChartImporter.axisInformation.currentDataIdx);
            if (textDoc != null) {
                drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(textDoc);
            }
        } else if (drawingMLChartImporter.getParent().equals("dLbls")) {
            // Under a series, -1 replaces the point index to address the whole series.
            if (drawingMLChartImporter.getAncestor().equals("ser")) {
                ChartModelUtils.setSeriesDataLabelShowCategoryName(drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1, -1, show);
            } else if (drawingMLChartImporter.getAncestor().length() > 5 &&
                       drawingMLChartImporter.getAncestor().substring(drawingMLChartImporter.getAncestor().length() - 5).equals("Chart")) {
                // The ancestor must be longer than five characters and end in "Chart" for this
                // branch; an empty labelFlagSet selects the chart-wide update, otherwise only
                // series not listed are changed.
                if (drawingMLChartImporter.axisInformation.labelFlagSet.isEmpty()) {
                    ChartDoc chartDoc = drawingMLChartImporter.chartDoc;
                    // Operates on the first chart format; its default texts may be null and are
                    // built further down only where required.
                    ChartFormatDoc fDoc = ChartModelUtils.getFirstChartFormatDoc(chartDoc);
                    DefaultTextDoc labelTextDoc = fDoc.getLabelDefaultText();
                    DefaultTextDoc valueTextDoc = fDoc.getValueDefaultText();
                    
                    // Series-name state is taken before any changes and used in the final
                    // text-option adjustment.
                    boolean showSeriesName = ChartModelUtils.isEntireDataLabelShowSeriesName(chartDoc);

                    if (labelTextDoc != null) {
                        // When percentages are shown chart-wide, the percent-label flag follows
                        // the new value as well.
                        if (ChartModelUtils.isEntireDataLabelShowPercentValue(chartDoc)) {
                            labelTextDoc.getTextDoc().getTextOption().setPercentLabelShown(show);
                        }                            
                        labelTextDoc.getTextDoc().getTextOption().setLabelShown(show);
                        if (labelTextDoc.getTextDoc().getDataLabelDoc() != null &&
                            labelTextDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) {
                            labelTextDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().setShowCategoryName(show);
                        }
                    }
                    // An existing value text gets the same flag on its text option and, if
                    // present, on its data label record.
                    if (valueTextDoc != null) {
                        valueTextDoc.getTextDoc().getTextOption().setLabelShown(show);
                        if (valueTextDoc.getTextDoc().getDataLabelDoc() != null &&
                            valueTextDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) {
                            valueTextDoc.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().setShowCategoryName(show);
                        }
                    }
                    if (fDoc.getChartGroupDataFormat() != null &&
                        fDoc.getChartGroupDataFormat().getAttachedLabelOption() != null) {
                        // At group level the category name is stored in the attached label's
                        // showLabel flag, and only if that option already exists.
                        fDoc.getChartGroupDataFormat().getAttachedLabelOption().setShowLabel(show);
                    }

                    // With neither bubble size nor value shown chart-wide, the label text (kind 0)
                    // is used only when percent or series name is shown, and no default text is
                    // touched when neither is. With bubble size or value shown, the value text
                    // (kind 1) is used.
                    if (!ChartModelUtils.isEntireDataLabelShowBubbleSize(chartDoc) && !ChartModelUtils.isEntireDataLabelShowValue(chartDoc)) {
                        if (ChartModelUtils.isEntireDataLabelShowPercentValue(chartDoc) || 
                                ChartModelUtils.isEntireDataLabelShowSeriesName(chartDoc)) {
                            // Create label default text
                            if (labelTextDoc == null) {
                                // A new default text is based on the chart's default text when
                                // present, or on null.
                                TextDoc globalTextDoc = chartDoc.getChartDefaultText() == null ? null : chartDoc.getChartDefaultText().getTextDoc();  
                                labelTextDoc = ChartModelUtils.createDefaultTextTextDoc(chartDoc, (short) 0, globalTextDoc);
                            }
                            // Create label data label (option)
                            DataLabelDoc dataLabelDoc = labelTextDoc.getTextDoc().getDataLabelDoc();
                            if(dataLabelDoc == null) {
                                // A new data label is made only when the text lacks one, and is
                                // attached below only if the format's label text still has none.
                                dataLabelDoc = ChartModelUtils.createDataLabelDoc(chartDoc, 4);
                            }
                            // Chart-wide flags are copied in first so the writes that follow set
                            // label-shown and the record's category flag to the new value.
                            ChartModelUtils.setEntireCurrentDataLabelOption(chartDoc, dataLabelDoc.getDataLabelOptionRec(), labelTextDoc.getTextDoc().getTextOption());
                            
                            labelTextDoc.getTextDoc().getTextOption().setLabelShown(show);
                            dataLabelDoc.getDataLabelOptionRec().setShowCategoryName(show);

                            // When percentages are shown chart-wide, the percent-label flag is set
                            // to true after the copy, independent of show.
                            if (ChartModelUtils.isEntireDataLabelShowPercentValue(chartDoc)) {
                                labelTextDoc.getTextDoc().getTextOption().setPercentLabelShown(true);
                            }

                            // Set the label default text
                            if (fDoc.getLabelDefaultText() == null) {
                                fDoc.setLabelDefaultText(labelTextDoc);
                            }
                            if (fDoc.getLabelDefaultText().getTextDoc().getDataLabelDoc() == null) {
                                fDoc.getLabelDefaultText().getTextDoc().setDataLabelDoc(dataLabelDoc);
                            }
                            // This path keeps the label default text and clears the value text and
                            // the format's own data label.
                            fDoc.setValueDefaultText(null);
                            fDoc.setDataLabelDoc(null);
                        }
                    } else {
                        // Create value default text
                        if (valueTextDoc == null) {
                            // Missing value text is created from the chart default text, or from
                            // null when the chart has none.
                            TextDoc globalTextDoc = chartDoc.getChartDefaultText() == null ? null : chartDoc.getChartDefaultText().getTextDoc();  
                            valueTextDoc = ChartModelUtils.createDefaultTextTextDoc(chartDoc, (short) 1, globalTextDoc);
                        }
                        // Create value data label (option)
                        DataLabelDoc dataLabelDoc = valueTextDoc.getTextDoc().getDataLabelDoc();
                        if(dataLabelDoc == null) {
                            dataLabelDoc = ChartModelUtils.createDataLabelDoc(chartDoc, 4);
                        }
                        // Flags are copied before the category flag is written to the record.
                        ChartModelUtils.setEntireCurrentDataLabelOption(chartDoc, dataLabelDoc.getDataLabelOptionRec(), valueTextDoc.getTextDoc().getTextOption());
                        dataLabelDoc.getDataLabelOptionRec().setShowCategoryName(show);
                        // The value text's own label-shown flag is set to false whatever show is;
                        // the category name is kept only in the data label record.
                        valueTextDoc.getTextDoc().getTextOption().setLabelShown(false);
                        
                        // Set the value default text
                        if (fDoc.getValueDefaultText() == null) {
                            fDoc.setValueDefaultText(valueTextDoc);
                        }
                        if (fDoc.getValueDefaultText().getTextDoc().getDataLabelDoc() == null) {
                            fDoc.getValueDefaultText().getTextDoc().setDataLabelDoc(dataLabelDoc);
                        }
                        // Clearing the label text and the format data label leaves the value
                        // default text as the format's default.
                        fDoc.setLabelDefaultText(null);
                        fDoc.setDataLabelDoc(null);
                    }

                    // Create a group default dataFormat
                    DataFormatDoc dataFormatDoc = fDoc.getChartGroupDataFormat();
                    // Group data format and its attached label option are created if absent, so
                    // the category flag can always be written at group level.
                    if (dataFormatDoc == null) {
                        dataFormatDoc = ChartModelUtils.createDataFormatDocForLabelOption(chartDoc, null, (short) -1, (short)0);
                        fDoc.setChartGroupDataFormat(dataFormatDoc);
                    }
                    // Create a group default attachedLabelOption
                    AttachedLabelRec labelOption = dataFormatDoc.getAttachedLabelOption();
                    // The helper attaches the new option to the data format, so it is fetched
                    // again.
                    if(labelOption == null) {
                        ChartModelUtils.createLabelOptioToDataFormat(dataFormatDoc, null);
                        labelOption = dataFormatDoc.getAttachedLabelOption();
                    }
                    labelOption.setShowLabel(show);

                    // When the chart reports no chart-wide label, the chart-wide setting is
                    // cleared; text options are then adjusted with the series-name state read on
                    // entry.
                    if (!ChartModelUtils.isEntireDataLabelExist(chartDoc)) {
                        ChartModelUtils.setEntireDataLabelClear(chartDoc);
                    }
                    ChartModelUtils.adjustEntireDataLabelTextOption(chartDoc, showSeriesName);

                    // Apply the show option to each individual data label.
                    int size = chartDoc.getDataLabelTextList().size();                                              
                    // Pushes the flag to each linked label text, using the link's two variables as
                    // series and point indices; entries without link info are skipped.
                    for (int i = 0; i < size; i++) {
                        ObjectLinkRec rec = chartDoc.getDataLabelTextByOrder(i).getAttachedInfo();
                        if (rec != null) {
                            ChartModelUtils.setSeriesDataLabelShowCategoryName(chartDoc, rec.getLinkVariable1(), rec.getLinkVariable2(), show);
                        }
                    }
                    size = chartDoc.getDataLabelList().size();                                            
                    // Second pass over data labels whose wrapped text carries link info; others
                    // are skipped.
                    for (int i = 0; i < size; i++) {
                        TextDoc textDoc = chartDoc.getDataLabelAt(i).getWrapTextDoc();
                            if (textDoc != null && textDoc.getAttachedInfo() != null) {
                            ObjectLinkRec rec = textDoc.getAttachedInfo();
                            ChartModelUtils.setSeriesDataLabelShowCategoryName(chartDoc, rec.getLinkVariable1(), rec.getLinkVariable2(), show);
                        }
                    }
                    // show가 전체적으로 적용된 후에 기본 색을 default text에 적용한다.(default style 적용)
                    drawingMLChartImporter.applyDefaultStyleFontColorToChartFormatDoc(drawingMLChartImporter.chartDoc.getChartGroupAt(0).getChartFormatItemAt(0));
                } else {
                    // Chart-wide defaults stay unchanged in this branch; each series not in
                    // labelFlagSet gets the series-wide value, e.g. three series and set {0}
                    // update series 1 and 2.
                    int size = drawingMLChartImporter.chartDoc.getDataSeriesCount();                                           
                    for (int i = 0; i < size; i++) {
                        if (!drawingMLChartImporter.axisInformation.labelFlagSet.contains(i)) {
                            ChartModelUtils.setSeriesDataLabelShowCategoryName(drawingMLChartImporter.chartDoc, i, -1, show);
                        }
                    }
                }
            }
        }
    }
}
