/*
 * Sets whether data labels show their legend key, with the scope chosen by where the element sits:
 * one point label, one series, or every series under a chart-type element. Nothing changes for
 * pivot charts. The importer's parent and ancestor element names select the branch, and its shared
 * axis information supplies the chart group index, the current data index and labelFlagSet. For
 * the chart-wide case with an empty set, any missing part of the default label text is built
 * before the key flag is set.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.DataLabelDoc;
import com.tf.cvchart.doc.DefaultTextDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.DataLabelOptionRec;
import com.tf.cvchart.doc.rec.TextRec;
import com.tf.cvchart.doc.util.ChartModelUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagShowLegendKeyAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	TagShowLegendKeyAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	public final void start(String qName, Attributes atts) throws SAXException {
		boolean showKey = false;
		
		showKey = DrawingMLChartImporter.convertXMLSchemaBooleanToBoolean(atts.getValue("val"));
		// Read up front from format item 0 of the current chart group; the chart-wide branch below
		// creates it when it is null.
		DataLabelDoc entireDataLabelDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getChartFormatItemAt(0).getDataLabelDoc();
		
		if(!drawingMLChartImporter.axisInformation.isPivot) {
			// A dLbl parent means a single point label: the last series added, at the current data
			// index, is updated, and the flag is also kept in the axis information.
			if(drawingMLChartImporter.getParent().equals("dLbl")) {
				drawingMLChartImporter.axisInformation.isDLblShowLegendKey = showKey;
				ChartModelUtils.setSeriesDataLabelShowLegendKey(drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.getDataSeriesCount()-1, drawingMLChartImporter.axisInformation.currentDataIdx, showKey);
			} else if(drawingMLChartImporter.getParent().equals("dLbls")) {
				// Under a series' dLbls, -1 is passed where the dLbl case passes a point index, so
				// the call targets the last series as a whole.
				if(drawingMLChartImporter.getAncestor().equals("ser")) {
					drawingMLChartImporter.axisInformation.isDLblsShowLegendKey = showKey;
					ChartModelUtils.setSeriesDataLabelShowLegendKey(drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.getDataSeriesCount()-1, -1, showKey);
				} else if (drawingMLChartImporter.getAncestor().length()>5
						&& drawingMLChartImporter.getAncestor().substring(drawingMLChartImporter.getAncestor().length()-5).equals("Chart")) {
					// When labelFlagSet is empty the flag goes on the chart-wide data label;
					// otherwise it is set per series, skipping each series index listed in the
					// set.
					if(drawingMLChartImporter.axisInformation.labelFlagSet.isEmpty()) {
						// Each level of the chain (data label, wrapping default text, its text
						// doc, its text option) is created only when missing, so the setKeyShown
						// call below can walk the whole chain.
						if(entireDataLabelDoc==null) {
							// create DataLabelDoc
							entireDataLabelDoc = new DataLabelDoc(drawingMLChartImporter.chartDoc);
							drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getChartFormatItemAt(0).setDataLabelDoc(entireDataLabelDoc);
						}
						DefaultTextDoc wrapDefaultText = entireDataLabelDoc.getWrapDefaultTextDoc();
						// A new default text gets a fresh data label with a new option record, and
						// then the default style font colour.
						if(wrapDefaultText==null) {
							// create DefaultTextDoc
							entireDataLabelDoc.setWrapDefaultTextDoc(new DefaultTextDoc(drawingMLChartImporter.chartDoc));
							entireDataLabelDoc.getWrapDefaultTextDoc().getTextDoc().setDataLabelDoc(new DataLabelDoc(drawingMLChartImporter.chartDoc));
							entireDataLabelDoc.getWrapDefaultTextDoc().getTextDoc().getDataLabelDoc().setDataLabelOptionRec(new DataLabelOptionRec());
							drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(entireDataLabelDoc.getWrapDefaultTextDoc().getTextDoc());
						} else {
							if(wrapDefaultText.getTextDoc()==null) {
								// create TextDoc
								wrapDefaultText.setTextDoc(new TextDoc(drawingMLChartImporter.chartDoc));
								entireDataLabelDoc.getWrapDefaultTextDoc().getTextDoc().setDataLabelDoc(new DataLabelDoc(drawingMLChartImporter.chartDoc));
								wrapDefaultText.getTextDoc().getDataLabelDoc().setDataLabelOptionRec(new DataLabelOptionRec());
								drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(wrapDefaultText.getTextDoc());
							} else {
								// When the text doc exists but has no text option, a new TextRec
								// is attached and the default font colour is applied again.
								if(wrapDefaultText.getTextDoc().getTextOption()==null) {
									// create TextRec
									wrapDefaultText.getTextDoc().setTextOption(new TextRec());
									drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(wrapDefaultText.getTextDoc());
								} 
							}
						}
						
						entireDataLabelDoc.getWrapDefaultTextDoc().getTextDoc().getTextOption().setKeyShown(showKey);
						// The chart-wide legend key label is marked visible with true whatever
						// showKey is; the key flag itself was just set from showKey.
						ChartModelUtils.setVisibleEntireDataLabelLegendKey(drawingMLChartImporter.chartDoc, true);
						
						// The font colour goes to format item 0 of chart group 0, which need not
						// be the current chart group used above.
						drawingMLChartImporter.applyDefaultStyleFontColorToChartFormatDoc(drawingMLChartImporter.chartDoc.getChartGroupAt(0).getChartFormatItemAt(0));
					} else {
						// Series indices are looked up as boxed Integer values; e.g. with three
						// series and {1} in the set, series 0 and 2 get the flag with data index
						// -1.
						for(int i=0; i<drawingMLChartImporter.chartDoc.getDataSeriesCount(); i++) {
							if(drawingMLChartImporter.axisInformation.labelFlagSet.contains(new Integer(i))) {
								// Do nothing
							} else {
								ChartModelUtils.setSeriesDataLabelShowLegendKey(drawingMLChartImporter.chartDoc, i, -1, showKey);
							}
						}
					}
					
				}
			}
		}
	}
}
