/*
 * Gathers the text of a number format code and, at the end of the element, registers it with the
 * workbook's format table. The resulting index is stored on the category or value record of the
 * latest data series and is also kept in axisInformation.formatIndex. A code containing "mm" also
 * resets the matching category or value type to 0. Format codes outside those series paths are
 * ignored.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.rec.AIRec;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.format.FormatException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagFormatCodeAction extends TagAction {
    /**
     * The buffer is reused across elements: start empties it so each code is read alone, and
     * characters may append several chunks.
     */
    StringBuilder formatString = new StringBuilder();
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagFormatCodeAction( DrawingMLChartImporter drawingMLChartImporter ) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public final void start(String qName, Attributes attributes) throws SAXException {
        if(formatString.length() > 0)
            formatString.delete(0, formatString.length());
    }

    public final void characters(String str) throws SAXException {
        formatString.append(str);
    }

    public final void end(String qName) throws SAXException {
        
        String strCode = formatString.toString();
        
        // The test is a plain substring match: "yyyy-mm-dd" and "hh:mm" both count as dates, while
        // "0.00" does not.
        boolean isDate = (strCode.indexOf("mm") >= 0);
        AIRec rec = null;
        // The entry four back in trace chooses the target: cat or xVal selects the categories, and
        // val or yVal selects the values.
        if(drawingMLChartImporter.trace.size() > 4 &&
                (drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size()-4).equals("cat") ||
                drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size()-4).equals("xVal"))){
            rec = drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount()-1).getSeriesCategoryAIRec();
            if(isDate)
                drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount()-1).getSeriesRec().setCategoryType((short)0);

        } else if(drawingMLChartImporter.trace.size() > 4 &&
                (drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size()-4).equals("val") ||
                drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size()-4).equals("yVal"))){
            rec = drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount()-1).getSeriesValueAIRec();
            if(isDate)
                drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount()-1).getSeriesRec().setValueType((short)0);
        } else if(drawingMLChartImporter.trace.size() > 3 &&
                drawingMLChartImporter.getParent().equals("numLit") && (drawingMLChartImporter.getAncestor().equals("val") || drawingMLChartImporter.getAncestor().equals("yVal"))){
            // Literal values of a series
            rec = drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount()-1).getSeriesValueAIRec();
            // Literal values are matched by parent and ancestor instead of the trace entry, so
            // they need only more than three trace entries.
            if(isDate)
                drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount()-1).getSeriesRec().setValueType((short)0);
        } else {
            return;
        }
        Format format = new Format();
        try {
            // A FormatException is only logged, so the index is still looked up with whatever the
            // format holds after the failed call.
            format.setFormat(strCode, drawingMLChartImporter.sheet.getBook().m_FormatHandler.parseRawFormatHandleException(strCode));
        } catch(FormatException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
     
        // findIndex maps the parsed format to its index in the workbook's format string manager.
        short formatIndex = drawingMLChartImporter.sheet.getBook().m_FormatStrMgr.findIndex(format);
        rec.setFormatIndex(formatIndex);
        drawingMLChartImporter.axisInformation.formatIndex = formatIndex;
    }
}
