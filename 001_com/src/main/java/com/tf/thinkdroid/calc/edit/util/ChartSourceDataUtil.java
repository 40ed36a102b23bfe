/*
 * Builds a chart's data series from a sheet selection. The selection is split into one range per
 * row or column; the first range may be taken as category labels and each range's first cell as a
 * series title, and the remaining ranges supply series values. makeChartDoc runs these steps in
 * order, trimming title and label cells off the ranges and checking that bubble and surface charts
 * get at least two value ranges, then hands everything to makeDataSeries. makeDataSeries reuses,
 * removes or adds series so their count matches the value ranges, and setDataSeriesDocData and
 * setFormulaData write each series' title, category and value references as absolute reference
 * formulas.
 */
package com.tf.thinkdroid.calc.edit.util;

import com.tf.base.TFLog;
import com.tf.calc.doc.CalcChartDoc;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.exception.InsufficientBubbleDataException;
import com.tf.cvchart.doc.exception.InsufficientSurfaceDataException;
import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.ObjectLinkRec;
import com.tf.cvchart.doc.rec.SeriesRec;
import com.tf.cvchart.doc.rec.SeriesTextRec;
import com.tf.cvchart.doc.util.ChartModelUtils;
import com.tf.cvchart.doc.util.ChartType;
import com.tf.cvchart.view.util.CVChartUtils;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.format.FormatStrMgr;
import com.tf.spreadsheet.doc.util.CVBaseUtility;

import java.util.ArrayList;

/**
 * Chart source data utility class
 */
public final class ChartSourceDataUtil
{
    /**
     * Splits one range into a single-row range per row when series run in rows, or a single-column
     * range per column otherwise; for example rows 0-1 by columns 0-2 gives two row ranges or
     * three column ranges spanning rows 0-1.
     */
    private static CVRange[] divideSelectionForSingleRange(CVRange ref, boolean isSeriesInRows)
    {
        CVRange[] ranges;
        if (isSeriesInRows) {
            ranges = new CVRange[ref.getRowCount()];
            for (int i = 0; i < ranges.length; i++) {
                ranges[i] = new CVRange(ref.getRow1() + i, ref.getCol1(), ref.getRow1() + i, ref.getCol2());
            }
        } else {
            ranges = new CVRange[ref.getColCount()];
            for (int i = 0; i < ranges.length; i++) {
                ranges[i] = new CVRange(ref.getRow1(), ref.getCol1() + i, ref.getRow2(), ref.getCol1() + i);
            }
        }
        return ranges;
    }

    /**
     * Returns one title cell per range, or null when titles should not be taken.
     */
    private static CVRange[] getHeaderTexts(CVSheet sheet, CVRange[] selref, boolean isSeriesInRows)
    {
        CVRange[] rtnRanges = null;
        
        // When the first range's first cell is empty the loop below checks nothing, so titles are
        // always taken; otherwise any range whose first cell holds a number rules titles out,
        // while empty first cells are ignored.
        boolean isAllRefAreCells = sheet.isEmptyCell(selref[0].getRow1(), selref[0].getCol1());
        
        for (int i=0; i<selref.length; i++) {
            
            if (!isAllRefAreCells) {
                if (sheet.isEmptyCell(selref[i].getRow1(), selref[i].getCol1())) {
                    
                } else {
                    if (sheet.isCellNumeric(selref[i].getRow1(), selref[i].getCol1())) {
                        rtnRanges = null;
                        return rtnRanges;
                    }
                }
            }
        }

        // For ranges made by divideSelectionForSingleRange with the same flag, each result is just
        // the range's first cell, because a row range has one row and a column range one column.
        rtnRanges = new CVRange[selref.length];
        for (int i = 0; i < selref.length; i++) {
            if (isSeriesInRows) {
                rtnRanges[i] = new CVRange(selref[i].getRow1(), selref[i].getCol1(), selref[i].getRow2(), selref[i].getCol1());
            } else {
                rtnRanges[i] = new CVRange(selref[i].getRow1(), selref[i].getCol1(), selref[i].getRow1(), selref[i].getCol2());
            }
        }

        return rtnRanges;
    }

    /**
     * Returns the first range as category labels, or null when it holds numbers.
     */
    private static CVRange getXLabelTexts(CVSheet sheet, CVRange[] ranges)
    {
        CVRange retVal = ranges[0];

        FormatStrMgr fstrMgr = sheet.getBook().m_FormatStrMgr;
        Format format = null;

        // A single range is always one row or one column, so a lone range never becomes a label
        // range and always stays as values.
        if (ranges.length == 1 && (retVal.isSingleCol() || retVal.isSingleRow())) {
            retVal = null;
        } else if (sheet.isEmptyCell(retVal.getRow1(), retVal.getCol1())) {
            // treat it as a label
        } else {
            for (int i = retVal.getRow1(); i <= retVal.getRow2(); i++) {
                for (int k = retVal.getCol1(); k <= retVal.getCol2(); k++) {
                    // The cell's format is looked up only to tell date or time numbers apart from
                    // plain ones.
                    format = (Format) fstrMgr.get(sheet.getCellFormat(i, k).getFormat());

                    short cellType = sheet.getCellType(i, k);

                    // A non-empty numeric cell without a date or time format disqualifies the
                    // range, so a column of month names or of dates is kept as labels while a
                    // column holding 1, 2, 3 is not.
                    if (!sheet.isEmptyCell(i, k) && CVBaseUtility.isNumberCell(cellType)
                             && !(sheet.getBook().m_FormatHandler
                            .isDateTimeType(format.m_compiledFormat)))
                    {
                        retVal = null;
                        return retVal;
                    }
                }
            }
        }

        return retVal;
    }

    /**
     * to validate and correct the range for the given chart type
     */
    public static void makeChartDoc(CalcChartDoc chartDoc, CVSheet sheet, CVRegion sel, boolean isSeriesInRows, byte chartType)
            throws InsufficientBubbleDataException, InsufficientSurfaceDataException {
        CVRange[] ranges;
        
        // Each selected area is split on its own and the pieces are appended in area order, so
        // ranges from different areas can differ in length.
        if (sel.getRefCount() > 1) {
            ArrayList<CVRange> tmpList = new ArrayList<CVRange>();
            CVRange[] tmpRanges; 
            for (int i=0; i<sel.getRefCount(); i++) {
                tmpRanges = divideSelectionForSingleRange(sel.getRef(i), isSeriesInRows);
                for (int j=0; j<tmpRanges.length; j++) {
                    tmpList.add(tmpRanges[j]);
                }
            }
            
            ranges = new CVRange[tmpList.size()];
            for (int i=0; i<ranges.length; i++) {
                ranges[i] = tmpList.get(i);
            }
        } else {
            // A single cell without data leaves the chart document untouched.
            if (sel.getRef(0).isSingleCell() && sheet.isAllNotDataCells(sel.getRef(0))) {
                return;
            }
            
            ranges = divideSelectionForSingleRange(sel.getRef(0), isSeriesInRows);
        }

        // Both detections look at the full list before anything is trimmed, so the label range's
        // first cell also takes part in the title check.
        CVRange xRange = getXLabelTexts(sheet, ranges);
        CVRange[] headers = getHeaderTexts(sheet, ranges, isSeriesInRows);

        // remove x-range from range
        if (xRange != null) {
            // The label range is dropped from the values; because a lone range never becomes
            // labels, at least one value range remains.
            CVRange[] tmpRanges = new CVRange[ranges.length - 1];
            for (int i = 0; i < tmpRanges.length; i++) {
                tmpRanges[i] = ranges[i + 1];
            }
            ranges = tmpRanges;
        }

        // do the same things for header and range
        if (headers != null) {
            // Each value range loses its title cell: a one-row range loses its first column, any
            // other range its first row, so a column range of rows 1 to 5 keeps rows 2 to 5.
            for (int i = 0; i < ranges.length; i++) {
                if (ranges[i].getRowCount() == 1) {
                    ranges[i].setCol1(ranges[i].getCol1() + 1);
                } else {
                    ranges[i].setRow1(ranges[i].getRow1() + 1);
                }
            }
        }

        // The first title belongs to the label range, so it is dropped and the label range is
        // shortened by one cell to stay aligned with the trimmed values.
        if (xRange != null && headers != null) {
            CVRange[] tmpHeaders = new CVRange[headers.length - 1];
            for (int i = 0; i < tmpHeaders.length; i++) {
                tmpHeaders[i] = headers[i + 1];
            }
            headers = tmpHeaders;
            
            if (isSeriesInRows) {
                xRange.setCol1(xRange.getCol1() + 1);
            } else {
                xRange.setRow1(xRange.getRow1() + 1);
            }
        }

        // check the integrity of ranges
        if (ChartType.isBubbleChart(chartType)) {
            if (ranges == null || ranges.length < 2 || ranges.length == 1 && xRange != null) {
                throw new InsufficientBubbleDataException();
            }
        } else if (ChartType.isSurfaceChartGroup(chartType)) {
            if (ranges == null || ranges.length < 2 || ranges.length == 1 && xRange != null) {
                throw new InsufficientSurfaceDataException();
            }
        }

        // set text
        makeDataSeries(sheet, chartDoc, headers, xRange, ranges);

        // A failure to build bubble ranges is only logged, so the series written above are kept.
        if (ChartType.isBubbleChart(chartType)) {
            try {
                CVChartUtils.buildAutoBubbleRanges(chartDoc);
            } catch (InsufficientBubbleDataException ex) {
                TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
            }
        }

        return;
    }

    /**
     * Fits the chart's series to the value ranges, using titleRefs in parallel with valueRefs;
     * makeChartDoc trims both by one together, so their lengths match.
     */
    private static void makeDataSeries(CVSheet sheet, ChartDoc chartDoc, CVRange[] titleRefs, CVRange categoryRef, CVRange[] valueRefs) {
        // Category count is the largest number of visible cells in any value range: one-column
        // ranges count rows that are not hidden, other ranges count columns that are not hidden;
        // with rows 2-6 where row 4 is hidden and a second fully visible column, the counts are 4
        // and 5 and the result is 5.
        int xlabel = 0;
        int cnt, row, col, rowTo, colTo;
        for (int i = 0; i < valueRefs.length; i++) {
            if (valueRefs[i].getColCount() == 1) {
                for (cnt = 0, row = valueRefs[i].getRow1(), rowTo = valueRefs[i]
                        .getRow2(); row <= rowTo; row++) {
                    if (!sheet.isHiddenRow(row)) {
                        cnt++;
                    }
                }
                if (xlabel < cnt) {
                    xlabel = cnt;
                }
            } else {
                for (cnt = 0, col = valueRefs[i].getCol1(), colTo = valueRefs[i]
                        .getCol2(); col <= colTo; col++) {
                    if (!sheet.isHiddenCol(col)) {
                        cnt++;
                    }
                }

                if (xlabel < cnt) {
                    xlabel = cnt;
                }
            }
        }

        int dataSeriesSheetCount = chartDoc.getDataSeriesCount();
        int refsCount = valueRefs.length;
        // Existing series are rewritten in place for the positions that have a value range.
        for (int i = 0; i < dataSeriesSheetCount && i < refsCount; i++) {
            SeriesDoc series = chartDoc.getDataSeriesAt(i);
            SeriesRec serRec = series.getSeriesRec();

            serRec.setCategoryType((short) 1);
            serRec.setValueType((short) 1);
            serRec.setCategoryCount((short) xlabel);

            int valueCount = 0;
            // Value count uses the range's full length, hidden cells included, unlike the category
            // count.
            if (valueRefs[i].getColCount() == 1) {
                valueCount = valueRefs[i].getRowCount();
            } else {
                valueCount = valueRefs[i].getColCount();
            }
            serRec.setValueCount((short) valueCount);
            
            if (titleRefs != null) {
                setDataSeriesDocData(sheet, series, titleRefs[i], categoryRef, valueRefs[i]);
            } else {
                setDataSeriesDocData(sheet, series, null, categoryRef, valueRefs[i]);
            }
        }

        // if ranges' count is less than current series,
        // remove remaining series from collection
        ArrayList<SeriesDoc> removeMarkers = null;
        // The surplus series are gathered before any is removed, so each getDataSeriesAt call
        // reads positions from the unchanged list.
        if (refsCount < dataSeriesSheetCount) {
            removeMarkers = new ArrayList<SeriesDoc>();
            for (int i = refsCount; i < dataSeriesSheetCount; i++) {
                removeMarkers.add(chartDoc.getDataSeriesAt(i));
            }

            int removeMarkersLen = removeMarkers.size();
            for (int i = 0; i < removeMarkersLen; i++) {
                chartDoc.removeDataSeries(removeMarkers.get(i));
            }
        }

        // if ranges' count is greater than current series
        // add new series to collection
        for (int i = dataSeriesSheetCount; i < refsCount; i++) {
            SeriesDoc series = new SeriesDoc(chartDoc);
            SeriesRec serRec = series.getSeriesRec();

            serRec.setCategoryType((short) 1);
            serRec.setValueType((short) 1);
            serRec.setCategoryCount((short) xlabel);
            // New series get the category count as value count, whereas reused series get their
            // range's own length.
            serRec.setValueCount((short) xlabel);

            // data format
            series.setSeriesFormat(ChartModelUtils.createDataFormatDoc(chartDoc, (short) i, (short) -1));

            // SerToCrtRec
            series.getSerToCrtRec().setChartGroupIndex((short) 0);

            // set value ai (set series category and title first)
            if (titleRefs != null) {
                setDataSeriesDocData(sheet, series, titleRefs[i], categoryRef, valueRefs[i]);
            } else {
                setDataSeriesDocData(sheet, series, null, categoryRef, valueRefs[i]);
            }

            // Add series to doc
            chartDoc.addDataSeries(series);
        }

        // A chart left with exactly one series and titles available gets a fresh chart title
        // linked with link object 1 and both link variables zeroed.
        if (chartDoc.getDataSeriesCount() == 1 && titleRefs != null) {
            chartDoc.setChartTitle(new TextDoc(chartDoc));

            ObjectLinkRec chartTitleLinkRec = new ObjectLinkRec();
            chartTitleLinkRec.setLinkObject((short) 1);
            // initialize to 0
            chartTitleLinkRec.setLinkVariable1((short) 0);
            chartTitleLinkRec.setLinkVariable2((short) 0);
            chartDoc.getChartTitle().setAttachedInfo(chartTitleLinkRec);
        }

        // The count is read again after the additions and removals; every series whose category
        // string is not null has its category type switched from 1 to 3.
        dataSeriesSheetCount = chartDoc.getDataSeriesCount();
        for (int i = 0; i < dataSeriesSheetCount; i++) {
            if (chartDoc.getCategoryStringAt(i, false, sheet.getBook()) != null) {
                chartDoc.getDataSeriesAt(i).getSeriesRec()
                        .setCategoryType((short) 3);
            }
        }
    }

    /**
     * A null title range clears the title reference and removes the legend text.
     */
    private static void setDataSeriesDocData(CVSheet sheet, SeriesDoc series, CVRange titleRange, CVRange categoryRange, CVRange valueRange) {

        // series title
        if (titleRange != null) {
            String title = "";
            CVRegion titleRegion = new CVRegion(CVBaseUtility.getXti(sheet), titleRange);
            titleRegion.setAbsoluteReference(true);
            if (sheet.getCell(titleRange.getRow1(), titleRange.getCol1()) != null) { 
                // The title text is read through the cell's shared string index; when the title
                // cell does not exist the title stays empty.
                title = sheet.getBook().getTextFromSST(sheet.getCell(titleRange.getRow1(), titleRange.getCol1()).getSharedStringTableIndexData());
            }
            setFormulaData(sheet.getBook(), series.getSeriesTitleAIRec(), titleRegion, false);

            // The legend text is set only when the title is not null.
            if (title != null) {
                SeriesTextRec serTextRec = new SeriesTextRec();
                serTextRec.setTextID((short) 0);
                serTextRec.setTextLength((byte) title.length());
                serTextRec.setText(title);
                series.setLegendText(serTextRec);
            }
        } else {
            setFormulaData(sheet.getBook(), series.getSeriesTitleAIRec(), null, false);
            series.setLegendText(null);
        }
        
        // A null category range gives the series the default category reference type with no
        // formula.
        if (categoryRange != null) {
            CVRegion catRegion = new CVRegion(CVBaseUtility.getXti(sheet), categoryRange);
            setFormulaData(sheet.getBook(), series.getSeriesCategoryAIRec(), catRegion, true);
        } else {
            setFormulaData(sheet.getBook(), series.getSeriesCategoryAIRec(), null, true);
        }
        
        if (valueRange != null) {
            CVRegion valueRegion = new CVRegion(CVBaseUtility.getXti(sheet), valueRange);
            setFormulaData(sheet.getBook(), series.getSeriesValueAIRec(), valueRegion, false);
        } else {
            setFormulaData(sheet.getBook(), series.getSeriesValueAIRec(), null, false);
        }
    }

    /**
     * With a null region the reference type becomes default category in category mode or direct
     * otherwise, and the formula is cleared.
     */
    private static void setFormulaData(CVBook book, AIRec aiRec, CVRegion formulabar, boolean categoryMode) {

        if (formulabar == null) {
            aiRec.setReferenceType(categoryMode ? AIRec.AI_REFTYPE_DEFAULT_CATEGORY : AIRec.AI_REFTYPE_DIRECTLY_FORMULABAR);
            aiRec.setFormula(null);
            
        } else {
            // This marks the caller's region itself as absolute before the reference bytes are
            // generated from it.
            formulabar.setAbsoluteReference(true);
            byte[] formulaBytes = book.getFormulaManager().getFormulaGenerator().generateReferenceLists(formulabar);
            aiRec.setReferenceType(AIRec.AI_REFTYPE_LINKWORKSHEET);
            CVSheet sheet = book.getSheet(formulabar.getSheetIndex(book));
            // The number format index is taken from the top-left cell of the region's first area.
            aiRec.setFormatIndex(sheet.getCellFormat(formulabar.getRef(0).getRow1(), formulabar.getRef(0).getCol1()).getFormat());
            aiRec.setFormula(formulaBytes);
        }
    }
}
