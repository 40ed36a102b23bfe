/*
 * Sets whether data labels show percentages, choosing the scope from the importer's parent and
 * ancestor element names: one point label, one series, or all labels under a chart-type element;
 * pivot charts are skipped. The chart-wide case works on the document's first chart format. It
 * updates the percent flags on its label and value default texts and on the group data format. It
 * then rebuilds whichever default text matches what the entire data label currently shows, clears
 * the entire label if nothing is left, and pushes the flag onto every linked series and point
 * label. When labelFlagSet is not empty, only series absent from it are updated.
 */
package com.tf.cvcalc.filter.xlsx.reader;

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

final class TagShowPercentAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	TagShowPercentAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	public final void start(String qName, Attributes atts) throws SAXException {
		// Pivot charts return before the attribute is even read.
		if (drawingMLChartImporter.axisInformation.isPivot)
			return;

		boolean showPercent = false;

		showPercent = DrawingMLChartImporter.convertXMLSchemaBooleanToBoolean(atts.getValue("val"));
		// For example, showPercent under dLbls under ser takes the series branch, while under dLbl
		// it updates one point.
		if (drawingMLChartImporter.getParent().equals("dLbl")) {
			// The last series added and the current data index locate the point label; its text
			// doc, when present, then gets the default style font colour.
			ChartModelUtils.setSeriesDataLabelShowPercent(drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1, drawingMLChartImporter.axisInformation.currentDataIdx, showPercent);
			
			TextDoc textDoc = drawingMLChartImporter.chartDoc.getDataLabelTextAt(drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1, drawingMLChartImporter.axisInformation.currentDataIdx);
			if(textDoc != null) {
				drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(textDoc);
			}	
		} else if (drawingMLChartImporter.getParent().equals("dLbls")) {
			if (drawingMLChartImporter.getAncestor().equals("ser")) {
				// -1 stands in the point index position, so the last series as a whole is
				// targeted.
				ChartModelUtils.setSeriesDataLabelShowPercent(drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1, -1, showPercent);
			} else if (drawingMLChartImporter.getAncestor().length() > 5 && drawingMLChartImporter.getAncestor().substring(drawingMLChartImporter.getAncestor().length() - 5).equals("Chart")) {
				// The ancestor is a chart type element whose name ends in "Chart" (barChart, pieChart, ...)
				if (drawingMLChartImporter.axisInformation.labelFlagSet.isEmpty()) {
					// ChartFormatDoc
					ChartFormatDoc chartFormatDoc = ChartModelUtils.getFirstChartFormatDoc(drawingMLChartImporter.chartDoc);

					// Set the flag related with LabelShown, PercentShown
					DefaultTextDoc defaultText = null;
					DefaultTextDoc labelDefaultText = chartFormatDoc.getLabelDefaultText();
					DefaultTextDoc valueDefaultText = chartFormatDoc.getValueDefaultText();
					// Both default texts and the series-name flag are captured on entry; the flag
					// is used by adjustEntireDataLabelTextOption at the end, after the rebuilding
					// below may have changed things.
					boolean isEntireShowSeriesName = ChartModelUtils.isEntireDataLabelShowSeriesName(drawingMLChartImporter.chartDoc);
					
					// The label default text must carry a text doc with a text option; its percent
					// label flag follows showPercent only when the entire data label shows
					// category names.
					if (labelDefaultText != null) {
						defaultText = labelDefaultText;
						defaultText.getTextDoc().getTextOption().setPercentValueShown(showPercent);

						// PercentLabelShown
						boolean isEntireShowCategoryName = ChartModelUtils.isEntireDataLabelShowCategoryName(drawingMLChartImporter.chartDoc);
						if (isEntireShowCategoryName) {
							defaultText.getTextDoc().getTextOption().setPercentLabelShown(showPercent);
						}

						// DataLabelOption
						if (defaultText.getTextDoc().getDataLabelDoc() != null && defaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) {
							defaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().setShowPercentValue(showPercent);
						}

					}
					// Unlike the label text, the value default text only gets the percent value
					// flag, never the percent label flag.
					if (valueDefaultText != null) {
						defaultText = valueDefaultText;
						defaultText.getTextDoc().getTextOption().setPercentValueShown(showPercent);

						// DataLabelOption
						if (defaultText.getTextDoc().getDataLabelDoc() != null && defaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null) {
							defaultText.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().setShowPercentValue(showPercent);
						}
					}

					// DataLabelAttachedRec
					if (chartFormatDoc.getChartGroupDataFormat() != null && chartFormatDoc.getChartGroupDataFormat().getAttachedLabelOption() != null) {
						// Set here only when both already exist; the block further down creates
						// them when missing and sets the flag again.
						chartFormatDoc.getChartGroupDataFormat().getAttachedLabelOption().setShowPercent(showPercent);
					}

					// Reconfigure the DataLabels
					if (ChartModelUtils.isEntireDataLabelShowSeriesName(drawingMLChartImporter.chartDoc) || ChartModelUtils.isEntireDataLabelShowValue(drawingMLChartImporter.chartDoc)) {
						// DefaultTextDoc
						if (valueDefaultText == null) {
							// A missing value default text is created from the chart default
							// text's text doc, or from null when the chart has no default text.
							valueDefaultText = ChartModelUtils.createDefaultTextTextDoc(drawingMLChartImporter.chartDoc, (short) 1, drawingMLChartImporter.chartDoc.getChartDefaultText() == null ? null : drawingMLChartImporter.chartDoc.getChartDefaultText().getTextDoc());
						}

						// DataLabelDoc
						DataLabelDoc dataLabelDoc = valueDefaultText.getTextDoc().getDataLabelDoc();
						if (dataLabelDoc == null) {
							// A newly created data label is attached to the value default text
							// further down, and only if that text has none.
							dataLabelDoc = ChartModelUtils.createDataLabelDoc(drawingMLChartImporter.chartDoc, 4);
						}

						// Apply the current entire data label options
						ChartModelUtils.setEntireCurrentDataLabelOption(drawingMLChartImporter.chartDoc, dataLabelDoc.getDataLabelOptionRec(), valueDefaultText.getTextDoc().getTextOption());
						
						// These overrides come after setEntireCurrentDataLabelOption, so they are
						// the last values this method writes to these records.
						dataLabelDoc.getDataLabelOptionRec().setShowPercentValue(showPercent);
						// On this path label shown is forced off; e.g. showPercent true still
						// leaves it false.
						valueDefaultText.getTextDoc().getTextOption().setLabelShown(false);
						valueDefaultText.getTextDoc().getTextOption().setPercentValueShown(showPercent);
						
						// A new value default text or data label is attached only where the chart
						// format lacks one; existing ones were updated in place.
						if (chartFormatDoc.getValueDefaultText() == null) {
							chartFormatDoc.setValueDefaultText(valueDefaultText);
						}	
						if (chartFormatDoc.getValueDefaultText().getTextDoc().getDataLabelDoc() == null) {
							chartFormatDoc.getValueDefaultText().getTextDoc().setDataLabelDoc(dataLabelDoc);
						}

						// With series name or value shown, only the value default text remains:
						// the label default text and the format's own data label are dropped.
						chartFormatDoc.setLabelDefaultText(null);
						chartFormatDoc.setDataLabelDoc(null);

					} else if (ChartModelUtils.isEntireDataLabelShowCategoryName(drawingMLChartImporter.chartDoc)) {
						// DefaultTextDoc
						if (labelDefaultText == null) {
							labelDefaultText = ChartModelUtils.createDefaultTextTextDoc(drawingMLChartImporter.chartDoc, (short) 0, drawingMLChartImporter.chartDoc.getChartDefaultText() == null ? null : drawingMLChartImporter.chartDoc.getChartDefaultText().getTextDoc());
						}

						// DataLabelDoc
						DataLabelDoc dataLabelDoc = labelDefaultText.getTextDoc().getDataLabelDoc();
						if (dataLabelDoc == null) {
							dataLabelDoc = ChartModelUtils.createDataLabelDoc(drawingMLChartImporter.chartDoc, 4);
						}

						// Apply the current entire data label options
						ChartModelUtils.setEntireCurrentDataLabelOption(drawingMLChartImporter.chartDoc, dataLabelDoc.getDataLabelOptionRec(), labelDefaultText.getTextDoc().getTextOption());
						
						dataLabelDoc.getDataLabelOptionRec().setShowPercentValue(showPercent);
						// In the category-only case label shown, percent label and percent value
						// all follow showPercent, so false also hides the label text.
						labelDefaultText.getTextDoc().getTextOption().setLabelShown(showPercent);
						labelDefaultText.getTextDoc().getTextOption().setPercentLabelShown(showPercent);
						labelDefaultText.getTextDoc().getTextOption().setPercentValueShown(showPercent);

						if (chartFormatDoc.getLabelDefaultText() == null) {
							chartFormatDoc.setLabelDefaultText(labelDefaultText);
						}	
						if (chartFormatDoc.getLabelDefaultText().getTextDoc().getDataLabelDoc() == null) {
							chartFormatDoc.getLabelDefaultText().getTextDoc().setDataLabelDoc(dataLabelDoc);
						}

						// Here the label default text is kept and only the format's own data label
						// is dropped.
						chartFormatDoc.setDataLabelDoc(null);
					} else {
						// DefaultTextDoc
						if (valueDefaultText == null) {
							// With neither series name, value nor category name shown, a value
							// default text is created if missing and only its percent value flag
							// changes.
							valueDefaultText = ChartModelUtils.createDefaultTextTextDoc(drawingMLChartImporter.chartDoc, (short) 1, drawingMLChartImporter.chartDoc.getChartDefaultText() == null ? null : drawingMLChartImporter.chartDoc.getChartDefaultText().getTextDoc());
						}

						// Set only PercentValueShown
						valueDefaultText.getTextDoc().getTextOption().setPercentValueShown(showPercent);

						if (chartFormatDoc.getValueDefaultText() == null) {
							chartFormatDoc.setValueDefaultText(valueDefaultText);
						}	
					}

					// DataFormatDoc
					DataFormatDoc dataFormatDoc = chartFormatDoc.getChartGroupDataFormat();
					// The group data format and its attached label record are created when
					// missing, so the percent flag can be stored there.
					if (dataFormatDoc == null) {
						dataFormatDoc = ChartModelUtils.createDataFormatDocForLabelOption(drawingMLChartImporter.chartDoc, null, (short) -1, (short) 0);
						chartFormatDoc.setChartGroupDataFormat(dataFormatDoc);
					}
					AttachedLabelRec attachedLabelRec = dataFormatDoc.getAttachedLabelOption();
					if (attachedLabelRec == null) {
						ChartModelUtils.createLabelOptioToDataFormat(dataFormatDoc, null);
						attachedLabelRec = dataFormatDoc.getAttachedLabelOption();
					}
					attachedLabelRec.setShowPercent(showPercent);

					// Clear the entire data label when none of its items is shown
					if (ChartModelUtils.isEntireDataLabelExist(drawingMLChartImporter.chartDoc) == false) {
						ChartModelUtils.setEntireDataLabelClear(drawingMLChartImporter.chartDoc);
					}
					// Uses the series-name flag captured on entry, not the state after the changes
					// above.
					ChartModelUtils.adjustEntireDataLabelTextOption(drawingMLChartImporter.chartDoc, isEntireShowSeriesName);

					// Apply or reset for each series.
					for (int i = 0; i < drawingMLChartImporter.chartDoc.getDataLabelTextList().size(); i++) {
						// Each data label text that has link info is updated; link variables 1 and
						// 2 go in the series and point index positions.
						TextDoc ti = drawingMLChartImporter.chartDoc.getDataLabelTextByOrder(i);
						ObjectLinkRec ori = ti.getAttachedInfo();
						if (ori != null) {
							ChartModelUtils.setSeriesDataLabelShowPercent(drawingMLChartImporter.chartDoc, ori.getLinkVariable1(), ori.getLinkVariable2(), showPercent);
						}
					}

					for (int i = 0; i < drawingMLChartImporter.chartDoc.getDataLabelList().size(); i++) {
						// Labels held as DataLabelDocs are handled the same way through their
						// wrapped text doc; those without one, or without link info, are skipped.
						DataLabelDoc dataLabelDoc = drawingMLChartImporter.chartDoc.getDataLabelAt(i);
						TextDoc ti = dataLabelDoc.getWrapTextDoc();
						if (ti != null && ti.getAttachedInfo() != null) {
							ObjectLinkRec ori = ti.getAttachedInfo();
							ChartModelUtils.setSeriesDataLabelShowPercent(drawingMLChartImporter.chartDoc, ori.getLinkVariable1(), ori.getLinkVariable2(), showPercent);
						}
					}
					
					// The default style font colour is then applied to format item 0 of chart
					// group 0.
					drawingMLChartImporter.applyDefaultStyleFontColorToChartFormatDoc(drawingMLChartImporter.chartDoc.getChartGroupAt(0).getChartFormatItemAt(0));
				} else {
					// Series indices are boxed for the lookup; e.g. with four series and
					// labelFlagSet {0, 2}, series 1 and 3 get the flag with data index -1.
					for (int i = 0; i < drawingMLChartImporter.chartDoc.getDataSeriesCount(); i++) {
						if (drawingMLChartImporter.axisInformation.labelFlagSet.contains(new Integer(i))) {
							// Do nothing
						} else {
							ChartModelUtils.setSeriesDataLabelShowPercent(drawingMLChartImporter.chartDoc, i, -1, showPercent);
						}
					}
				}
			}
		}
	}
}
