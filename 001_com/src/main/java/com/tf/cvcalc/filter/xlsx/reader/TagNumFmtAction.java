/*
 * Handles the start of a c:numFmt element. Its formatCode is parsed into a Format and looked up in
 * the workbook's format string manager to get a number format index. That index is stored on
 * either an axis or the data label text of the latest series. Axis parents (catAx, dateAx, valAx,
 * serAx) write it into the axis number format record, except when the current chart format is a
 * 100 percent bar, area or line type. A dLbls parent under a ser ancestor writes it into the
 * label's text formula, creating the label and its link record as needed.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.IFMTRec;
import com.tf.cvchart.doc.rec.ObjectLinkRec;
import com.tf.cvchart.doc.rec.charttype.AreaRec;
import com.tf.cvchart.doc.rec.charttype.BarRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypeRec;
import com.tf.cvchart.doc.rec.charttype.LineRec;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.format.FormatException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * c:numFmt
 */
final class TagNumFmtAction extends TagAction {

    /**
     * DrawingML Chart Importer
     */
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor
     * 
     * @param drawingMLChartImporter DrawingML Chart Importer
     */
    TagNumFmtAction(DrawingMLChartImporter drawingMLChartImporter) {
        super();

        this.drawingMLChartImporter = drawingMLChartImporter;
    }

	/**
	 * Actions
	 * 
	 * @param	strName			name
	 * @param	attributes		attributes
	 * @exception	SAXException	It is thrown whrn this parser detect error
	 */
	public final void start(String strName, Attributes attributes) throws SAXException {

	    // Pivot charts skip number formats entirely, as does a numFmt with no formatCode
	    // attribute.
	    if (drawingMLChartImporter.axisInformation.isPivot) {
	        return;
	    }

	   String formatCode = attributes.getValue("formatCode");

	    if (formatCode == null) {
	        return;
	    }

	   Format format = new Format();
	   // A code that fails to parse is only logged. The findIndex lookup below still runs with the
	   // Format in whatever state setFormat left it.
	   try {
	       format.setFormat(formatCode, drawingMLChartImporter.sheet.getBook().m_FormatHandler.parseRawFormatHandleException(formatCode));
	   } catch (FormatException e) {
		   TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
	   }
       short numberformatIndex = drawingMLChartImporter.sheet.getBook().m_FormatStrMgr.findIndex(format);

	    if (drawingMLChartImporter.getParent().equals("catAx") || drawingMLChartImporter.getParent().equals("dateAx") || drawingMLChartImporter.getParent().equals("valAx") ||
										drawingMLChartImporter.getParent().equals("serAx") ) {

	        // The chart types that the ratio is changed based on 100 %: stack 100%, area 100%, line 100%
	        ChartTypeRec chartTypeRec = drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).
																					getChartFormatItemAt(drawingMLChartImporter.axisInformation.currentChartFormatIndex).getChartTypeRec();
		    // For these 100 percent chart types the axis format is left unchanged, and the method
		    // returns before any axis is chosen.
		    if (chartTypeRec instanceof BarRec && ((BarRec)chartTypeRec).is100Percent() ||
		    		chartTypeRec instanceof AreaRec && ((AreaRec)chartTypeRec).is100Percent() ||
		    		chartTypeRec instanceof LineRec && ((LineRec)chartTypeRec).isLine100Percent() ) {
				return;
	        }

	        AxisDoc axisDoc = null;
	        if (drawingMLChartImporter.getParent().equals("valAx")) {
	            axisDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getValueAxis();

	        } else if (drawingMLChartImporter.getParent().equals("serAx")) {
	            axisDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getSeriesAxis();

	        } else if ((drawingMLChartImporter.getParent().equals("catAx")) || (drawingMLChartImporter.getParent().equals("dateAx"))) {
	            axisDoc = drawingMLChartImporter.chartDoc.getChartGroupAt(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getCategoryAxis();

			} else {
	            return;
	        }
	        // Reuses an existing IFMTRec when present, so only its index changes; otherwise a new
	        // record is built from the index.
	        if (axisDoc.getNumberFormat() == null) {
	            axisDoc.setNumberFormat(new IFMTRec(numberformatIndex));
	        } else {
	            axisDoc.getNumberFormat().setNumberFormatIndex(numberformatIndex);
	        }


	    } else if ((drawingMLChartImporter.getParent().equals("dLbls")) && (drawingMLChartImporter.getAncestor().equals("ser"))) {
	        // Both lookups use the data series count minus one, so the label belongs to the last
	        // series added, and at least one series must already exist.
	        TextDoc textDoc = drawingMLChartImporter.chartDoc.getDataLabelTextAt(drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1);

	        SeriesDoc seriesDoc = drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount() - 1);

	        // A missing label text is created through the importer with link object 4, the series
	        // number and -1. These are the same three values written into the link record below
	        // when the label has none.
	        if (textDoc == null) {
	            textDoc = drawingMLChartImporter.makeDataLabelTextDoc((short) 4, (short) seriesDoc.getSeriesNumber(), (short) -1);
	        }

	        if (textDoc.getAttachedInfo() == null) {
	            textDoc.setAttachedInfo(new ObjectLinkRec());
	            textDoc.getAttachedInfo().setLinkObject((short) 4);
	            textDoc.getAttachedInfo().setLinkVariable1((short) seriesDoc.getSeriesNumber());
	            textDoc.getAttachedInfo().setLinkVariable2((short) -1);
	        }

	        // The text formula is set to the series-title link ID, the
	        // AI_REFTYPE_DIRECTLY_FORMULABAR reference type and the custom flag, and then given
	        // the format index found above.
	        textDoc.getTextFormula().setID(AIRec.AI_LINKID_SERIESTITLE);
	        textDoc.getTextFormula().setReferenceType(AIRec.AI_REFTYPE_DIRECTLY_FORMULABAR);
	        textDoc.getTextFormula().setCustomFormula(true);

	        textDoc.getTextFormula().setFormatIndex(numberformatIndex);
	    }
	}
}
