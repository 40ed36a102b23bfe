/*
 * Ties a chart that sits on a spreadsheet sheet to the workbook's formula machinery. Each data
 * series holds four formula records: values, title, category labels and bubble sizes, and any of
 * their formulas may be null. The private get...Formulas helpers gather these formulas and feed
 * both the public range getters, which resolve them to regions through the book's formula manager,
 * and getDataRangeFormulas. The update methods rewrite the same four formulas when cells are
 * inserted, deleted, merged or cut and pasted, or when the chart is copied to another sheet.
 * generateResult refreshes each series's counts from its data and, when the cached chart data
 * sheet no longer fits the worksheet-linked series, builds a replacement. Every method reads the
 * inherited sheet field for its book and sheet index, and clone and copy carry that sheet over to
 * the new instance.
 */
package com.tf.calc.doc;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVCalcChartDoc;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.ChartDataSheet;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.rec.AIRec;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.IRange;
import com.tf.spreadsheet.doc.formula.CVFormulaManager;
import com.tf.spreadsheet.doc.formula.CVFormulaModifier;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Office Calc Chart Document
 */
public class CalcChartDoc extends CVCalcChartDoc implements FormulaEmbedded {
    
    // listeners
    private Vector _listeners = new Vector();
    
    // formula embedded property
    private FormulaEmbeddedProperty feProperty = new FormulaEmbeddedProperty();

    /**
     * Constructor
     * @param sheet the sheet
     */
    public CalcChartDoc(CVSheet sheet) {
        // The sheet passed here is the one every later lookup uses, both for the formula manager
        // (through its book) and for the sheet index that formulas are resolved against.
        super(sheet);
    }

    /**
     * add formulas to the array list.
     * @param dest ArrayList
     * @param src the source formula array
     */
    private static void addFormulasTo(ArrayList dest, byte[][] src) {
        // A null source array and null entries are both skipped, so dest gains only real formula
        // arrays, in source order; the arrays themselves are added by reference.
        if (src != null){
            int length = src.length;
            for (int i = 0; i < length; i++) {
                if (src[i] != null) dest.add(src[i]);
            }
        }
    }
    
    /**
     * @return the array of series data formulas.
     */
    private byte[][] getSeriesDataFormulas() {
        // Returns an empty array, not null, when there are no series; an entry is null for a
        // series whose value record has no formula.
        int dataSeriesCount = getDataSeriesCount();        
        byte seriesValue[][] = new byte[dataSeriesCount][];
        if (dataSeriesCount != 0) {            
            for (int ii=0; ii<dataSeriesCount; ii++) {
                seriesValue[ii] = getDataSeriesAt(ii).getSeriesValueAIRec().getFormula();
            }        
        }
        
        return seriesValue;  
    }
    
    /**
     * @return the formulas for the X labels.
     */
    private byte[][] getXLabelFormulas() {
        // Slot 0 receives the first category formula that resolves to a region; slot 1 receives a
        // later formula whose region differs, or stays null. The array always has two slots, even
        // with no series.
        byte[][] categoryFormulas = new byte[2][];
        int dataSeriesCount = getDataSeriesCount();
        if (dataSeriesCount != 0) {
            CVFormulaManager fmgr = sheet.getBook().getFormulaManager();
            CVRegion range0 = null;

            for (int ii = 0; ii < dataSeriesCount; ii++) {
                byte[] formula = getDataSeriesAt(ii).getSeriesCategoryAIRec()
                                                .getFormula();
                if (formula == null) continue;
                
                // Series whose formula does not resolve are passed over, so the first resolving
                // series, not necessarily series 0, fixes slot 0.
                if (range0 == null) {
                    range0 = fmgr.getReferenceLists(formula, sheet.getSheetIndex());
                    if (range0 != null) {
                        range0.setAbsoluteReference(true);
                        categoryFormulas[0] = formula;
                    }
                } else {
                    CVRegion range1 = fmgr.getReferenceLists(formula, sheet.getSheetIndex());
                    if (range1 == null) continue;
                    // Both regions are marked absolute before equals runs, so the two are compared
                    // in the same reference mode.
                    range1.setAbsoluteReference(true);
                    categoryFormulas[1] = formula;
                    // Slot 1 is rewritten by every later resolving series. For example, three
                    // series resolving to A, B, A give {A, B} after the second series, then slot 1
                    // is set to A and cleared, ending as {A, null}. So slot 1 reflects only the
                    // last resolving series.
                    if (range0 != null && range0.equals(range1)) {
                        categoryFormulas[1] = null;
                    }
                }
            }
        }
        
        return categoryFormulas;
    }

    /**
     * @return the series text formulas.
     */
    private byte[][] getSeriesTextFormulas(){
        // Stays null when there are no series; callers check for null as well as for length.
        byte[][] seriesText = null;
        int dataSeriesCount = getDataSeriesCount();
        if (dataSeriesCount != 0) {
            seriesText = new byte[dataSeriesCount][];
            for (int ii=0; ii<dataSeriesCount; ii++) {
                seriesText[ii] = getDataSeriesAt(ii).getSeriesTitleAIRec().getFormula();
            }
        }                
        return seriesText;
    }              
    
    /**
     * @return the bubble size formulas.
     */
    private byte[][] getBubbleSizeFormulas(){
       // Same shape as the title helper: null with no series, otherwise one entry per series, null
       // where that series has no bubble formula.
       byte[][] bubbleSize = null;
       int dataSeriesCount = getDataSeriesCount();
       
       if (dataSeriesCount != 0) {
           bubbleSize = new byte[dataSeriesCount][];
           for (int ii=0; ii<dataSeriesCount; ii++) {
               bubbleSize[ii] = getDataSeriesAt(ii).getBubbleSizeAIRec().getFormula();
           }
       }                
       return bubbleSize;
    }      
    
    /**
     * @return the bubble size range.
     */
    public final CVRegion[] getBubbleSizeRange(){
        CVRegion[] ranges = null;
        byte[][] bubbleFormulas = getBubbleSizeFormulas();
        // This single test covers both a null result (no series) and an empty array.
        if (bubbleFormulas != null && bubbleFormulas.length != 0) {            
            int length = bubbleFormulas.length;
            ArrayList rangeList = new ArrayList();
            CVFormulaManager fmgr = sheet.getBook().getFormulaManager();
            for (int ii=0; ii<length; ii++) {
                if (bubbleFormulas[ii] != null) {
                    // A formula that does not resolve still adds a null element. The array
                    // therefore lines up with the non-null formulas, not with series indexes:
                    // formulas {f0, null, f2} give a two-element result.
                    rangeList.add(fmgr.getReferenceLists(bubbleFormulas[ii], sheet.getSheetIndex()));
                }
            }
            
            // Null when every series lacks a bubble formula, never an empty array.
            if (rangeList.size() == 0) {
                ranges = null;
            } else {
                ranges = new CVRegion[rangeList.size()];
                for (int ii=0; ii<rangeList.size(); ii++) {
                    ranges[ii] = (CVRegion) rangeList.get(ii);
                    if (ranges[ii] != null) {
                        // The resolved regions are switched to absolute references before they are
                        // returned.
                        ranges[ii].setAbsoluteReference(true);
                    }
                }
            }            
        }       
        
        return ranges;
    }
    
    /**
     * @return the ranges for the X labels.
     */
    public final CVRegion[] getXLabelsRange(){
        // getXLabelFormulas always returns two slots, so indexing 0 and 1 is within bounds.
        byte[][] xLabelsFormulas = getXLabelFormulas();
        CVFormulaManager fmgr = sheet.getBook().getFormulaManager();
        CVRegion range1 = null;
        if (xLabelsFormulas[0] != null) {
            // The formulas are resolved a second time here, and these regions are not switched to
            // absolute.
            range1 = fmgr.getReferenceLists(xLabelsFormulas[0], sheet.getSheetIndex());
        }
        CVRegion range2 = null;
        if (xLabelsFormulas[1] != null) {
            range2 = fmgr.getReferenceLists(xLabelsFormulas[1], sheet.getSheetIndex());
        }
        
        // The result never contains null: it holds one or two regions, or is null when neither
        // slot resolves.
        if (range1 != null && range2 != null) {
            return new CVRegion[] {range1, range2};
        } else if (range1 != null) {
            return new CVRegion[] {range1};
        } else if (range2 != null) {
            return new CVRegion[] {range2};
        } else {
            return null;
        }
    }

    /**
     * @return the series text range.
     */
    public final CVRegion[] getSeriesTextRange(){        
        CVRegion[] ranges = null;
        byte[][] textFormulas = getSeriesTextFormulas();
        // Same steps as getBubbleSizeRange, applied to the series title formulas, including a null
        // element for a formula that does not resolve.
        if (textFormulas != null && textFormulas.length != 0) {            
            int length = textFormulas.length;
            ArrayList rangeList = new ArrayList();
            CVFormulaManager fmgr = sheet.getBook().getFormulaManager();
            for (int ii=0; ii<length; ii++) {
                if (textFormulas[ii] != null) {
                    rangeList.add(fmgr.getReferenceLists(textFormulas[ii], sheet.getSheetIndex()));
                }
            }
            
            if (rangeList.size() == 0) {
                ranges = null;
            } else {
                ranges = new CVRegion[rangeList.size()];
                for (int ii=0; ii<rangeList.size(); ii++) {
                    ranges[ii] = (CVRegion) rangeList.get(ii);
                    if (ranges[ii] != null) {
                        ranges[ii].setAbsoluteReference(true);
                    }
                }
            }            
        }       
        
        return ranges;
    }

    /**
     * Create a new instance of chart document.
     * @return new ChartDoc object.
     */
    protected final ChartDoc create(){
        // The new instance is bound to this chart's sheet, so its formulas resolve against the
        // same book.
        return new CalcChartDoc(this.sheet);
    }

    public Object clone() {
        // clone chart doc.
        CalcChartDoc obj = (CalcChartDoc)super.clone();
        // After the superclass clone, the sheet and shape id are set explicitly on the clone.
        obj.setSheet(this.sheet);        
        obj.setShapeId(this.shapeId);
        return obj;
    }
    
    /**
     * Copy the chart doc to the dest
     * @param dest ChartDoc
     */
    public final void copy(ChartDoc dest){
        // dest must be a CalcChartDoc, or the casts below throw ClassCastException; the sheet and
        // shape id are set after the superclass copy.
        super.copy(dest);
        ((CalcChartDoc)dest).setSheet(this.sheet);
        ((CalcChartDoc)dest).setShapeId(this.shapeId);
    }

    /**
     * generate the chart result.
     */
    public final void generateResult() {
        // The first pass runs for every call; the data sheet check below runs only when a chart
        // data sheet is already cached.
        int dataSeriesCount = getDataSeriesCount();
        
        // set the category and value count.
        for (int ii=0; ii<dataSeriesCount; ii++) {
            SeriesDoc serDoc = getDataSeriesAt(ii);
            
            Double[] data = getSeriesDataAt(ii);
            // Both counts take the data length, so 12 values give a category count and a value
            // count of 12, and null data gives 0. The short cast keeps only the low 16 bits, so a
            // length above 32767 comes out negative.
            serDoc.getSeriesRec().setCategoryCount((short)(data == null ? 0 : data.length));
            serDoc.getSeriesRec().setValueCount((short)(data == null ? 0 : data.length));
        }
        
        // check whether the data sheet needs to be regenerated.
        if (this.chartDataSheet != null) {
            // regen turns true as soon as one worksheet-linked series no longer fits the cached
            // sheet; maxLen is the longest value count over all series and sizes the replacement.
            boolean regen = false;
            ChartDataSheet chartDataSheet1 = null;

            int dataSize = -1;
            int maxLen = 0;
            int serCount = getDataSeriesCount();
            for (int ii=0; ii<serCount; ii++) {
                SeriesDoc serDoc = getDataSeriesAt(ii);
                maxLen = Math.max(maxLen, serDoc.getSeriesRec().getValueCount());
                // Once regen is set, later series add only to maxLen; their stored data counts are
                // not read.
                if (!regen && isLinkedToWorkSheet(serDoc.getSeriesValueAIRec())) {
                    dataSize = this.chartDataSheet.getRealSeriesDataCount(ii);
                    // For a linked series with a value count of 5, a stored count of 8 or of 0
                    // forces a rebuild, while a stored count of 5 or 3 keeps the cached sheet.
                    if (dataSize == 0 || dataSize > serDoc.getSeriesRec().getValueCount()) {
                        regen = true;
                    }                    
                }
            }
                        
            if (regen) {
                // orientation 0: series in rows, 1: series in columns
                if (this.chartDataSheet.getOrientationType() == ChartDataSheet.ORIENTATION_ROW) {
                    // The replacement keeps the old orientation. With 3 series and a longest
                    // series of 10 values, a row layout gets (0, 0, 3, 11) and a column layout (0,
                    // 0, 11, 3).
                    chartDataSheet1 = new ChartDataSheet(0, 0, serCount, maxLen + 1);
                    chartDataSheet1.setOrientationType(ChartDataSheet.ORIENTATION_ROW);
                } else {
                    chartDataSheet1 = new ChartDataSheet(0, 0, maxLen + 1, serCount);
                    chartDataSheet1.setOrientationType(ChartDataSheet.ORIENTATION_COL);
                }
                
                // add the data to the data sheet (1: values, 2: categories, 3: bubble sizes).
                for (int ii=0; ii<serCount; ii++) {
                    SeriesDoc tmpSeriesDoc = getDataSeriesAt(ii);
                    // Each series writes its values into area 1 at its own index.
                    chartDataSheet1.setCellData(1, ii, getSeriesDataAt(ii));
                    
                    // Get the chart-group of the data series.
                    int idx = 0;
                    // If chart group 0 does not hold the series's chart format, its categories are
                    // read from group 1's axis instead.
                    if (!getChartGroupAt(0).hasChartFormat(tmpSeriesDoc.getSerToCrtRec().getChartGroupIndex())){
                        idx = 1;
                    }
                    
                    // With no category axis, no categories are written for this series.
                    if (getChartGroupAt(idx).getCategoryAxis() != null){
                        // An axis with a value range takes numeric categories; otherwise the
                        // labels are written as strings, built with the sheet's book.
                        if (getChartGroupAt(idx).getCategoryAxis().getValueRange() != null){
                            Double[] catValues = getCategoryValuesAt(ii, true);
                            if (catValues != null){
                                chartDataSheet1.setCellData(2, ii, catValues);
                            }
                        } else {
                            String[] labels = getCategoryStringAt(ii, false, getSheet().getBook());
                            if (labels != null){
                                chartDataSheet1.setCellData(2, ii, labels);
                            }
                        }                        
                    }
                    
                    // bubble size?
                    Double[] bubbleSizes = getBubbleSizesAt(ii);
                    // Bubble sizes go into area 3 only when the series has any.
                    if (bubbleSizes != null) {
                        chartDataSheet1.setCellData(3, ii, bubbleSizes);
                    }                    
                }
                
                // copy the error bar data into the new data sheet.
                ArrayList list = getErrorBarList();
                // Error bar series are stored after the data series, so their indexes start at
                // serCount.
                int size = list.size();
                Double[] data = null;
                for (int ii = 0; ii < size; ++ii) {
                    SeriesDoc seriesDoc = (SeriesDoc)list.get(ii);
                    // With 3 data series and 2 error bar series, the error bars use indexes 3 and
                    // 4 in both the old and the new sheet.
                    short index = (short) (serCount + ii);
                    
                    AIRec airec;
                    // category
                    airec = seriesDoc.getSeriesCategoryAIRec();
                    // Formula-bar input is copied from the old data sheet at the same index; a
                    // worksheet-linked record is parsed from its formula. Any other record leaves
                    // data null and writes nothing.
                    if (isFormulaBarInput(airec)) {
                        data = this.chartDataSheet.getCategoryValuesAt(index);
                    } else if (isLinkedToWorkSheet(airec)) {
                        data = parser.parseFormula(airec.getFormula(), false);
                    }
                    if (data != null) {
                        chartDataSheet1.setCellData(2, index, data);
                        // data is cleared after each write so that a value found for one record is
                        // never written again for the next record or the next series.
                        data = null;
                    }
                    
                    // values
                    airec = seriesDoc.getSeriesValueAIRec();
                    if (isFormulaBarInput(airec)) {
                        data = this.chartDataSheet.getSeriesDataAt(index);
                    } else if (isLinkedToWorkSheet(airec)) {
                        data = parser.parseFormula(airec.getFormula(), false);
                    }
                    if (data != null) {
                        chartDataSheet1.setCellData(1, index, data);
                        data = null;
                    }
                }
                
                // set to the chart data sheet to the new one.
                this.chartDataSheet = chartDataSheet1;
            }
        }

        // the listeners are only visited; no event is sent.
        for (int ii=0; ii<this._listeners.size(); ii++) {
            this._listeners.elementAt(ii);
        }
    }
    
    /**
     * update the chart formula to keep the relationship for the copy to other sheet
     * method.
     * @param from the source sheet index
     * @param to the destination sheet index 
     */
    public final void updateFormulaForCopyToOtherSheet(int from, int to) {
        // Only data series are visited; for each one, any of its four formulas that is non-null is
        // passed with the from and to sheet indexes.
        int dataSeriesCount = getDataSeriesCount();
        SeriesDoc seriesDoc;
        for (int ii = 0; ii < dataSeriesCount; ii++){
            seriesDoc = getDataSeriesAt(ii);
            byte[] seriesValueFormula = seriesDoc.getSeriesValueAIRec().getFormula();
            byte[] seriesTitleFormula = seriesDoc.getSeriesTitleAIRec().getFormula();
            byte[] seriesCategoryFormula = seriesDoc.getSeriesCategoryAIRec().getFormula();
            byte[] bubbleFormula = seriesDoc.getBubbleSizeAIRec().getFormula();
            
            if (seriesValueFormula != null) {
                CVFormulaModifier.moveSheetFromTo(sheet.getBook(), 
                        seriesValueFormula, from, to);
                // The call's return value is not kept; the record's size field is then reset from
                // the length of the formula the record holds at that point, so the size and the
                // bytes agree.
                seriesDoc.getSeriesValueAIRec().setFormulaSize(
                        (short)seriesDoc.getSeriesValueAIRec().getFormula().length);
            }
            
            if (seriesTitleFormula != null) {
                CVFormulaModifier.moveSheetFromTo(sheet.getBook(), 
                        seriesTitleFormula, from, to);
                seriesDoc.getSeriesTitleAIRec().setFormulaSize(
                        (short)seriesDoc.getSeriesTitleAIRec().getFormula().length);
            }
            
            if (seriesCategoryFormula != null) {
                CVFormulaModifier.moveSheetFromTo(sheet.getBook(), 
                        seriesCategoryFormula, from, to);
                seriesDoc.getSeriesCategoryAIRec().setFormulaSize(
                        (short)seriesDoc.getSeriesCategoryAIRec().getFormula().length);
            }
            
            if (bubbleFormula != null) {
                CVFormulaModifier.moveSheetFromTo(sheet.getBook(), 
                        bubbleFormula, from, to);
                seriesDoc.getBubbleSizeAIRec().setFormulaSize(
                        (short)seriesDoc.getBubbleSizeAIRec().getFormula().length);
            }
        }             
    }
    
    /**
     * @return the data ranges of the chart.
     */
    public final CVRegion[] getDataRange(){
        // Ranges are combined in a fixed order: series values, then category labels, then titles,
        // then bubble sizes.
        CVRegion[] seriesValueRanges = getSeriesDataRange();
        CVRegion[] xLabelRanges = getXLabelsRange();
        CVRegion[] seriesTextRanges = getSeriesTextRange();
        CVRegion[] bubbleSizeRanges = getBubbleSizeRange();       
        
        // Null elements from the getters are carried into the list, so the result can hold nulls
        // where a formula did not resolve.
        ArrayList rangeList = new ArrayList();
        if (seriesValueRanges != null) {
            for (int i = 0; i < seriesValueRanges.length; i++){
                rangeList.add(seriesValueRanges[i]);
            }
        }
        
        if (xLabelRanges != null) {
            for (int i = 0; i < xLabelRanges.length; i++){
                rangeList.add(xLabelRanges[i]);
            }
        }        
        
        if (seriesTextRanges != null) {
            for (int i = 0; i < seriesTextRanges.length; i++){
                rangeList.add(seriesTextRanges[i]);
            }
        }        
        
        if (bubbleSizeRanges != null) {
            for (int i = 0; i < bubbleSizeRanges.length; i++){
                rangeList.add(bubbleSizeRanges[i]);
            }
        }        
        
        CVRegion[] ranges = null;        
        // Null, not an empty array, when all four getters give nothing.
        if (rangeList.size() == 0) {
            ranges = null;
        } else {
            ranges = new CVRegion[rangeList.size()];
            for (int ii=0; ii<rangeList.size(); ii++) {
                ranges[ii] = (CVRegion) rangeList.get(ii);
                if (ranges[ii] != null) {
                    // This also switches the category label regions to absolute, since
                    // getXLabelsRange returns them unchanged.
                    ranges[ii].setAbsoluteReference(true);
                }
            }
        }   
        
        return ranges;
    }
    
    /**
     * @return the ranges of series data.
     */
    public final CVRegion[] getSeriesDataRange(){
        // An empty array from getSeriesDataFormulas fails the length test here, so no series gives
        // null.
        byte[][] chartFormulas = getSeriesDataFormulas();
        CVRegion[] ranges = null;
        if (chartFormulas != null && chartFormulas.length != 0) {            
            int length = chartFormulas.length;
            ArrayList rangeList = new ArrayList();
            CVFormulaManager fmgr = sheet.getBook().getFormulaManager();
            for (int ii=0; ii<length; ii++) {
                if (chartFormulas[ii] != null) {
                    // As in the other range getters, a formula that does not resolve adds a null
                    // element.
                    rangeList.add(fmgr.getReferenceLists(chartFormulas[ii], sheet.getSheetIndex()));
                }
            }
            
            if (rangeList.size() == 0) {
                ranges = null;
            } else {
                ranges = new CVRegion[rangeList.size()];
                for (int ii=0; ii<rangeList.size(); ii++) {
                    ranges[ii] = (CVRegion) rangeList.get(ii);
                    if (ranges[ii] != null) {
                        ranges[ii].setAbsoluteReference(true);
                    }
                }
            }            
        }
        
        return ranges;        
    }

    /**
     * @return all the data range formulas such as seriesData function formula.
     */
    public final ArrayList getDataRangeFormulas(){
        // The list holds raw formula arrays in the order values, category labels (at most two),
        // titles and bubble sizes, with null entries left out.
        ArrayList formulas = new ArrayList();
        byte[][] seriesFormulas = getSeriesDataFormulas();
        byte[][] catFormulas = getXLabelFormulas();
        byte[][] seriesText = getSeriesTextFormulas();
        byte[][] bubbleSize = getBubbleSizeFormulas();
        
        // add the formulas to the list.
        addFormulasTo(formulas, seriesFormulas);
        addFormulasTo(formulas, catFormulas);
        addFormulasTo(formulas, seriesText);
        addFormulasTo(formulas, bubbleSize);
        
        return formulas;
    }
    
    /**
     * Compare this object with the specified object for order. 
     */
    public int compareTo(Object obj){
        // Orders charts by ascending shape id: with this at 5 and obj at 7 the result is -1; with
        // equal ids it is 0.
        int result;
        
        if (obj instanceof CalcChartDoc) {
            CalcChartDoc compareChartDoc = (CalcChartDoc) obj;            
            if (compareChartDoc.getShapeId() > getShapeId()) {
                result = -1;
            } else if (compareChartDoc.getShapeId() < getShapeId()) {
                result = 1;
            } else {
                result = 0;
            }
        } else {
            // Any object that is not a CalcChartDoc, null included, makes this chart compare
            // greater.
            result = 1;
        }
        
        return result;
    }

    /**
     * FormulaEmbedded
     */
    
    public int getSheetIndex() {
        // The index comes from the sheet the chart was built or last set with.
        return this.sheet.getSheetIndex();
    }
    
    public IRange[] getPrecedents() {
        // The array is stored and returned by reference, with no copy in either direction.
        return this.feProperty.ref;
    }
    
    public void setPrecedents(IRange[] ref) {
        this.feProperty.ref = ref;
    }
    
    public boolean isRecalcable() {
        // Always false for every chart, whatever its precedents.
        return false;
    }
    
    public boolean isAdd() {
        // Both add and ref live in feProperty, which is created with the chart and is not replaced
        // by any method here.
        return this.feProperty.add;
    }
    
    public void setAdd(boolean add) {
        this.feProperty.add = add;
    }
    
    public void updateFormulaForInsDelCell(CVBook book, int fromSheetIndex,
        CVRange modifiedRange, int extSheetIndex, boolean shift){
        // Only data series are visited. Each non-null formula goes to insDelRowCol with this
        // chart's sheet index as its home sheet; the return value is not kept.
        int dataSeriesCount = getDataSeriesCount();
        
        SeriesDoc seriesDoc;
        for (int ii = 0; ii < dataSeriesCount; ii++){
            seriesDoc = getDataSeriesAt(ii);
            byte[] seriesValueFormula = seriesDoc.getSeriesValueAIRec().getFormula();
            byte[] seriesTitleFormula = seriesDoc.getSeriesTitleAIRec().getFormula();
            byte[] seriesCategoryFormula = seriesDoc.getSeriesCategoryAIRec().getFormula();
            byte[] bubbleFormula = seriesDoc.getBubbleSizeAIRec().getFormula();
            
            if (seriesValueFormula != null) {
                CVFormulaModifier.insDelRowCol(this.sheet.getBook(), seriesValueFormula, this.sheet.getSheetIndex(), fromSheetIndex, modifiedRange, extSheetIndex, shift);
            }
            
            if (seriesTitleFormula != null) {
                CVFormulaModifier.insDelRowCol(this.sheet.getBook(), seriesTitleFormula, this.sheet.getSheetIndex(), fromSheetIndex, modifiedRange, extSheetIndex, shift);
            }
            
            if (seriesCategoryFormula != null) {
                CVFormulaModifier.insDelRowCol(this.sheet.getBook(), seriesCategoryFormula, this.sheet.getSheetIndex(), fromSheetIndex, modifiedRange, extSheetIndex, shift);
            }
            
            if (bubbleFormula != null) {
                CVFormulaModifier.insDelRowCol(this.sheet.getBook(), bubbleFormula, this.sheet.getSheetIndex(), fromSheetIndex, modifiedRange, extSheetIndex, shift);
            }
        }
    }
    
    public void updateFormulaForCutAndPaste(CVBook book, int fromSheetIndex,
        CVRange srcRange, int toSheetIndex, CVRange destRange){
        // Unlike the insert and delete path, the updated array returned for each formula replaces
        // the record's formula, and the size field is then reset from the new length.
        int dataSeriesCount = getDataSeriesCount();
        
        byte[] value = null;
        SeriesDoc seriesDoc;
        for (int ii = 0; ii < dataSeriesCount; ii++){
            seriesDoc = getDataSeriesAt(ii);
            byte[] seriesValueFormula = seriesDoc.getSeriesValueAIRec().getFormula();
            byte[] seriesTitleFormula = seriesDoc.getSeriesTitleAIRec().getFormula();
            byte[] seriesCategoryFormula = seriesDoc.getSeriesCategoryAIRec().getFormula();
            byte[] bubbleFormula = seriesDoc.getBubbleSizeAIRec().getFormula();
            
            if (seriesValueFormula != null) {
                // value is reassigned for every non-null formula, so a value left over from an
                // earlier record is never written to a record whose own formula is null.
                value = CVFormulaModifier.getUpdatedFormulaForCutPaste(this.sheet.getBook(), seriesValueFormula, this.sheet.getSheetIndex(), fromSheetIndex, srcRange, toSheetIndex, destRange);
                seriesDoc.getSeriesValueAIRec().setFormula(value);
                seriesDoc.getSeriesValueAIRec().setFormulaSize((short)seriesDoc.getSeriesValueAIRec().getFormula().length);
            }
            
            if (seriesTitleFormula != null) {
                value = CVFormulaModifier.getUpdatedFormulaForCutPaste(this.sheet.getBook(), seriesTitleFormula, this.sheet.getSheetIndex(), fromSheetIndex, srcRange, toSheetIndex, destRange);
                seriesDoc.getSeriesTitleAIRec().setFormula(value);
                seriesDoc.getSeriesTitleAIRec().setFormulaSize((short)seriesDoc.getSeriesTitleAIRec().getFormula().length);
            }
            
            if (seriesCategoryFormula != null) {
                value = CVFormulaModifier.getUpdatedFormulaForCutPaste(this.sheet.getBook(), seriesCategoryFormula, this.sheet.getSheetIndex(), fromSheetIndex, srcRange, toSheetIndex, destRange);
                seriesDoc.getSeriesCategoryAIRec().setFormula(value);
                seriesDoc.getSeriesCategoryAIRec().setFormulaSize((short)seriesDoc.getSeriesCategoryAIRec().getFormula().length);
            }
            
            if (bubbleFormula != null) {
                value = CVFormulaModifier.getUpdatedFormulaForCutPaste(this.sheet.getBook(), bubbleFormula, this.sheet.getSheetIndex(), fromSheetIndex, srcRange, toSheetIndex, destRange);
                seriesDoc.getBubbleSizeAIRec().setFormula(value);
                seriesDoc.getBubbleSizeAIRec().setFormulaSize((short)seriesDoc.getBubbleSizeAIRec().getFormula().length);
            }
        }
    }
    
    /**
     * Each non-null formula of every data series is passed with fromSheetIndex and the merged
     * range; the records are not reassigned, and their sizes are not reset.
     */
    public void updateFormulaForMerge(CVBook book, int fromSheetIndex, CVRange modifiedRange){
        int dataSeriesCount = getDataSeriesCount();
        
        SeriesDoc seriesDoc;
        for (int ii = 0; ii < dataSeriesCount; ii++){
            seriesDoc = getDataSeriesAt(ii);
            byte[] seriesValueFormula = seriesDoc.getSeriesValueAIRec().getFormula();
            byte[] seriesTitleFormula = seriesDoc.getSeriesTitleAIRec().getFormula();
            byte[] seriesCategoryFormula = seriesDoc.getSeriesCategoryAIRec().getFormula();
            byte[] bubbleFormula = seriesDoc.getBubbleSizeAIRec().getFormula();
            
            if (seriesValueFormula != null) {
                CVFormulaModifier.updateRangeForMergedRange(this.sheet.getBook(), seriesValueFormula, fromSheetIndex, modifiedRange);
            }
            
            if (seriesTitleFormula != null) {
                CVFormulaModifier.updateRangeForMergedRange(this.sheet.getBook(), seriesTitleFormula, fromSheetIndex, modifiedRange);
            }
            
            if (seriesCategoryFormula != null) {
                CVFormulaModifier.updateRangeForMergedRange(this.sheet.getBook(), seriesCategoryFormula, fromSheetIndex, modifiedRange);
            }
            
            if (bubbleFormula != null) {
                CVFormulaModifier.updateRangeForMergedRange(this.sheet.getBook(), bubbleFormula, fromSheetIndex, modifiedRange);
            }
        }
    }
    
    /**
     * The book argument is not read; the result is built exactly as by the no-argument
     * generateResult.
     */
    public void generateResult(CVBook book) {
        generateResult();
    }

    /**
     * Every instance reports the same constant type, 3.
     */
    public byte getEmbeddedType() {
        return 3;
    }
}
