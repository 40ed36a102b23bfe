/*
 * Collects the text of a formula element and, when it ends, compiles it into reference lists for
 * the current sheet. The result is attached to the latest data series or to the chart title. The
 * element path held by the importer decides the target: series title, categories, bubble sizes or
 * values. Error-bar references and unmatched string references are left unattached. Text may
 * arrive in several characters calls, so start resets the buffer and end reads it.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.rec.AIRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagFAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagFAction( DrawingMLChartImporter drawingMLChartImporter ) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    /**
     * Holds the formula text of the current element; it is reset on each start so text from an
     * earlier formula never leaks into the next.
     */
    private String strFormula;

    public final void start(String qName, Attributes attributes) throws SAXException {
        strFormula = "";
    }

    public final void end(String qName) throws SAXException {

        byte[] formula;
        AIRec rec = new AIRec(AIRec.AI_LINKID_SERIESVALUES);
        
        try{
            // An equals sign is prefixed before compiling; any failure is logged and the element
            // is dropped, so no record is attached anywhere.
            formula = drawingMLChartImporter.getFormulaGenerator().generateReferenceLists("="+strFormula, drawingMLChartImporter.sheet.getSheetIndex(),  true);
        }catch( Exception ex ){
            TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
            return;
        }
        
        // In this mode the compiled bytes are not stored and the record is marked to come from the
        // formula bar; otherwise it links to the worksheet and carries the compiled formula.
        if(drawingMLChartImporter.isAnotherModuleSupported() && drawingMLChartImporter.haveNoXLSX()) {
            rec.setReferenceType(AIRec.AI_REFTYPE_DIRECTLY_FORMULABAR);
        } else {
            rec.setFormula(formula);
            rec.setReferenceType(AIRec.AI_REFTYPE_LINKWORKSHEET);
        }

        // A string reference whose ancestor is neither tx, cat nor xVal attaches nothing.
        if (drawingMLChartImporter.getParent().equals("strRef")) {
            if (drawingMLChartImporter.getAncestor().equals("tx")) {
                // The entry four back in trace being ser marks a series title. Five back being
                // chart, with title four back, marks the chart title, which takes the formula
                // bytes directly and does not use rec.
                if (drawingMLChartImporter.trace.size() > 4 && drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 4).equals("ser")) {
                    rec.setID(AIRec.AI_LINKID_SERIESTITLE);
                    drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount()-1).setSeriesTitleAIRec(rec);
                } else if ((drawingMLChartImporter.trace.size() > 5) && drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 5).equals("chart") && drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 4).equals("title")) {
                    // Source for the chart title
                    drawingMLChartImporter.chartDoc.getChartTitle().getTextFormula().setFormula(formula);
                }
            } else if (drawingMLChartImporter.getAncestor().equals("cat") || drawingMLChartImporter.getAncestor().equals("xVal")) {
                // A string reference for categories also sets the series category type to 3, which
                // the non-string category branch below does not do.
                rec.setID(AIRec.AI_LINKID_SERIESCATEGORY);
                drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount()-1).setSeriesCategoryAIRec(rec);
                drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount()-1).getSeriesRec().setCategoryType((short) 3);
            }
        } else if (drawingMLChartImporter.getAncestor().equals("plus") || drawingMLChartImporter.getAncestor().equals("minus")) {
            // error bar references are not linked here
        } else if (drawingMLChartImporter.getAncestor().equals("xVal") || drawingMLChartImporter.getAncestor().equals("cat")) {
            // Reached only when the parent is not strRef, so the category type is left as it was.
            rec.setID(AIRec.AI_LINKID_SERIESCATEGORY);
            drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount()-1).setSeriesCategoryAIRec(rec);
        } else if (drawingMLChartImporter.getAncestor().equals("bubbleSize")) {
            rec.setID(AIRec.AI_LINKID_BUBBLE);
            drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount()-1).setBubbleSizeAIRec(rec);
        } else {
            // Source for series values
            rec.setID(AIRec.AI_LINKID_SERIESVALUES);
            // Any other path is treated as the series values, replacing the value record of the
            // latest series.
            drawingMLChartImporter.chartDoc.getDataSeriesAt(drawingMLChartImporter.chartDoc.getDataSeriesCount()-1).setSeriesValueAIRec(rec);
        }
    }

    public final void characters(String str) throws SAXException {
        strFormula = strFormula + str;
    }
}
