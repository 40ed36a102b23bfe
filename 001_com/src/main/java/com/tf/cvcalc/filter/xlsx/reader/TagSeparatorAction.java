/*
 * Reads the text of a data-label separator element and, when the element closes, stores it on the
 * chart's data labels; nothing is stored when axisInformation.isPivot is set. The text is gathered
 * across the start, characters and end callbacks in one reused buffer. Where it goes depends on
 * the importer's parent and ancestor names: one point of the last series, the whole last series,
 * or every label of a chart group.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DefaultTextDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.ObjectLinkRec;
import com.tf.cvchart.doc.util.ChartModelUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagSeparatorAction extends TagAction {

	/**
	 * Reused for each separator element; start empties it and characters appends to it.
	 */
	StringBuilder separator;
	private final DrawingMLChartImporter drawingMLChartImporter;

	TagSeparatorAction(final DrawingMLChartImporter drawingMLChartImporter) {
		separator = new StringBuilder();
		this.drawingMLChartImporter = drawingMLChartImporter;    
	}

	public final void start(String name, Attributes attributes) throws SAXException{
		// Clearing here stops text from an earlier element from running into this one, since the
		// same buffer serves every element.
		if (separator.length() > 0)
		{
			separator.delete(0, separator.length());
		}
	}

	public final void characters(String s) throws SAXException{
		// Text may arrive in several pieces, so each piece is appended rather than replacing the
		// buffer.
		separator.append(s);
	}

	public final void end(String s) throws SAXException{
		if(!drawingMLChartImporter.axisInformation.isPivot){
			// Under "dLbl" the separator goes to one point, currentDataIdx, of the series added
			// last.
			if(drawingMLChartImporter.getParent().equals("dLbl")){		
				ChartModelUtils.setSeriesDataLabelSeparator(drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.getDataSeriesCount()-1, drawingMLChartImporter.axisInformation.currentDataIdx, separator.toString());				
			}
			else if(drawingMLChartImporter.getParent().equals("dLbls")){

				// Under "dLbls" inside "ser" the last series gets -1 instead of a point index.
				if(drawingMLChartImporter.getAncestor().equals("ser")){

					ChartModelUtils.setSeriesDataLabelSeparator(drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1, -1, separator.toString());
				}
				else if(drawingMLChartImporter.getAncestor().length()> 5 && drawingMLChartImporter.getAncestor().substring(drawingMLChartImporter.getAncestor().length() - 5).equals("Chart")){

					// Reached when the ancestor name ends in "Chart" and is longer than five
					// characters, e.g. "pieChart" has length 8, so substring(3) is "Chart"; a bare
					// "Chart" fails the length test.
					ChartDoc model = drawingMLChartImporter.chartDoc;
					String separator = this.separator.toString();

					ChartFormatDoc chartFormatDoc = ChartModelUtils.getFirstChartFormatDoc(model);
					DefaultTextDoc labelFormat = chartFormatDoc.getLabelDefaultText();			
					DefaultTextDoc valueFormat = chartFormatDoc.getValueDefaultText();

					// Each level is checked for null, so a missing default text, label doc or
					// option record just skips that format.
					if(labelFormat != null){
						if(labelFormat.getTextDoc().getDataLabelDoc() != null){
							if(labelFormat.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null)
								labelFormat.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().setSeparator(separator);
						}
					}
					if(valueFormat != null){
						if(valueFormat.getTextDoc().getDataLabelDoc() != null){
							if(valueFormat.getTextDoc().getDataLabelDoc().getDataLabelOptionRec() != null)
								valueFormat.getTextDoc().getDataLabelDoc().getDataLabelOptionRec().setSeparator(separator);
						}
					}				


					// Each data-label text carrying an ObjectLinkRec gets the separator, with its
					// two link variables passed as the series and point arguments.
					for(int ai = 0, asize = model.getDataLabelTextList().size(); ai < asize; ai++){
						ObjectLinkRec objectLinkRec = model.getDataLabelTextByOrder(ai).getAttachedInfo();

						if(objectLinkRec != null){
							ChartModelUtils.setSeriesDataLabelSeparator(model, objectLinkRec.getLinkVariable1(), objectLinkRec.getLinkVariable2(), separator);
						}

					}

					TextDoc labelCandidate;
					// The same is done for data labels whose wrapped TextDoc carries attached link
					// info; those without it are skipped.
					for(int ai = 0, asize = model.getDataLabelList().size(); ai < asize; ai++){
						labelCandidate = model.getDataLabelAt(ai).getWrapTextDoc();
						if(labelCandidate != null && labelCandidate.getAttachedInfo() != null){
							ObjectLinkRec objectLinkRec = labelCandidate.getAttachedInfo();
							ChartModelUtils.setSeriesDataLabelSeparator(model, objectLinkRec.getLinkVariable1(), objectLinkRec.getLinkVariable2(), separator);
						}
					}
				}
			}
		}
	}
}
