/*
 * Adds the editing operations of a calc sheet to CVSheet. Typed text becomes text, number,
 * logical, date, error, formula or array formula cells, and formats are applied through
 * CVFormatSetter. Cells can be cleared, sorted and searched, and rows, columns or cell blocks
 * inserted or deleted. Each insert or delete tells the book's FormulaRefHandler through
 * shiftBefore, moves comments, shapes, array formulas, hyperlinks and pivot sources with helpers
 * keyed on a shift type byte, moves cell storage, then fires cellDataShifted unless bEventPass is
 * set. Rows live in blocks of 128, addressed by rowBlocks and firstIndex, and the inner
 * OutlineManager shifts and merges outline groups.
 */
package com.tf.calc.doc;

import com.tf.base.TFLog;
import com.tf.calc.doc.event.CellReplaceActionListener;
import com.tf.calc.doc.exception.CircularRefException;
import com.tf.calc.doc.exception.NonSortableException;
import com.tf.calc.doc.exception.PivotCacheException;
import com.tf.calc.doc.exception.PivotException;
import com.tf.calc.doc.formula.calculation.FormulaRefHandler;
import com.tf.calc.doc.formula.calculation.SheetRefManager;
import com.tf.calc.doc.pivot.ICacheSource;
import com.tf.calc.doc.pivot.PivotCacheManager;
import com.tf.calc.doc.pivot.PivotTable;
import com.tf.calc.doc.pivot.PivotTableManager;
import com.tf.calc.doc.pivot.PivotTableModel;
import com.tf.calc.doc.pivot.SheetSource;
import com.tf.calc.doc.util.CalcDocUtility;
import com.tf.calc.doc.util.Localizer;
import com.tf.calc.doc.util.Sorter;
import com.tf.common.font.FontInfo;
import com.tf.common.font.FontManager;
import com.tf.cvcalc.doc.AbstractFormula;
import com.tf.cvcalc.doc.AbstractFormulaManager;
import com.tf.cvcalc.doc.CVArrayFormula;
import com.tf.cvcalc.doc.CVAutoFilter;
import com.tf.cvcalc.doc.CVAutoFilterManager;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVComment;
import com.tf.cvcalc.doc.CVCommentMgr;
import com.tf.cvcalc.doc.CVDocUtility;
import com.tf.cvcalc.doc.CVGroup;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVHyperlink;
import com.tf.cvcalc.doc.CVHyperlinkMgr;
import com.tf.cvcalc.doc.CVOptions;
import com.tf.cvcalc.doc.CVOutline;
import com.tf.cvcalc.doc.CVOutlineControl;
import com.tf.cvcalc.doc.CVRCBounds;
import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.CVRowBlock;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.util.CVFormatGetter;
import com.tf.cvcalc.doc.util.CVFormatSetter;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeListChangeEvent;
import com.tf.spreadsheet.doc.ARow;
import com.tf.spreadsheet.doc.CVBlankCell;
import com.tf.spreadsheet.doc.CVColInfo;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CVRowCellSelector;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.RowBlockContainer;
import com.tf.spreadsheet.doc.format.CVFormatHandler;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.DecimalFormatSymbols;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.format.ParseRecord;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaGenerator;
import com.tf.spreadsheet.doc.formula.CVFormulaModifier;
import com.tf.spreadsheet.doc.formula.FormulaException;
import com.tf.spreadsheet.doc.formula.LogicalValues;
import com.tf.spreadsheet.doc.text.Strun;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.spreadsheet.doc.util.CVUnitConverter;
import com.tf.spreadsheet.doc.util.CodeUtils;
import com.tf.spreadsheet.doc.util.FractionParser;
import com.tf.spreadsheet.doc.util.IndexRange;
import com.tf.spreadsheet.doc.util.NumberParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The class for the spread sheet
 */
@SuppressWarnings("deprecation")
public final class Sheet extends CVSheet {

    /**
     * Built in both constructors from this sheet and handed out by getSheetRefMgr; no other method
     * in this class reads it.
     */
    private SheetRefManager sheetRef;
    /**
     * Created in both constructors; deletePivotTableInRange walks its tableList and
     * updatePivotTable moves its tables after inserts and deletes.
     */
    private PivotTableManager pivotTableManager;
    /**
     * Created in both constructors and returned unchanged by getMergeHandler.
     */
    private MergeHandler mergeHandler;

    /**
     * Shared number parser for setNumText. Its result is read back through getNumber and getFormat
     * right after parse, so each parse replaces the previous result.
     */
    private NumberParser m_NumParser = new NumberParser();
    /**
     * Fraction parser tried first when the target cell already has a number format, before the
     * general number parse.
     */
    private FractionParser m_FractionParser = new FractionParser();
    private CellReplaceActionListener m_cellReplaceActionListener = null;

    private int m_nSelectedHeaderIndex = 0;
    private int m_nSelectedFooterIndex = 0;

    /**
     * Shared output buffer for the date/time and fractional parses. The parser fills number and
     * index, and the caller reads them at once to store the value and to pick the cell's new
     * number format.
     */
    private ParseRecord m_record = new ParseRecord();

    private TextFormatSetter textFormatSetter = null;

    /**
     * Both row factories go through makeRow, so every row this sheet creates is a Row, which later
     * code casts get(row) to; this variant keeps the requested default cell format.
     */
    @Override
    protected final CVRow createRow(short size, short defaultCellFormat, boolean isSync) {
        return makeRow(size, defaultCellFormat, isSync);
    }

    /**
     * Same as createRow except that the default cell format passed to makeRow is 0, whatever value
     * the caller gives.
     */
    @Override
    protected final ARow createRow_2(short size, short defaultCellFormat, boolean isSync) {
        return makeRow(size, (short) 0, isSync);
    }

    /**
     * The superclass is built first, then the sheet reference manager, the merge handler and the
     * pivot table manager, each given this sheet.
     */
    public Sheet(CVBook book, int SheetIndex) {
        super(book, SheetIndex);
        sheetRef = new SheetRefManager(this);

        initMergeHandler();
        initPivotTableManager();
    }

    /**
     * Same construction order as the two-argument constructor, with the sheet name s passed to the
     * superclass.
     */
    public Sheet(CVBook book, int SheetIndex, String s) {
        super(book, SheetIndex, s);
        sheetRef = new SheetRefManager(this);

        initMergeHandler();
        initPivotTableManager();
    }

    /*
     * @see com.tf.cvcalc.doc.CVSheet#createOutlineControl()
     */
    @Override
    protected final CVOutlineControl createOutlineControl() {
        // Outline control bound to this sheet, returned to the superclass hook.
        OutlineControl outlineControl = new OutlineControl(this);
        return outlineControl;
    }

    private void initPivotTableManager() {
        this.pivotTableManager = new PivotTableManager(this);
    }

    private void initMergeHandler() {
        this.mergeHandler = new MergeHandler(this);
    }

    /**
     * Parses one typed string into the cell at row and col and returns a number format index for
     * setCellDataToSelection to copy onto the rest of the selection, or 0 when the format was left
     * as is. The checks run in order: blank, leading apostrophe, formula, text-formatted cell,
     * TRUE or FALSE, number formats, general numbers, dates, fractions, and finally plain text.
     * Format lookups read the active cell because the only caller passes the active cell.
     */
    private int setCellData(CVSelection selection, String string, int row, int col, String fontName) {
        int types = 0;
        // Whitespace-only input: the empty string clears the cell, while a string of spaces is
        // stored as text.
        if (string.trim().equals("")) {
            if (string.length() == 0) {
                // Nothing to clear, so no format change is reported.
                if (getCell(row, col).isEmptyCell()) {
                    return 0;
                }

                // The cell is not empty, so its row exists; Row.clear removes the single column
                // col and the returned row replaces the old one.
                ARow cvrow = get(row);
                Row rows = (Row) cvrow;
                set(row, rows.clear(this, 1, this.getCellFormatIndex(), new IndexRange(col, col)));
            } else {
                // A string of spaces is kept as a shared-string text value with the cell's current
                // format.
                setCellData(row, col, getBook().getSSTIndex(string), getCellFormatIndex(row, col));
            }
        } else {
            // Basic format index of the cell's compiled number format; it decides which parses
            // below are attempted and whether a parsed format should replace the current one.
            int type = book.m_FormatHandler.getBasicFormatIndex(getCellFormatParser(row, col).m_compiledFormat);

            // A leading apostrophe forces text. The cell format is cloned with the string-prefix
            // flag, wrapping is switched on when the text holds a line feed, and the apostrophe
            // itself is not stored, so "'007" keeps 007 as text and a lone apostrophe stores an
            // empty string.
            if (string.length() > 0 && string.charAt(0) == '\'') {
                // this code is for text case.                  
                CellFormat tempFormat = (CellFormat) getCellFormat(row, col).clone();
                tempFormat.setStrPrefix(true);
                if (string.indexOf('\n') != -1) {
                    if (!tempFormat.iswrap()) {
                        tempFormat.setWrap(true);
                    }
                }
                // The prefixed format is written first, so the value writes below, which take the
                // active cell's format index, read that new format.
                setCellData(row, col, (short) getBook().m_CFormatMgr.getIndexOf(tempFormat));
                if (string.length() == 1) {
                    setCellData(row, col, getBook().getSSTIndex(""), getCellFormatIndex(selection.getActiveRow(), selection
                            .getActiveCol()));
                } else {
                    setCellData(row, col, getBook().getSSTIndex(string.substring(1)), getCellFormatIndex(selection.getActiveRow(), selection
                            .getActiveCol()));
                }

                final TextFormatSetter textFormatSetter = this.textFormatSetter;
            } else if (string.length() > 1 && string.charAt(0) == '=') {
                // this code is for formula case.
                setCellDataWithoutRecalc(selection, row, col, string, false, fontName);
            } else if (CVFormatHandler.isTextType(type)) {
                // this code is for text case.
                setTextData(row, col, string, fontName);
            } else if (string.substring(0, string.length()).trim().toUpperCase(Locale.US).equals(LogicalValues
                    .getTrue())) {
                // Logical input is trimmed and upper-cased with Locale.US before it is compared
                // with LogicalValues, so surrounding spaces and letter case do not matter.
                setCellData(row, col, true, getCellFormatIndex(selection.getActiveRow(), selection.getActiveCol()));
            } else if (string.substring(0, string.length()).trim().toUpperCase(Locale.US).equals(LogicalValues
                    .getFalse())) {
                setCellData(row, col, false, getCellFormatIndex(selection.getActiveRow(), selection.getActiveCol()));
            } else {
                // For cells already carrying a number format the fraction parser is tried first; a
                // NumberFormatException from it lets the general number parse below run.
                try {
                    if (CVFormatHandler.isNumberType(type)) {
                        double value = m_FractionParser.parse(string.toCharArray());
                        // A percent format stores the typed number as a fraction, so typing 50
                        // stores 0.5.
                        if (CVFormatHandler.isPercent(type)) {
                            value = value * 0.01;
                        }
                        setCellData(row, col, value, getCellFormatIndex(selection.getActiveRow(), selection.getActiveCol()));

                        // The cell keeps its existing number format, so no format index is
                        // returned.
                        return 0;
                    }
                } catch (NumberFormatException e) {
                }
                try {
                    // setNumText returns a new format index when the typed text implies one; its
                    // NumberFormatException starts the date/time attempt.
                    types = setNumText(row, col, string);
                } catch (NumberFormatException e) {

                    try {
                        // The date/time parser fills m_record with the serial number, using the
                        // book's 1904 date option, and with the format index that matches the
                        // text.
                        getBook().m_dateTimeParser.parse(getBook().m_FormatStrMgr, m_record, string, getBook().getOptions()
                                .is1904Date());
                        setCellData(row, col, m_record.number, getCellFormatIndex(selection.getActiveRow(), selection.getActiveCol()));
                        types = m_record.index;
                        // The cell's format string is replaced only when it is not already a
                        // date/time format, so a custom date format survives typing another date.
                        if (CVFormatHandler.isDateTimeType(type) == false) {
                            ((Book) this.getBook()).updateCellFormatStr(selection.getSheetIndex(getBook()), row, col,
                                    m_record.index);
                        }
                        // Returning m_record.index lets setCellDataToSelection apply the same date
                        // format to the other selected cells.
                        return types;
                    } catch (NumberFormatException e2) {

                        try {
                            // Last numeric attempt: a fractional string parsed into m_record. Any
                            // exception here, not only NumberFormatException, leads to storing the
                            // text.
                            book.m_FormatHandler.parseFractionalString(book.m_FormatStrMgr, string, m_record);
                            setCellData(row, col, m_record.number, getCellFormatIndex(selection.getActiveRow(), selection
                                    .getActiveCol()));
                            types = m_record.index;
                            // As with dates, a fractional format replaces the cell's format only
                            // if the cell does not already have one.
                            if (CVFormatHandler.isFractional(type) == false) {
                                ((Book) this.getBook()).updateCellFormatStr(selection.getSheetIndex(getBook()), row, col,
                                        m_record.index);
                            }
                            return types;
                        } catch (Exception e3) {

                        }

                        // Nothing parsed, so the input is stored as text, or as an error value
                        // when it names one.
                        setTextData(row, col, string, fontName);
                    }
                }
            }
        }

        return types;
    }

    /**
     * Parses a general number and stores it, returning the parsed number format index when the
     * cell's format must change and 0 otherwise. A NumberFormatException from the parser is not
     * caught here; both callers use it to fall back to date parsing.
     */
    private int setNumText(int row, int col, String string) {
        int numberFormat = 0;
        double value;
        boolean percent;
        Format fmt;
        CellFormat cFormat;

        // When the decimal symbols have been changed, the book options' decimal and thousand
        // symbols are passed to the parser; otherwise the parser's own defaults apply.
        if (DecimalFormatSymbols.isChanged()) {
            CVOptions options = ((Book) book).getOptions();
            m_NumParser.parse(getBook().m_FormatStrMgr, string.toCharArray(), options.m_decimalSymbol, options.m_thousandSymbol);
        } else {
            m_NumParser.parse(getBook().m_FormatStrMgr, string.toCharArray());
        }

        value = m_NumParser.getNumber();
        cFormat = getCellFormat(row, col);
        fmt = (Format) getBook().m_FormatStrMgr.get(cFormat.getFormat());
        // Whether the cell's current format is a percent format; used both for the format change
        // decision and for scaling.
        percent = book.m_FormatHandler.isPercent(fmt.m_compiledFormat);

        short parsedFormat = m_NumParser.getFormat();

        boolean isPercentFmt = false;
        // Parsed formats 9 and 10 are the ones this method treats as percent formats.
        if (parsedFormat == 9 || parsedFormat == 10) {
            isPercentFmt = true;
        }

        // A format change is made when the text produced a non-zero format, except a percent
        // format in a cell that is already percent. For example, parsed 9 into a non-percent cell
        // changes the format, parsed 9 into a percent cell does not, and parsed 0 never does.
        boolean isChangeFmt = (parsedFormat != 0) ? isPercentFmt ? !percent ? true : false : true : false;

        if (isChangeFmt) {
            ((Book) this.getBook()).updateCellFormatStr(this.getSheetIndex(), row, col, parsedFormat);
            numberFormat = parsedFormat;
        }

        // A percent cell receiving text without its own percent format scales the number, so 25 is
        // stored as 0.25; when the text itself parsed as a percent format, the parser's number is
        // stored unchanged.
        setCellData(row, col, percent && !isPercentFmt ? value * 0.01 : value, getCellFormatIndex(row, col));

        return numberFormat;
    }

    /**
     * Stores non-formula text. A string starting with '#' that CVErr recognises becomes an error
     * value, and anything else a shared-string entry. Every caller passes a non-empty string,
     * which charAt(0) requires.
     */
    private void setTextData(int row, int col, String string, String fontName) {
        CVErr err;
        if (string.charAt(0) == '#' && (err = CVErr.getErr(string)) != null) {
            this.setCellData(row, col, err.getErrorValue(), getCellFormatIndex(row, col));
            return;
        }

        setCellData(row, col, getBook().getSSTIndex(string), getCellFormatIndex(row, col));

        final TextFormatSetter textFormatSetter = this.textFormatSetter;

        // Multi-line text needs wrapping, so a non-wrapping format is cloned with wrap on and its
        // index stored.
        if (string.indexOf('\n') != -1) {
            CellFormat cFormat = getCellFormat(row, col);
            if (!cFormat.iswrap()) {
                cFormat = (CellFormat) cFormat.clone();
                cFormat.setWrap(true);
                setCellData(row, col, (short) getBook().m_CFormatMgr.getIndexOf(cFormat));
            }
        }

        // The font name is applied last, so it acts on the format that the wrap step may have just
        // replaced.
        updateCellFontName(row, col, fontName);
    }

    /**
     * Switches the cell's font to fontName only when getCharsets of the current and requested
     * fonts differ. The changed font and format are registered through getIndexOf on the book's
     * font and cell format managers, and the returned format index is stored. A null fontName does
     * nothing.
     */
    private void updateCellFontName(int row, int col, String fontName) {
        if (fontName != null) {
            CellFormat cFormat = getCellFormat(row, col);
            CellFont cFont = getCellFont(cFormat);

            FontInfo currentFontInfo = FontManager.getFontInfo(cFont.getName());
            FontInfo targetFontInfo = FontManager.getFontInfo(fontName);

            if (currentFontInfo.getCharsets() != targetFontInfo.getCharsets()) {
                CellFont newFont = (CellFont) cFont.clone();
                newFont.setName(fontName);
                int newIndex = getBook().getCellFontMgr().getIndexOf(newFont);
                cFormat = (CellFormat) cFormat.clone();
                cFormat.setCellFont((short) newIndex);
                setCellData(row, col, (short) getBook().m_CFormatMgr.getIndexOf(cFormat));
            }
        }
    }

    /**
     * Non-formula parser used by setCellDataWithoutRecalc. Compared with the other overload, it
     * clears the cell for null or empty text, has no formula branch, tries the fraction parser
     * only for fractional number formats, and takes format indexes from the target cell rather
     * than the active cell. It also has no fractional-string fallback, and the selection is used
     * only to find the sheet index for a date format change.
     */
    private int setCellData(CVSelection selection, int row, int col, String string, String fontName) {
        int types = 0;
        if (string == null || string.equals("")) {
            // Null or empty input is handed to the base setter as a null value.
            super.setCellData(row, col, null);
        } else {
            int type = book.m_FormatHandler.getBasicFormatIndex(getCellFormatParser(row, col).m_compiledFormat);

            if (string.length() > 0 && string.charAt(0) == '\'') {
                // The apostrophe prefix flag goes into the format index passed with the value, so
                // no separate format write is needed; unlike the other overload, no wrap check is
                // made.
                CellFormat tempFormat = (CellFormat) getCellFormat(row, col).clone();
                tempFormat.setStrPrefix(true);

                int retIndex = getBook().m_CFormatMgr.getIndexOf(tempFormat);
                if (string.length() == 1) {
                    setCellData(row, col, getBook().getSSTIndex(""), (short) retIndex);
                } else {
                    setCellData(row, col, getBook().getSSTIndex(string.substring(1)), (short) retIndex);
                }
            } else if (CVFormatHandler.isTextType(type)) {
                setCellData(row, col, getBook().getSSTIndex(string), getCellFormatIndex(row, col));
            } else if (string.substring(0, string.length()).trim().toUpperCase(Locale.US).equals(LogicalValues
                    .getTrue())) {
                setCellData(row, col, true, getCellFormatIndex(row, col));
            } else if (string.substring(0, string.length()).trim().toUpperCase(Locale.US).equals(LogicalValues
                    .getFalse())) {
                setCellData(row, col, false, getCellFormatIndex(row, col));
            } else {
                try {
                    // Both a number type and a fractional type are required here, so plain number
                    // formats go straight to setNumText.
                    if ((CVFormatHandler.isNumberType(type) && CVFormatHandler.isFractional(type))) {
                        double value = m_FractionParser.parse(string.toCharArray());
                        setCellData(row, col, value, getCellFormatIndex(row, col));
                        return types;
                    }
                } catch (NumberFormatException e) {
                }
                try {
                    types = setNumText(row, col, string);
                } catch (NumberFormatException e) {

                    try {
                        // Here the format string is updated before the value is stored, and any
                        // exception from the date parser falls back to text.
                        getBook().m_dateTimeParser.parse(getBook().m_FormatStrMgr, m_record, string, getBook().getOptions()
                                .is1904Date());
                        types = m_record.index;
                        if (!CVFormatHandler.isDateTimeType(type)) {
                            ((Book) this.getBook()).updateCellFormatStr(selection.getSheetIndex(getBook()), row, col,
                                    m_record.index);
                        }

                        setCellData(row, col, m_record.number, getCellFormatIndex(row, col));
                        return types;
                    } catch (Exception e3) {

                    }
                    setTextData(row, col, string, fontName);
                }
            }
        }

        return types;
    }

    /**
     * Writes the typed value into the active cell through the parser above and, when setRight is
     * true, copies the result to every cell of every range in the selection. The kind of the
     * active cell after parsing decides what is copied; the loops walk ranges, rows and columns
     * from last to first.
     */
    private void setCellDataToSelection(CVSelection selection, String value, boolean setRight, String fontName) {
        // type is the format index chosen by the parser, or 0 when the cell's format was kept.
        int type = setCellData(selection, value, selection.getActiveRow(), selection.getActiveCol(), fontName);

        if (setRight) {
            final int row = selection.getActiveRow();
            final int col = selection.getActiveCol();
            CVRange bounds = selection.getUnifiedRange();

            // Row capacity for the unified selection rows is requested before the fill loops write
            // into them.
            ensureCapacity(bounds.getRow1(), bounds.getRow2());

            // The active cell is read after parsing and is the source for every copy, including
            // its own position, which the loops rewrite with the same value.
            final ICell cell = get(row, col);
            if (cell.isTextCell()) {
                // Rich text runs and the wrap flag of the active cell are carried over to each
                // target.
                Strun[] struns = getCellStruns(row, col);
                CellFormat format = getCellFormat(row, col);

                for (int ii = selection.getRefCount() - 1; ii >= 0; ii--) {
                    bounds = selection.getRef(ii);
                    for (int rr = bounds.getRow2(); rr >= bounds.getRow1(); rr--) {
                        for (int cc = bounds.getCol2(); cc >= bounds.getCol1(); cc--) {
                            // When the source wraps and the target does not, the target's own
                            // format is cloned with wrap on rather than taking the source format,
                            // so the target's other format settings stay.
                            if (format.iswrap() && !getCellFormat(rr, cc).iswrap()) {
                                CellFormat clonedFormat = (CellFormat) getCellFormat(rr, cc).clone();
                                clonedFormat.setWrap(true);
                                setCellData(rr, cc, cell.getSharedStringTableIndexData(), (short) getBook().m_CFormatMgr
                                        .getIndexOf(clonedFormat));

                            } else {
                                // Text targets share the source's shared-string index rather than
                                // adding a new string entry.
                                setCellData(rr, cc, cell.getSharedStringTableIndexData(), getCellFormatIndex(rr, cc));
                            }

                            if (struns != null) {
                                setCellStruns(rr, cc, struns);
                            }

                            // Each target may also get the requested font when its charsets differ
                            // from it.
                            updateCellFontName(rr, cc, fontName);
                        }
                    }
                }
            } else if (cell.isNumericCell()) {
                // When parsing chose a number format, targets whose number format index is 0 get a
                // clone with that format, while targets with another number format keep theirs.
                // For example, typing a date puts the date format on format-0 cells and leaves the
                // others alone.
                if (type != 0) {
                    for (int ii = selection.getRefCount() - 1; ii >= 0; ii--) {
                        bounds = selection.getRef(ii);
                        for (int rr = bounds.getRow2(); rr >= bounds.getRow1(); rr--) {
                            for (int cc = bounds.getCol2(); cc >= bounds.getCol1(); cc--) {
                                int cellFormatIndex = getCellFormatIndex(rr, cc);
                                CellFormat format = getCellFormat(cellFormatIndex);
                                if (format.getFormat() == 0) {
                                    format = (CellFormat) format.clone();
                                    format.setFormat((short) type);

                                    cellFormatIndex = getBook().m_CFormatMgr.getIndexOf(format);
                                }
                                setCellData(rr, cc, cell.getCellDoubleData(), (short) cellFormatIndex);
                            }
                        }
                    }
                } else {
                    // No format was chosen, so only the number is copied and each target keeps its
                    // own format.
                    for (int ii = selection.getRefCount() - 1; ii >= 0; ii--) {
                        bounds = selection.getRef(ii);
                        for (int rr = bounds.getRow2(); rr >= bounds.getRow1(); rr--) {
                            for (int cc = bounds.getCol2(); cc >= bounds.getCol1(); cc--) {
                                setCellData(rr, cc, cell.getCellDoubleData(), getCellFormatIndex(rr, cc));
                            }
                        }
                    }
                }
            } else if (cell.isLogicalCell()) {
                // Logical and error values are copied with each target's own format index.
                for (int ii = selection.getRefCount() - 1; ii >= 0; ii--) {
                    bounds = selection.getRef(ii);
                    for (int rr = bounds.getRow2(); rr >= bounds.getRow1(); rr--) {
                        for (int cc = bounds.getCol2(); cc >= bounds.getCol1(); cc--) {
                            setCellData(rr, cc, cell.getCellLogicalData(), getCellFormatIndex(rr, cc));
                        }
                    }
                }
            } else if (cell.isErrorCell()) {
                int ii = selection.getRefCount() - 1;
                for (; ii >= 0; ii--) {
                    bounds = selection.getRef(ii);
                    for (int rr = bounds.getRow2(); rr >= bounds.getRow1(); rr--) {
                        for (int ri = bounds.getCol2(); ri >= bounds.getCol1(); ri--) {
                            setCellData(rr, ri, cell.getCellErrorData(), getCellFormatIndex(rr, ri));
                        }
                    }
                }
            } else {
                // The active cell ended up empty, so each target is cleared; its format index is
                // read first and written back after the null write so the formatting stays.
                for (int ii = selection.getRefCount() - 1; ii >= 0; ii--) {
                    bounds = selection.getRef(ii);
                    for (int rr = bounds.getRow2(); rr >= bounds.getRow1(); rr--) {
                        for (int cc = bounds.getCol2(); cc >= bounds.getCol1(); cc--) {
                            short index = getCellFormatIndex(rr, cc);
                            setCellData(rr, cc, (ICell) null);
                            setCellData(rr, cc, index);
                        }
                    }
                }
            }

        }

    }

    /**
     * Main entry for committing typed input to the selection. After the array formula rules for
     * the active cell, it either builds an array formula over the current range (setFormula),
     * fills a relative formula across the current range (fillRange), or compiles a single formula
     * into the active cell. Other input is stored as a value, copied across the selection when
     * fillRange is set; cellContent and then cellData are fired at the end.
     */
    public final void setCellDataThrowable(CVSelection selection, String value, boolean setRight, boolean fillRange,
            boolean setFormula, String fontName) throws FormulaException, CircularRefException, PivotException {

        int row = selection.getActiveRow();
        int col = selection.getActiveCol();

        FormulaRefHandler formulaRefHandler = ((Book) getBook()).getFormulaRefHandler();
        AbstractFormulaManager afmgr = getArrayFormulaManager();
        AbstractFormula af = afmgr.getAbstractFormula(row, col);
        // The active cell belongs to an array formula. The edit is allowed when the current range
        // covers the whole array and the input is an array formula, a fill, or the array is one
        // cell; a fill drops the array formula first. A current range inside the array is widened
        // to the whole array for an array formula entry, and every other case throws.
        if (af != null) { // edit in ARRAY formula
            final CVRange curRef = selection.getCurRef();
            if (curRef.equals(af.getRange()) || curRef.contains(af.getRange())) {
                if (setFormula || fillRange || af.getRange().isSingleCell()) {
                    if (fillRange) { // Fill range
                        afmgr.remove(afmgr.getAbstractFormulaIndex(row, col));
                    } // else: update array formula range
                } else {
                    // Not support multiple edit
                    throw new FormulaException(Localizer.getMessage("ID_MSG_CANNOT_MODIFY_PART_OF_ARRAY"), -1, -1, null);
                }
            } else if (af.getRange().contains(curRef)) {
                // For example, with an array over A1:B2 and only A1 selected, an array formula
                // entry re-targets the whole of A1:B2, while ordinary typing throws.
                if (setFormula) {
                    // change current ref to the whole array range
                    selection.setRef(selection.getRefCount() - 1, af.getRange());
                } else {
                    // Cannot modify part of array formula
                    throw new FormulaException(Localizer.getMessage("ID_MSG_CANNOT_MODIFY_PART_OF_ARRAY"), -1, -1, null);
                }
            } else {
                // Cannot modify part of array formula
                throw new FormulaException(Localizer.getMessage("ID_MSG_CANNOT_MODIFY_PART_OF_ARRAY"), -1, -1, null);
            }
        }

        // Non-null only when the input is treated as a formula; see returnStringIfFormula.
        String str = returnStringIfFormula(value);
        if (str != null) {
            // Collects the sheet names whose first character is a digit; such names are wrapped in
            // quotes below wherever they appear before '!'.
            String names[] = getBook().getSheetNameList();
            ArrayList arrayList = null;
            for (int ii = 0; ii < names.length; ++ii) {
                char[] chars = names[ii].toCharArray();
                if (chars[0] >= '0' && chars[0] <= '9') {
                    if (arrayList == null) {
                        arrayList = new ArrayList();
                    }
                    arrayList.add(names[ii]);
                }
            }
            // The rewrite runs only when the formula contains '!' and at least one such name
            // exists.
            if (str.indexOf('!') >= 0 && arrayList != null) {
                // quote sheet names starting with a digit
                StringBuffer strBuf = new StringBuffer(str);
                for (int ii = 0; ii < arrayList.size(); ++ii) {
                    String name = (String) arrayList.get(ii);
                    // Each '!' is visited from the end of the formula backwards; the token just
                    // before it is found by scanning left to a space, tab, line feed, operator,
                    // '!' or '='.
                    int indexOf = strBuf.lastIndexOf("!");

                    while (indexOf >= 0) {
                        String preStr = strBuf.substring(0, indexOf);
                        int nn = preStr.length() - 1;
                        int index = 0;
                        while (nn >= 0) {
                            char ch = preStr.charAt(nn);
                            if (ch == ' ' || ch == '\t' || ch == '\n' || ch == '+' || ch == '-' || ch == '*' || ch == '/'
                                    || ch == '!' || ch == '=') {
                                break;
                            }
                            // index follows the scan left but is not set at position 0, so for
                            // "=2019!A1" the scan stops at '=' with index 1 and the token is 2019.
                            if (nn != 0) {
                                index = nn;
                            }
                            nn--;
                        }
                        String sharpStr = preStr.substring(index);
                        // A matching token is replaced by the quoted name, so "=2019!A1+1" becomes
                        // "='2019'!A1+1"; indexOf then moves past the two added quotes before the
                        // previous '!' is searched for.
                        if (sharpStr.equalsIgnoreCase(name)) {
                            int sp = indexOf - name.length();
                            strBuf.delete(sp, name.length() + sp);
                            strBuf.insert(sp, '\'' + name + '\'');
                            indexOf += 2;
                        }
                        indexOf = strBuf.lastIndexOf("!", indexOf - 1);
                    }
                }
                str = strBuf.toString();
            }

            // Array formula entry over the current range.
            if (setFormula) {
                final CVRange curRef = selection.getCurRef();
                final CVRange fRef = selection.getCurRef();
                AbstractFormulaManager subMgr = afmgr.getIntersectedFormulaManager(fRef);
                // Array formulas that intersect the range must also lie inside it. If the
                // intersecting count differs from the contained count, one crosses the edge and
                // the edit throws; an array over B3:B5, for example, intersects A1:C3 but is not
                // contained in it.
                int leng = subMgr.size();
                subMgr = subMgr.getContainedFormulaManager(fRef);
                if (leng != subMgr.size()) {
                    // Cannot modify part of array formula
                    throw new FormulaException(Localizer.getMessage("ID_MSG_CANNOT_MODIFY_PART_OF_ARRAY"), -1, -1, null);
                }

                // Old contents and the contained array formulas are removed before the new array
                // formula is created.
                clearContents(selection);

                afmgr.remove(subMgr);

                final CVFormulaGenerator generator = ((Book) getBook()).getFormulaManager().getFormulaGenerator();
                final byte[] fmls = generator.generateArrayFormulas(str, true);
                // The array formula is added to the manager before its format is set, its
                // references registered and its result computed.
                final ArrayFormula arf = new ArrayFormula(this, curRef.clone(), fmls, (byte) 0);

                getArrayFormulaManager().add(arf);
                // The generator's format index is read after generateArrayFormulas, so it belongs
                // to the formula just compiled.
                final short fmtIdx = generator.getFormatIndex();
                arf.setArrayFormula(getBook(), getSheetIndex(), fmtIdx);

                getFormulaRefHandler().addFormulaRefInfo(arf);

                arf.generateResult(getBook());
            } else {
                // Relative fill: the formula is compiled once, and each cell gets a copy with its
                // references shifted by its offset from the active cell.
                if (fillRange) {
                    CVRange curRef = selection.getCurRef();
                    CVFormulaGenerator generator = ((Book) getBook()).getFormulaManager().getFormulaGenerator();
                    byte[] fmls = generator.generateCellFormulas(str, true);
                    final short fmtIdx = generator.getFormatIndex();

                    // The loops go from bottom-right to top-left, so the top-left cell is handled
                    // last and can reuse fmls itself after every other cell has copied it
                    // unchanged.
                    for (int rr = curRef.getRow2(); rr >= curRef.getRow1(); rr--) {
                        for (int cc = curRef.getCol2(); cc >= curRef.getCol1(); cc--) {
                            byte[] formula;
                            if (rr == curRef.getRow1() && cc == curRef.getCol1()) {
                                formula = fmls;
                            } else {
                                formula = new byte[fmls.length];
                                System.arraycopy(fmls, 0, formula, 0, formula.length);
                            }
                            // For a fill from B2 over B2:C3, cell C3 gets references moved by one
                            // column and one row.
                            CVFormulaModifier.copyRef(getBook(), formula, rr, cc, cc - col, rr - row, false);
                            // The stored format index comes from the book, given the formula's own
                            // format index from the generator.
                            setCellData(rr, cc, formula, null, (byte) 0, ((Book) this.book)
                                    .getUpdatedCellFormatIndexOfFormulaCell(getSheetIndex(), rr, cc, fmtIdx));
                        }
                    }

                    // References of the filled range are registered in one call after all its
                    // cells are written.
                    getFormulaRefHandler().addFormulaCellMassive(this, curRef);

                } else {
                    // Single-cell formula; parseFormula localises separators, replaces the old
                    // references and computes the result.
                    parseFormula(row, col, str);

                }
            }

        } else {
            // Plain value: reference info of formulas in the selection is dropped first because
            // those cells are overwritten; fillRange decides whether the value is copied across
            // the selection.
            formulaRefHandler.deleteFormulaRefInfo(selection);
            setCellDataToSelection(selection, value, fillRange, null);
        }

        super.fireEvent("cellContent", null, selection);
        super.fireEvent("cellData", null, null);
    }

    /**
     * Stores text as a formula when returnStringIfFormula and parseFormula both succeed, and
     * otherwise through the non-formula parser. Exceptions from either step are swallowed, so a
     * formula that fails to compile is handed to the non-formula parser instead of being reported.
     */
    public final void setCellDataWithoutRecalc(CVSelection selection, int row, int col, String value, boolean processEquals,
            String fontName) {
        String str;

        try {
            str = returnStringIfFormula(value);
        } catch (Exception e) {
            // If even the formula check throws, the raw text goes to the non-formula parser.
            str = value;
            setCellData(selection, row, col, str, fontName);
            return;
        }

        if (str != null) {
            try {
                // A formula that fails to compile drops to the non-formula parser below.
                parseFormula(row, col, str);
                return;
            } catch (Exception e) {
            }
        } else {
            str = value;
        }
        setCellData(selection, row, col, str, fontName);
    }

    /**
     * Decides whether typed text is a formula and returns the text to compile, or null. It reads
     * the active cell's format from the sheet selection, so a text-formatted active cell turns off
     * formula detection. Text of two or more characters starting with '=' or '@', or with a
     * character CodeUtils treats as equivalent, is returned as is. Text starting with '-' or '+'
     * that parses neither as a number nor as a date gets '=' added, so "-A1" becomes "=-A1" while
     * "-5" returns null.
     */
    private String returnStringIfFormula(String value) {
        Format formatter = getCellFormatParser(selection.getActiveRow(), selection.getActiveCol());
        if (book.m_FormatHandler.isTextType(formatter.m_compiledFormat) == true) {
            return null;
        }
        String str = null;
        if (value.length() > 1) {
            char ch = value.charAt(0);
            if (CodeUtils.isEquivalantChar(ch, '=') || CodeUtils.isEquivalantChar(ch, '@')) {
                str = value;
                return str;
            } else if (CodeUtils.isEquivalantChar(ch, '-') || CodeUtils.isEquivalantChar(ch, '+')) {
                try {
                    book.m_numberParser.parse(book.m_FormatStrMgr, value.toCharArray());
                } catch (Exception e) {
                    try {
                        book.m_dateTimeParser.parse(value, book.getOptions().is1904Date());
                    } catch (java.lang.NumberFormatException ex) {
                        str = "=" + value;
                    }
                }
            }
        }
        return str;
    }

    /**
     * Compiles a single-cell formula into row and col. The text is first rewritten from the book's
     * separator symbols into those of NumberParser's symbols; then the cell's old references are
     * dropped, and array formulas meeting the selection are checked and removed. Finally the
     * formula is stored, registered and evaluated.
     */
    private void parseFormula(int row, int col, String str) throws FormulaException, CircularRefException {

        ICell cell = get(row, col);
        String changeString = str;
        char decimalSymbol, thousandSymbol;
        CVOptions options = getBook().getOptions();
        decimalSymbol = options.m_decimalSymbol;
        thousandSymbol = options.m_thousandSymbol;
        char charSet[] = str.toCharArray();

        // When the decimal and thousand symbols are the same character, their meaning is taken
        // from context. After a non-number character, if at least four more characters follow and
        // the next three are number characters, the symbol is replaced everywhere by the grouping
        // separator; otherwise it is replaced by the decimal separator.
        if (decimalSymbol == thousandSymbol) {
            boolean bNumber;

            for (int i = 0; i < charSet.length; i++) {

                if (!CodeUtils.isNumberChar(charSet[i])) {

                    if (charSet.length - 1 >= i + 4) {
                        bNumber = true;
                        for (int j = i + 1; j < i + 4; j++) {
                            if (!CodeUtils.isNumberChar(charSet[j])) {
                                bNumber = false;
                                break;
                            }
                        }
                    } else {
                        bNumber = false;
                    }

                    if (bNumber) {
                        changeString = changeString.replace(thousandSymbol, NumberParser.getM_symbols().getGroupingSeperator());

                    } else {
                        changeString = changeString.replace(decimalSymbol, NumberParser.getM_symbols().getDecimalSeperator());

                    }
                }
            }
        } else {
            // Distinct symbols are mapped one character at a time; when the book uses ',' as the
            // decimal symbol, ';' is also mapped, to the function parameter separator.
            boolean isCommaDecimal = false;
            if (decimalSymbol == ',') {
                isCommaDecimal = true;
            }
            for (int i = 0; i < charSet.length; i++) {
                if (charSet[i] == decimalSymbol) {
                    charSet[i] = NumberParser.getM_symbols().getDecimalSeperator();
                } else if (charSet[i] == thousandSymbol) {
                    charSet[i] = NumberParser.getM_symbols().getGroupingSeperator();
                } else if (isCommaDecimal && charSet[i] == ';') {
                    charSet[i] = NumberParser.getM_symbols().getFunctionParamSeperator();
                }
            }

            changeString = new String(charSet);
        }

        // References of the formula being replaced are removed before the new one is registered.
        if (cell instanceof FormulaCell) {
            FormulaCell fcell = (FormulaCell) cell;
            ((Book) getBook()).getFormulaRefHandler().deleteFormulaRefInfo(fcell);
        }
        CVFormulaGenerator generator = ((Book) getBook()).getFormulaManager().getFormulaGenerator();
        // A compile error throws FormulaException here, before the cell is touched.
        byte[] fmls = generator.generateCellFormulas(changeString, true);

        // Uses the sheet selection rather than row and col. A single intersecting multi-cell array
        // formula cannot be partly overwritten; otherwise the intersecting array formulas are
        // removed.
        CVSelection selection = this.selection;
        AbstractFormulaManager afmgr = getArrayFormulaManager();
        AbstractFormulaManager subMgr = afmgr.getIntersectedFormulaManager(selection);
        int size = subMgr.size();
        if (size > 0) {
            if (size == 1 && !subMgr.getAbstractFormula(0).getRange().isSingleCell()) {
                // Cannot modify part of array formula
                throw new FormulaException(Localizer.getMessage("ID_MSG_CANNOT_MODIFY_PART_OF_ARRAY"), -1, -1, null);
            }
            getArrayFormulaManager().remove(subMgr);
        }

        // Format index reported by the generator for the formula compiled above.
        final short fmtIdx = ((Book) getBook()).getFormulaManager().getFormulaGenerator().getFormatIndex();
        setCellData(row, col, fmls, null, (byte) 0, ((Book) this.book).getUpdatedCellFormatIndexOfFormulaCell(getSheetIndex(),
                row, col, fmtIdx));
        // The cell is read back as a FormulaCell, and its references are registered before
        // generateResult computes its value.
        FormulaCell fcell = (FormulaCell) getCell(row, col);
        addFormulaRefInfo(fcell);
        fcell.generateResult(getBook());

    }

    /**
     * Registers the cell's references with the book's handler.
     */
    public final void addFormulaRefInfo(FormulaCell cell) {
        ((Book) this.getBook()).getFormulaRefHandler().addFormulaRefInfo(cell);
    }

    public final void removeFormulaRefInfo(FormulaCell cell) {
        // Cells whose formula bytes are null have nothing registered, so they are skipped.
        if (cell.getFormula() != null) {
            this.getFormulaRefHandler().deleteFormulaRefInfo(cell);
        }
    }

    /**
     * The rotation read from the current selection is passed back in with the new alignment value.
     */
    public final void setHAlign(int newHAlign) {
        CVFormatGetter getter = new CVFormatGetter(this.getBook());
        getter.readSelectionRange(this.selection);

        CVFormatSetter setter = new CVFormatSetter(this);
        setter.setAlignment(true, newHAlign, true, (byte) 0, false, 0, false, false, false, false, false, false, true, (short) getter.m_rotate);
        // The format setters in this class share one pattern: configure a CVFormatSetter, call
        // updateSelRange, shrink the selection's rows, then fire an event.
        setter.updateSelRange();
        shrink(selection.getMinRow(this), selection.getMaxRow());

        super.fireEvent("cellData", null, null);
    }

    public final void setFillColor(byte color) {
        CVFormatSetter setter = new CVFormatSetter(this);
        // Color 57 is passed with the fifth setPattern argument set to true; every other color
        // passes false there.
        if (color == 57) {
            setter.setPattern(true, color, false, (byte) 0, true, (byte) 0);
        } else {
            setter.setPattern(true, color, false, (byte) 0, false, (byte) 0);
        }
        setter.updateSelRange();
        shrink(selection.getMinRow(this), selection.getMaxRow());

        super.fireEvent("cellData", null, null);
    }

    public final void setBold(boolean onoff) {
        CVFormatSetter setter = new CVFormatSetter(this);
        // Only the flag beside the bold value is true; the other flags are false.
        setter.setFont(
                false, (byte) 0, false, null, false, 0, false, (byte) 0, true, onoff, false, false, false, false, false, false,
                false);
        setter.updateSelRange();
        shrink(selection.getMinRow(this), selection.getMaxRow());

        super.fireEvent("cellData", null, null);
    }

    public final void setFontColor(byte color) {
        CVFormatSetter setter = new CVFormatSetter(this);
        // Only the first flag, beside color, is true.
        setter.setFont(true, color, false, null, false, 0, false, (byte) 0, false, false, false, false, false, false, false, false,
                false);
        setter.updateSelRange();
        shrink(selection.getMinRow(this), selection.getMaxRow());

        super.fireEvent("cellData", null, null);
    }

    public final void setFontSize(short fontSize) {
        CVFormatSetter setter = new CVFormatSetter(this);
        // Only the flag beside fontSize is true.
        setter.setFont(false, (byte) 0, false, null, true, fontSize, false, (byte) 0, false, false, false, false, false, false,
                false, false, false);
        setter.updateSelRange();
        shrink(selection.getMinRow(this), selection.getMaxRow());

        super.fireEvent("cellData", null, null);
    }

    public final void setItalic(boolean onoff) {
        CVFormatSetter setter = new CVFormatSetter(this);
        // Only the flag beside the italic value is true.
        setter.setFont(false, (byte) 0, false, null, false, 0, false, (byte) 0, false, false, true, onoff, false, false, false,
                false, false);
        setter.updateSelRange();
        shrink(selection.getMinRow(this), selection.getMaxRow());

        super.fireEvent("cellData", null, null);
    }

    /**
     * The new size is the active cell's font size plus one, set on the whole selection, so cells
     * of mixed sizes end up at one size: an active size of 10 sets every selected cell to 11. This
     * fires cellFormat, not cellData.
     */
    public final void plusFontSize() {
        CVFormatSetter setter = new CVFormatSetter(this);
        final int row = selection.getActiveRow();
        final int col = selection.getActiveCol();
        setter.setFontSize((int) getCellFont(getCellFormat(row, col)).getSize() + 1);
        setter.updateSelRange();
        shrink(selection.getMinRow(this), selection.getMaxRow());

        super.fireEvent("cellFormat", null, null);
    }

    /**
     * Mirror of plusFontSize: the active cell's size minus one is applied to the whole selection.
     */
    public final void minusFontSize() {
        CVFormatSetter setter = new CVFormatSetter(this);
        final int row = selection.getActiveRow();
        final int col = selection.getActiveCol();
        setter.setFontSize((int) getCellFont(getCellFormat(row, col)).getSize() - 1);
        setter.updateSelRange();
        shrink(selection.getMinRow(this), selection.getMaxRow());

        super.fireEvent("cellFormat", null, null);
    }

    /**
     * Number format object for the cell's format index, looked up in the book's format string
     * manager.
     */
    private Format getCellFormatParser(int row, int col) {
        return (Format) getBook().m_FormatStrMgr.get(getCellFormat(row, col).getFormat());
    }

    /**
     * Clears values, formats and structure of the selection. Reference info is dropped before the
     * cells go, and a whole-sheet selection also resets the sheet's default format to 0. Contained
     * merges, contained array formulas and the comments in the selection are then removed and
     * dependents recalculated; a CircularRefException there is only logged.
     */
    public final void clearAll(CVSelection sel) {

        getFormulaRefHandler().deleteFormulaRefInfo(sel);

        if (sel.isWholeSheet(book)) {
            setCellFormatIndex((short) 0);
            clearAll(sel.getUnifiedRange());
        } else {
            for (int i = 0; i < sel.getRefCount(); i++) {
                clearAll(sel.getRef(i));
            }
        }

        m_MergedCells.removeMergedRanges(m_MergedCells.getContainedMergedCells(sel));

        // The selection is tied to this sheet's external index before it is used for array formula
        // removal and recalculation.
        sel.setXti(CVBaseUtility.getXti(this));
        removeArrayFormula(sel);
        removeCommentsInSelectoin(sel);

        try {
            getFormulaRefHandler().recalc(sel);
        } catch (CircularRefException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }

    /**
     * Same clearing as clearAll, but without deleting reference info or recalculating.
     */
    public final void clearAllIgnoreRecalc(CVSelection sel) {
        if (sel.isWholeSheet(book)) {
            setCellFormatIndex((short) 0);
            clearAll(sel.getUnifiedRange());
        } else {
            for (int i = 0; i < sel.getRefCount(); i++) {
                clearAll(sel.getRef(i));
            }
        }

        m_MergedCells.removeMergedRanges(m_MergedCells.getContainedMergedCells(sel));

        sel.setXti(CVBaseUtility.getXti(this));
        removeArrayFormula(sel);
        removeCommentsInSelectoin(sel);

    }

    private void removeArrayFormula(CVSelection sel) {
        // Only array formulas lying wholly inside the selection are removed.
        AbstractFormulaManager subMgr = getArrayFormulaManager().getContainedFormulaManager(sel);
        getArrayFormulaManager().remove(subMgr);
    }

    /**
     * Adds offset to the stored row index of each cell returned by a selector built with code 64
     * from startRow down, casting each to FormulaCell. insertRows calls it with the inserted count
     * before moving storage, and deleteRows with a negative count for the rows below the deleted
     * span.
     */
    private void updateRowIndexOfFormulaCell(int startRow, int offset) {
        RowBlockContainer.CellSelector cellSelector = getCellSelector((byte) 64, startRow, 0,
                getMaxRow(), getMaxCol());
        while (cellSelector.hasNext()) {
            FormulaCell cell = (FormulaCell) cellSelector.rowCellSelector.next();
            cell.setRowIndex(cell.getRowIndex() + offset);
        }
    }

    /**
     * Column counterpart of updateRowIndexOfFormulaCell, covering the columns from startCol
     * rightwards.
     */
    private void updateColIndexOfFormulaCell(short startCol, int offset) {
        RowBlockContainer.CellSelector cellSelector = getCellSelector((byte) 64, 0, startCol,
                getMaxRow(), getMaxCol());
        while (cellSelector.hasNext()) {
            FormulaCell cell = (FormulaCell) cellSelector.rowCellSelector.next();
            cell.setColIndex(cell.getColIndex() + offset);
        }
    }

    /**
     * Insets rows
     * @param rowIndex1
     * @param rowIndex2
     * @throws CircularRefException 
     */
    public final void insertRows(int rowIndex1, int rowIndex2) throws CircularRefException {
        // Fires cellDataShifted after the insert.
        insertRows(rowIndex1, rowIndex2, false);
    }

    /**
     * Inserts rows
     * @param rowIndex1
     * @param rowIndex2
     * @param bEventPass
     * @throws CircularRefException 
     */
    public final void insertRows(int rowIndex1, int rowIndex2, boolean bEventPass) throws CircularRefException {
        // Inserts rows rowIndex1 to rowIndex2 across all columns. bounds goes to the helpers,
        // while origBounds, built separately with the same values, is kept for the event.
        CVRange bounds = new CVRange(rowIndex1, 0, rowIndex2, book.getMaxCol());
        CVRange origBounds = new CVRange(rowIndex1, 0, rowIndex2, book.getMaxCol());

        // The formula reference handler is told before any cells move.
        getFormulaRefHandler().shiftBefore(origBounds, this, 5);
        moveComment(bounds, (byte) 0);
        refreshShape(bounds, (byte) 0);
        moveArrayFormulaRange(bounds, (byte) 0);
        arrangeHyperlink(bounds, (byte) 0, bEventPass);
        updatePivotSheetSource(bounds, (byte) 0);
        // ----------------------------------------------------------------
        // create row to insert
        Row row = null;
        // A template row for the inserted rows is built from the row above so that formats
        // continue across the gap; without a row above, none is built.
        if (rowIndex1 > 0) {
            CVRow prevRow = get(rowIndex1 - 1);
            CVRow nextRow = get(rowIndex1 + 0);
            if (prevRow != null) {
                Map pairs = new HashMap();
                short prevFormat = prevRow.getCellFormatIndex();
                short nextFormat = nextRow == null ? 0 : nextRow.getCellFormatIndex();
                // When the above row's format differs from the row that will be pushed down, the
                // template gets a combined format from getFirstBorderCheckedFormatIndex, and the
                // result is cached in pairs.
                if (prevFormat != nextFormat) {
                    // create row
                    short format = CalcDocUtility.getFirstBorderCheckedFormatIndex(getBook(), prevFormat, nextFormat);
                    row = new Row(prevRow.getSize(), format, prevRow.isUnSync());
                    pairs.put(new FormatPair(prevFormat, nextFormat), format);
                }
                // Each cell returned by the selector with code 126 yields a blank style cell: the
                // same format when the cell below matches, otherwise a combined format computed
                // once per distinct pair through pairs. Ten cells with format 3 above format 5
                // make a single getFirstBorderCheckedFormatIndex call.
                if (prevRow.getLastCol() >= 0) {
                    if (row == null) {
                        row = new Row(prevRow.getSize(), prevFormat, prevRow.isUnSync());
                    }
                    // create cells
                    CVRowCellSelector cellSelector = getRowCellSelector(prevRow, (byte) 126);
                    while (cellSelector.hasNext()) {
                        prevFormat = cellSelector.next().getCellFormatIndex();
                        short col = (short) cellSelector.pos;
                        nextFormat = getCellFormatIndex(rowIndex1, col);
                        if (prevFormat == nextFormat) {
                            // make style cell
                            row.setCellData(col, new CVBlankCell(getBook(), prevFormat));
                            continue;
                        }
                        // create cell
                        FormatPair pair = new FormatPair(prevFormat, nextFormat);
                        Short format = (Short) pairs.get(pair);
                        if (format == null) {
                            prevFormat = CalcDocUtility.getFirstBorderCheckedFormatIndex(getBook(), prevFormat, nextFormat);
                            format = new Short(prevFormat);
                            pairs.put(pair, format);
                        }
                        row.setCellData(col, new CVBlankCell(getBook(), format.shortValue()));
                    }
                }
                if (row != null) {
                    row.shrink();
                }
                // A template that ends up equal to the sheet default is dropped, so no rows are
                // created from it.
                if (row != null && row.isDefault(getCellFormatIndex())) {
                    row = null;
                }
            }
        }
        //----------------------------------------------------
        updateRowIndexOfFormulaCell(rowIndex1, rowIndex2 - rowIndex1 + 1);
        // Formula cells from rowIndex1 learn their new row index just before insert shifts the row
        // blocks down.
        insert(rowIndex1, rowIndex2);
        // Each inserted row gets its own clone of the template.
        if (row != null) {
            for (int rr = rowIndex1; rr <= rowIndex2; rr++) {
                set(rr, (Row) row.clone());
            }
        }
        //----------------------------------------------------
        CVRange range_above = new CVRange(rowIndex1, 0, rowIndex2, book.getMaxCol());
        CVRow above = get(rowIndex1 - 1);
        // Inserted rows take the height and unsync flag of the row above, or the default height
        // when there is none.
        short aboveHeight = above == null ? getDefaultRowHeight() : above.getSizeIgnoreHidden();

        CVRow aboveProp = get(rowIndex1 - 1);
        boolean prop = aboveProp != null ? aboveProp.isUnSync() : false;

        setRowHeight(range_above, aboveHeight, prop);
        //----------------------------------------------------
        short format1 = getRowFormatIndex(rowIndex1 - 1);
        // The row-level format of the inserted rows combines the row above with the row now below
        // them; it is written, along with the above row's outline level, only when it differs from
        // the sheet default format.
        if (get(rowIndex1 - 1) != null) {
            byte outlineLevel = get(rowIndex1 - 1).getOutlineLevel();
            short format2 = getRowFormatIndex(rowIndex2 + 1);
            short formatIndex = CalcDocUtility.getFirstBorderCheckedFormatIndex(getBook(), format1, format2);
            if (formatIndex != getCellFormatIndex()) {
                for (int rr = rowIndex2; rr >= rowIndex1; rr--) {
                    newRow(rr).setCellFormatIndex(formatIndex);
                    newRow(rr).setOutlineLevel(outlineLevel);
                }
            }
        }
        //----------------------------------------------------
        m_MergedCells.pushDown(rowIndex1, rowIndex2 - rowIndex1 + 1);
        // Merged ranges below are pushed down by the inserted count, and the row page breaks are
        // shifted too.
        m_PrintInfo.getRowBreaks().insertRC(rowIndex1, rowIndex2);
        // rearrange style for entire row
        CVFormatSetter setter = new CVFormatSetter(this);
        // Alignment is re-applied over the inserted rows, then over the column spans of merged
        // ranges that cross them.
        setter.setAlignment(false, 0, false, (byte) 0, false, 0, true, false, false, false, false, false, false, (short) 0);
        setter.updateRange(new CVRange(rowIndex1, 0, rowIndex2, book.getMaxCol()));
        // rearrange style for merged cells
        CVRange[] ranges = m_MergedCells.getIntersectedRanges(new CVRange(rowIndex1, 0, rowIndex2, book.getMaxCol()));
        if (ranges != null) {
            for (int ii = 0; ii < ranges.length; ++ii) {
                for (int rr = rowIndex1; rr <= rowIndex2; ++rr) {
                    setter.setAlignment(false, 0, false, (byte) 0, false, 0, true, true, false, false, false, false, false,
                            (short) 0);
                    setter.updateRange(new CVRange(rowIndex1, ranges[ii].getCol1(), rowIndex2, ranges[ii].getCol2()));
                }
            }
        }
        // Empty rows are released and pivot tables below are moved; the event carries origBounds
        // with shift code 5.
        shrink(rowIndex1, rowIndex2);

        updatePivotTable(bounds, (byte) 0);
        if (!bEventPass) {
            super.fireEvent("cellDataShifted", null, new DataShiftedInfo((byte) 5, bEventPass,
                    origBounds));
        }
    }

    /**
     * Fires cellDataShifted after the insert.
     */
    public final void insertCols(short colIndex1, short colIndex2) throws CircularRefException {

        insertCols(colIndex1, colIndex2, false);

    }

    /**
     * Inserts columns colIndex1 to colIndex2 over all rows, following the same order as insertRows
     * with shift type 1 for the local helpers.
     */
    public final void insertCols(short colIndex1, short colIndex2, boolean bEventPass) throws CircularRefException {

        // ----------------------------------------------------------------
        // prepare to fire event
        int maxRow = getMaxRow();
        // bounds spans rows 0 to getMaxRow in the inserted columns; origBounds is a separate
        // object with the same values, kept for the event.
        CVRange bounds = new CVRange(0, colIndex1, maxRow, colIndex2);
        CVRange origBounds = new CVRange(0, colIndex1, maxRow, colIndex2);

        // The reference handler is told first; insertCellsWithShiftRight passes the same code 7.
        getFormulaRefHandler().shiftBefore(bounds, this, 7);
        moveComment(bounds, (byte) 1);
        refreshShape(bounds, (byte) 1);

        moveArrayFormulaRange(bounds, (byte) 1);
        arrangeHyperlink(bounds, (byte) 1, bEventPass);
        updatePivotSheetSource(bounds, (byte) 1);

        // ----------------------------------------------------------------
        // style type
        CVFormatGetter getter = new CVFormatGetter(getBook());

        CVRange range = new CVRange(0, colIndex1, maxRow, colIndex2);
        getter.initCellFormat(range);
        if (range.isWholeSheet(getter.m_book))
            getter.readWholeSheet(range);
        else if (range.isEntireRow(getter.m_book))
            getter.readWholeRows(range);
        else if (range.isEntireCol(getter.m_book))
            getter.readWholeCols(range);
        else
            getter.readRange1(range);
        CVRange oldrange = getter.m_book.getSheet(getter.m_book.getActiveSheetIndex()).getActiveRange(range.getRow1(),
                range.getCol1());
        boolean singleRow = true;
        boolean singleCol;
        if (!oldrange.equals(range)) {
            if (range.getRowCount() > 1) {
                singleRow = false;
            }
            singleCol = range.getColCount() > 1 ? false : true;
        } else {
            singleCol = true;
        }
        if (singleRow) {
            getter.m_style = singleCol ? 0 : 2;
        } else {
            getter.m_style = singleCol ? 1 : 3;
        }
        // ----------------------------------------------------------------
        // creates column infomation to insert      
        IndexRange cols = new IndexRange(colIndex1, colIndex2);
        // Column info entries are opened for the inserted columns before their widths and formats
        // are set.
        getColInfoMgr().insert(cols);

        // ----------------------------------------------------------------
        short format1 = getColFormatIndex(colIndex1 - 1);
        // When the column to the left has info, each new column copies its width and outline level
        // and gets the format combined from the left and right neighbours; otherwise each gets the
        // standard width and the left column's format index.
        if (getColInfoMgr().getColInfo(colIndex1 - 1) != null) {
            short cwidth = getColInfoMgr().getColInfo(colIndex1 - 1).getSizeIgnoreHidden();
            byte outLevel = getColInfoMgr().getColInfo(colIndex1 - 1).getOutlineLevel();
            short format2 = getColFormatIndex(colIndex2 + 1);
            format1 = CalcDocUtility.getFirstBorderCheckedFormatIndex(getBook(), format1, format2);
            for (int cc = colIndex1; cc <= colIndex2; cc++) {
                CVColInfo aColinfo = new CVColInfo(cc, cc, cwidth, format1);
                aColinfo.setOutlineLevel(outLevel);
                getColInfoMgr().setColInfo(aColinfo);
            }
        } else {
            for (int cc = colIndex1; cc <= colIndex2; cc++) {
                CVColInfo aColinfo = new CVColInfo(cc, cc, getColInfoMgr().getStandardColWidth(), format1);
                getColInfoMgr().setColInfo(aColinfo);
            }
        }

        // Formula cells learn their new column before each row block shifts its cells right.
        int colCount = colIndex2 - colIndex1 + 1;
        updateColIndexOfFormulaCell(colIndex1, colCount);
        if (rowBlocks != null) {
            for (int rb = 0; rb < rowBlocks.length; rb++) {
                if (rowBlocks[rb] != null) {
                    ((RowBlock) rowBlocks[rb]).insertCols(colIndex1, colIndex2);
                }
            }
        }

        // creates cells
        short leftCol = (short) (colIndex1 - 1);
        // Cells of the new columns are created from the column just left of the insert. The right
        // neighbour is read at leftCol + colCount + 1, where the old first column now sits:
        // inserting columns 3 and 4 gives leftCol 2 and a comparison with column 5. Matching
        // formats are copied, and differing pairs get a combined format cached in pairs.
        RowBlockContainer.CellSelector cellSelector = getCellSelector((byte) 126,
                getFirstRow(leftCol, leftCol), leftCol, getLastRow(leftCol), leftCol);
        Map pairs = new HashMap();
        while (cellSelector.hasNext()) {
            int rr = cellSelector.getRow();
            ICell cell = cellSelector.rowCellSelector.next();
            short prevFormat = cell.getCellFormatIndex();
            short nextFormat = getCellFormatIndex(rr, leftCol + colCount + 1);
            if (prevFormat != nextFormat) {
                FormatPair pair = new FormatPair(prevFormat, nextFormat);
                Short format = (Short) pairs.get(pair);
                if (format == null) {
                    prevFormat = CalcDocUtility.getFirstBorderCheckedFormatIndex(getBook(), prevFormat, nextFormat);
                    pairs.put(pair, new Short(prevFormat));
                } else {
                    prevFormat = format.shortValue();
                }
            }
            // Every row that had a cell in the left column receives a blank cell in each new
            // column.
            for (int cc = colIndex1; cc <= colIndex2; cc++) {
                setCellData(rr, cc, new CVBlankCell(getBook(), prevFormat));
            }
        }

        // ----------------------------------------------------------------
        m_MergedCells.pushRight(colIndex1, colCount);
        // Column page breaks shift, and alignment is re-applied over the new columns and over the
        // row spans of merged ranges crossing them.
        m_PrintInfo.getColBreaks().insertRC(colIndex1, colIndex2);

        // rearrange style for entire column
        CVFormatSetter setter = new CVFormatSetter(this);
        setter.setAlignment(false, 0, false, (byte) 0, false, 0, true, false, false, false, false, false, false, (short) 0);
        setter.updateRange(new CVRange(0, colIndex1, maxRow, colIndex2));
        // rearrange style for merged cell
        CVRange[] ranges = m_MergedCells.getIntersectedRanges(new CVRange(0, colIndex1, maxRow, colIndex2));
        if (ranges != null) {
            for (int ii = 0; ii < ranges.length; ++ii) {
                for (int rr = colIndex1; rr <= colIndex2; ++rr) {
                    setter.setAlignment(false, 0, false, (byte) 0, false, 0, true, true, false, false, false, false, false,
                            (short) 0);
                    setter.updateRange(new CVRange(ranges[ii].getRow1(), colIndex1, ranges[ii].getRow2(), colIndex2));
                }
            }
        }

        // Pivot tables at or right of the insert are moved before the event is fired.
        updatePivotTable(bounds, (byte) 1);
        if (!bEventPass) {
            super.fireEvent("cellDataShifted", null, new DataShiftedInfo((byte) 7, bEventPass,
                    origBounds));
        }
    }

    /**
     * 선택된 셀로부터 나머지 셀들을 오른쪽으로 ShiftRight한다.
     * @param firstRow
     * @param firstCol
     * @param lastRow
     * @param lastCol
     * @throws CircularRefException 
     */
    public final void insertCellsWithShiftRight(int firstRow, int firstCol, int lastRow, int lastCol) throws CircularRefException {
        
        // Fires cellDataShifted after the shift.
        insertCellsWithShiftRight(firstRow, firstCol, lastRow, lastCol, false);
        
    }
    
    /**
     * 선택된 셀로부터 나머지 셀들을 오른쪽으로 ShiftRight한다.
     * @param firstRow
     * @param firstCol
     * @param lastRow
     * @param lastCol
     * @param bEventPass
     * @throws CircularRefException 
     */
    public final void insertCellsWithShiftRight(int firstRow, int firstCol, int lastRow, int lastCol, boolean bEventPass) throws CircularRefException {

        // ----------------------------------------------------------------
        // prepare to fire event
        CVRange bounds = new CVRange(firstRow, firstCol, lastRow, lastCol);
        // Same notification order as insertCols, with shift type 3 for the local helpers.
        getFormulaRefHandler().shiftBefore(bounds, this, 7);
        moveComment(bounds, (byte) 3);
        refreshShape(bounds, (byte) 3);
        moveArrayFormulaRange(bounds, (byte) 3);
        arrangeHyperlink(bounds, (byte) 3, bEventPass);
        updatePivotSheetSource(bounds, (byte) 3);

        // ----------------------------------------------------------------
        CVRange range = new CVRange(firstRow, firstCol, lastRow, book.getMaxCol());
        int colCount = lastCol - firstCol + 1;
        CVFormatSetter setter = new CVFormatSetter(this);
        // The affected area runs from the block to the last column within the block's rows. Merges
        // wholly inside it move right by colCount, and merges crossing its edge are unmerged.
        updateMergeInfoForInsDel(setter, range, m_MergedCells.getIntersectedRanges(range), 0, colCount);
        // rearrange cell
        for (int rr = firstRow; rr <= lastRow; rr++) {

            // A row without storage has no cells to move; only format indexes that differ between
            // col and col + colCount are copied right.
            if (get(rr) == null) {
                int lastCol2 = getLastCol(rr, rr);

                for (int col = lastCol2; col >= firstCol; --col) {
                    short format = getCellFormatIndex(rr, col);
                    if (format != getCellFormatIndex(rr, col + colCount)) {
                        setCellData(rr, col + colCount, format);
                    }
                }
            } else {
                // Cells are moved from the right end leftwards, so each is read before its old
                // place is overwritten; the cell at col moves to col + colCount.
                int lastCol2 = getLastCol() > 0 ? getLastCol() : get(rr).getLastCol();

                for (int col = lastCol2; col >= firstCol; --col) {

                    short format = getCellFormatIndex(rr, col);

                    get(rr).set(col + colCount, getCell(rr, col));

                    // The destination takes the source's format index when the two differ, and a
                    // moved formula cell's column index is raised by colCount.
                    if (format != getCellFormatIndex(rr, col + colCount)) {
                        setCellData(rr, col + colCount, format);
                    }
                    {
                        ICell orig = get(rr, col + colCount);
                        if (orig.isFormulaCell()) {
                            FormulaCell fcell = (FormulaCell) orig;
                            fcell.setColIndex(fcell.getColIndex() + colCount);
                        }
                    }
                }
            }
        }
        // set format x off
        for (int rr = firstRow; rr <= lastRow; rr++) {
            // rearrange style
            short format1 = getCellFormatIndex(rr, firstCol - 1);
            // Vacated cells get a blank cell in the format combined from the cells left and right
            // of the block; cells already empty with that format are skipped.
            short format2 = getCellFormatIndex(rr, lastCol + 1);
            short aformat = CalcDocUtility.getFirstBorderCheckedFormatIndex(getBook(), format1, format2);
            for (int col = firstCol; col <= lastCol; col++) {
                if (aformat == getCellFormatIndex(rr, col) && isEmptyCell(rr, col))
                    continue;
                CVBlankCell aBlankCell = new CVBlankCell(getBook(), aformat);
                setCellData(rr, col, aBlankCell);
            }

        }
        // rearrange style for selection
        setter = new CVFormatSetter(this);
        // Alignment is re-applied over the inserted block, then the touched rows are shrunk.
        setter.setAlignment(false, 0, false, (byte) 0, false, 0, true, false, false, false, false, false, false, (short) 0);
        setter.updateRange(new CVRange(firstRow, firstCol, lastRow, lastCol));

        shrink(firstRow, lastRow);

        updatePivotTable(bounds, (byte) 3);
        if (!bEventPass) {

            // When events are on, an autofilter whose columns meet the block and start at or right
            // of its first column moves right by the block width, unless the block covers all of
            // the filter's rows.
            AutoFilterManager atuoFilter = (AutoFilterManager) autoFilterHandler;
            if (atuoFilter != null) {
                CVRange filterRange = atuoFilter.getRange();
                if (filterRange.intersectCols(bounds.getCol1(), bounds.getCol2())
                        && (bounds.getCol1() <= filterRange.getCol1())) {
                    if (!bounds.containsRows(filterRange.getRow1(), filterRange.getRow2())) {
                        atuoFilter.moveColumnBy(bounds.getColCount());
                    }
                }
            }
            // The event carries bounds with shift code 7, the same code insertCols uses.
            super.fireEvent("cellDataShifted", null, new DataShiftedInfo((byte) 7, bEventPass,
                    bounds));
        }
    }
    
    /**
     * 선택된 셀로부터 나머지 셀들을 아래로 ShiftDown한다.
     * @param firstRow
     * @param firstCol
     * @param lastRow
     * @param lastCol
     * @throws CircularRefException 
     *
     */
    public final void insertCellsWithShiftDown(int firstRow, int firstCol, int lastRow, int lastCol) throws CircularRefException{
        
        // Fires cellDataShifted after the shift.
        insertCellsWithShiftDown(firstRow, firstCol, lastRow, lastCol, false);
        
    }
    
    /**
     * 선택된 셀로부터 나머지 셀들을 아래로 ShiftDown한다.
     * @param firstRow
     * @param firstCol
     * @param lastRow
     * @param lastCol
     * @param bEventPass
     * @throws CircularRefException 
     *
     */
    public final void insertCellsWithShiftDown(int firstRow, int firstCol, int lastRow, int lastCol, boolean bEventPass) throws CircularRefException{

        // ----------------------------------------------------------------
        // prepare to fire event

        CVRange bounds = new CVRange(firstRow, firstCol, lastRow, lastCol);
        // Same notification order as insertRows, with shift type 2 for the local helpers.
        getFormulaRefHandler().shiftBefore(bounds, this, 5);
        moveComment(bounds, (byte) 2);
        refreshShape(bounds, (byte) 2);
        moveArrayFormulaRange(bounds, (byte) 2);
        arrangeHyperlink(bounds, (byte) 2, bEventPass);
        updatePivotSheetSource(bounds, (byte) 2);
        // ----------------------------------------------------------------
        CVRange range = new CVRange(firstRow, firstCol, getMaxRow(), lastCol);
        int rowCount = lastRow - firstRow + 1;
        //
        CVFormatSetter setter = new CVFormatSetter(this);
        // Merges wholly inside the columns from the block down to the last row move down by
        // rowCount; merges crossing that area's edge are unmerged.
        updateMergeInfoForInsDel(setter, range, m_MergedCells.getIntersectedRanges(range), rowCount, 0);
        // move cells from the last existing row
        int lastRowIndex = getLastRow();

        // Cells are moved from the last used row upwards, so each source is read before being
        // overwritten; the cell at rr moves to rr + rowCount and takes its format index along.
        for (int rr = lastRowIndex; rr >= firstRow; --rr) {
            for (int col = firstCol; col <= lastCol; col++) {
                setCellData((rr + rowCount), col, getCell(rr, col));
                short format = getCellFormatIndex(rr, col);

                if (format != getCellFormatIndex((rr + rowCount), col)) {
                    setCellData((rr + rowCount), col, format);
                }
                {
                    // The formula cell read at the source position has its row index raised by
                    // rowCount.
                    ICell orig = getCell(rr, col);
                    if (orig.isFormulaCell()) {
                        FormulaCell fcell = (FormulaCell) orig;
                        fcell.setRowIndex(fcell.getRowIndex() + rowCount);
                    }
                }
            }
        }

// set format x off
        for (int col = firstCol; col <= lastCol; col++) {

            // rearrange style
            short format1 = getCellFormatIndex(firstRow - 1, col);
            // Vacated cells in each column get the format combined from the cells above and below
            // the block, unless already empty with that format.
            short format2 = getCellFormatIndex(lastRow + 1, col);
            short aformat = CalcDocUtility.getFirstBorderCheckedFormatIndex(getBook(), format1, format2);

            for (int rr = firstRow; rr <= lastRow; rr++) {

                if (aformat == getCellFormatIndex(rr, col) && isEmptyCell(rr, col))
                    continue;
                CVBlankCell aBlankCell = new CVBlankCell(getBook(), aformat);
                setCellData(rr, col, aBlankCell);
            }
        }
        // rearrange style for selection
        setter = new CVFormatSetter(this);
        setter.setAlignment(false, 0, false, (byte) 0, false, 0, true, false, false, false, false, false, false, (short) 0);
        setter.updateRange(new CVRange(firstRow, firstCol, lastRow, lastCol));

        for (int i = firstRow; i <= lastRow; i++) {// Re-calc newrow UI size     
            int last_idx = getLastIndex();
            // prevent from ArrayIndexOutOfBounds
            if (last_idx == -1)
                continue;

            // Row i sits in block i / 128 at offset i - block * 128, so row 300 is offset 44 of
            // block 2; rows in blocks outside firstIndex to getLastIndex are skipped.
            short index = (short) (i / 128);

            if (index < firstIndex || index > last_idx) {
                continue;
            }

            int row_block_idx = Math.max(index, firstIndex);
            if (rowBlocks[row_block_idx - firstIndex] != null) {
                ((RowBlock) rowBlocks[row_block_idx - firstIndex]).shrink(i - row_block_idx * 128);
            }
        }

        shrink(firstRow, lastRow);
        updatePivotTable(bounds, (byte) 2);
        // With events on, cellDataShifted is fired with shift code 5. With events off, the
        // autofilter entries for the columns the block shares with the filter are made visible
        // when the block contains the filter's first row.
        if (!bEventPass)
            super.fireEvent("cellDataShifted", null, new DataShiftedInfo((byte) 5, bEventPass, bounds));
        else {
            CVAutoFilterManager autoFilterManager = autoFilterHandler;
            if (autoFilterManager != null) {
                CVRange filterRange = autoFilterManager.getRange();
                if (filterRange.intersectCols(bounds.getCol1(), bounds.getCol2())
                        && bounds.containsRow(filterRange.getRow1())) {
                    IndexRange ir = IndexRange.intersects(filterRange.getColRange(), bounds.getColRange());
                    for (int i = ir.firstIndex; i <= ir.lastIndex; i++) {
                        autoFilterManager.get(i - filterRange.getCol1()).setVisible(true);
                    }
                }
            }
        }
    }

    public final void deleteRows(int firstRow, int lastRow) throws CircularRefException {
        // Fires cellDataShifted after the delete.
        deleteRows(firstRow, lastRow, false);
    }

    /**
     * Deletes rows
     * @param firstRow
     * @param lastRow
     * @param bEventPass
     * @throws CircularRefException 
     */
    public final void deleteRows(int firstRow, int lastRow, boolean bEventPass) throws CircularRefException {
        // Reference info of the deleted cells is removed before shiftBefore. Comments, array
        // formulas and pivot tables lying in the rows, and the hyperlinks there, are then deleted
        // before storage moves.
        CVRange bounds = new CVRange(firstRow, 0, lastRow, book.getMaxCol());
        getFormulaRefHandler().deleteFormulaRefInfo(this, bounds);
        getFormulaRefHandler().shiftBefore(bounds, this, 4);
        deleteComment(bounds, (byte) 4);
        deleteArrayFormula(bounds, (byte) 4);
        moveArrayFormulaRange(bounds, (byte) 4);
        arrangeHyperlink(bounds, (byte) 4, bEventPass);
        deletePivotTableInRange(bounds);
        updatePivotSheetSource(bounds, (byte) 4);
        // ----------------------------------------------------------------
        updateRowIndexOfFormulaCell(lastRow + 1, -(lastRow - firstRow + 1));

        // delete by RowBlock
        int rbIndex1 = Math.max((short) (firstRow / 128), firstIndex);
        // Formula cells below the span were just moved up by the deleted count; now rows are
        // removed block by block, with only the first and last blocks partial. Deleting rows 100
        // to 300 clears 100 to 127 in block 0, all of block 1, and 256 to 300 in block 2.
        int rbIndex2 = Math.min((short) (lastRow / 128), getLastIndex());

        for (int rbIndex = rbIndex1; rbIndex <= rbIndex2; rbIndex++) {
            int rowBlockStart = rbIndex * 128;
            int rowBlockEnd = rowBlockStart + 128 - 1;
            int iRows1 = rbIndex == rbIndex1 ? Math.max(rowBlockStart, firstRow) : rowBlockStart;
            int iRows2 = rbIndex == rbIndex2 ? Math.min(rowBlockEnd, lastRow) : rowBlockEnd;
            RowBlock rowBlock = (RowBlock) getRowBlock(rbIndex);
            if (rowBlock == null)
                continue;
            rowBlock.removeRows(iRows1, iRows2, rowBlockStart);
        }
        shrink(firstRow, lastRow);

        // The blocks from the one holding lastRow to the end are shifted up by count. In that
        // first block, if firstRow falls after its first used row and not after its last, the rows
        // before firstRow are taken out, the rest shifted up, and the taken rows put back at their
        // old positions.
        int index = (short) (firstRow / 128);
        int last_idx = getLastIndex();

        if (index <= last_idx) {
            index = (short) (lastRow / 128);
            int count = lastRow - firstRow + 1;
            rbIndex1 = Math.max(index, firstIndex);
            for (int rbIndex = rbIndex1; rbIndex <= last_idx; rbIndex++) {
                RowBlock rowBlock = (RowBlock) rowBlocks[rbIndex - firstIndex];
                if (rowBlock == null || rowBlock.isDefault())
                    continue;
                if (rbIndex == index) {
                    int begin = rbIndex * 128;
                    int iRows1 = rowBlock.getFirstIndex() + begin;
                    int iRows2 = rowBlock.getLastIndex() + begin;
                    if (firstRow > iRows2) {
                        continue;
                    }
                    if (firstRow >= iRows1 && firstRow <= iRows2) {
                        int shift = firstRow - iRows1;
                        if (shift > 0) {
                            int beforeCount = rowBlock.getExistRowCount(shift);
                            CVRow[] beforeRows = rowBlock.getRows(beforeCount);
                            int afterCount = rowBlock.getExistRowCountAtReverse(iRows2 - firstRow + 1);
                            CVRow[] afterRows = rowBlock.getRowsAtReverse(afterCount);
                            byte first = (byte) (rowBlock.getLastIndex() - afterCount + 1);
                            rowBlock.getLastIndex();
                            rowBlock.init(afterRows, first);
                            shiftTopRowsCrossRowBlock(rbIndex, rowBlock, count);
                            rowBlock.addRows(beforeRows, (byte) (iRows1 - begin), (byte) (iRows1 + beforeCount - 1 - begin));
                            continue;
                        }
                    }
                }
                // Whole blocks are shifted up, and a block left with only default content is
                // released.
                shiftTopRowsCrossRowBlock(rbIndex, rowBlock, count);
                if (rowBlock.isDefault()) {
                    rowBlocks[rbIndex - firstIndex] = null;
                }
            }
            shrink();
        }

        // ----------------------------------------------------------------
        m_MergedCells.removeContainedMerge(new CVRange(true, firstRow, true, 0, true, lastRow, true, book.getMaxCol()));

        // After the merges wholly inside the deleted rows were removed, the rest are pulled up;
        // row breaks follow, and merges reduced to one cell from firstRow down are unmerged.
        m_MergedCells.pullUp(firstRow, lastRow - firstRow + 1);
        m_PrintInfo.getRowBreaks().deleteRC(firstRow, lastRow);
        unMergeContainOnlyOneCell(new CVRange(firstRow, 0, getMaxRow(), getMaxCol()));

        // In deletes, comments and shapes are moved after the storage move, once the deleted ones
        // are gone.
        moveComment(bounds, (byte) 4);
        refreshShape(bounds, (byte) 4);
        updatePivotTable(bounds, (byte) 4);

        // Everything from firstRow down is shrunk before the event, which carries shift code 4.
        shrink(firstRow, getMaxRow());
        if (!bEventPass)
            super.fireEvent("cellDataShifted", null, new DataShiftedInfo((byte) 4, bEventPass, bounds));

    }

    public final void deleteCols(int firstCol, int lastCol) throws CircularRefException {
        // Fires cellDataShifted after the delete.
        deleteCols(firstCol, lastCol, false);
    }

    /**
     * Deletes columns firstCol to lastCol over all rows.
     */
    public final void deleteCols(int firstCol, int lastCol, boolean bEventPass) throws CircularRefException {
        // ----------------------------------------------------------------
        // prepare to fire event
        int maxRow = getMaxRow();
        // Same order as deleteRows, with column shift type 5 for the local helpers and code 6 for
        // the reference handler.
        CVRange bounds = new CVRange(0, firstCol, maxRow, lastCol);
        getFormulaRefHandler().deleteFormulaRefInfo(this, bounds);
        getFormulaRefHandler().shiftBefore(bounds, this, 6);
        deleteComment(bounds, (byte) 5);
        deleteArrayFormula(bounds, (byte) 5);
        moveArrayFormulaRange(bounds, (byte) 5);
        arrangeHyperlink(bounds, (byte) 5, bEventPass);
        deletePivotTableInRange(bounds);
        updatePivotSheetSource(bounds, (byte) 5);
        // ----------------------------------------------------------------
        // delete column properties

        IndexRange cols = new IndexRange(firstCol, lastCol);
        // Column info of the deleted columns is removed, formula column indexes to their right
        // move left, and each row block drops the columns.
        getColInfoMgr().delete(cols);

        updateColIndexOfFormulaCell((short) (lastCol + 1), -(lastCol - firstCol + 1));
        if (rowBlocks != null) {
            for (int rb = 0; rb < rowBlocks.length; rb++) {
                if (rowBlocks[rb] != null) {
                    ((RowBlock) rowBlocks[rb]).deleteCols(firstCol, lastCol);
                }
            }
        }
        // ----------------------------------------------------------------
        shrink(getTopRow(), getLastRow());

        // Merges wholly inside the deleted columns go, the rest pull left, column breaks follow,
        // and one-cell merges from firstCol rightwards are unmerged.
        m_MergedCells.removeContainedMerge(new CVRange(true, 0, true, firstCol, true, maxRow, true, lastCol));
        m_MergedCells.pullLeft(firstCol, lastCol - firstCol + 1);
        m_PrintInfo.getColBreaks().deleteRC(firstCol, lastCol);
        unMergeContainOnlyOneCell(new CVRange(0, firstCol, maxRow, book.getMaxCol()));
        moveComment(bounds, (byte) 5);
        refreshShape(bounds, (byte) 5);
        updatePivotTable(bounds, (byte) 5);
        // ----------------------------------------------------------------

        AutoFilterManager autoFilterMgr = (AutoFilterManager) this.autoFilterHandler;
        // An autofilter whose columns lie entirely within the deleted span is removed and the
        // handler cleared; for a filter on columns 2 to 4, deleting 1 to 5 removes it, while
        // deleting column 3 leaves it.
        if (autoFilterMgr != null) {
            CVRange rootRange = autoFilterMgr.getRange();
            int col1 = rootRange.getCol1();
            int col2 = rootRange.getCol2();
            if (col1 >= firstCol && col2 <= lastCol) {
                autoFilterMgr.remove();
                autoFilterHandler = null;
            }
        }

        if (!bEventPass)
            super.fireEvent("cellDataShifted", null, new DataShiftedInfo((byte) 6, bEventPass, bounds));

    }


    /**
     * 선택된 셀로부터 나머지 셀들을 왼쪽으로 ShiftLeft한다.
     * @param firstRow
     * @param firstCol
     * @param lastRow
     * @param lastCol
     * @throws CircularRefException 
     *
     */
    public final void deleteCellsWithShiftLeft(int firstRow, int firstCol, int lastRow, int lastCol) throws CircularRefException {
        
        // Fires cellDataShifted after the shift.
        deleteCellsWithShiftLeft(firstRow, firstCol, lastRow, lastCol, false);
        
    }
    
    /**
     * 선택된 셀로부터 나머지 셀들을 왼쪽으로 ShiftLeft한다.
     * @param firstRow
     * @param firstCol
     * @param lastRow
     * @param lastCol
     * @param bEventPass 
     * @throws CircularRefException 
     *
     */
    public final void deleteCellsWithShiftLeft(int firstRow, int firstCol, int lastRow, int lastCol, boolean bEventPass)
            throws CircularRefException {

        // ----------------------------------------------------------------
        // prepare to fire event

        CVRange bounds = new CVRange(firstRow, firstCol, lastRow, lastCol);
        // Same removal order as deleteCols, with shift type 7 for the local helpers.
        getFormulaRefHandler().deleteFormulaRefInfo(this, bounds);
        getFormulaRefHandler().shiftBefore(bounds, this, 6);
        deleteComment(bounds, (byte) 7);
        deleteArrayFormula(bounds, (byte) 7);
        moveArrayFormulaRange(bounds, (byte) 7);
        arrangeHyperlink(bounds, (byte) 7, bEventPass);
        deletePivotTableInRange(bounds);
        updatePivotSheetSource(bounds, (byte) 7);
        // ----------------------------------------------------------------
        CVRange range = new CVRange(firstRow, firstCol, lastRow, book.getMaxCol());
        int colCount = lastCol - firstCol + 1;
        // Merges crossing the deleted block are removed outright. Merges to its right within its
        // rows move left by colCount when wholly inside that area, and are unmerged otherwise.
        m_MergedCells.removeIntersectedMerge(new CVRange(true, firstRow, true, firstCol, true, lastRow, true, lastCol));
        updateMergeInfoForInsDel(new CVFormatSetter(this), range, m_MergedCells.getIntersectedRanges(range), 0, -colCount);
        // Rows are clamped to those with storage; a negative getLastRow leaves lastRow as given.
        final int firstRowIndex = Math.max(firstRow, getFirstRow());
        final int lastRowIndex = getLastRow() >= 0 ? Math.min(lastRow, getLastRow()) : lastRow;
        for (int rr = firstRowIndex; rr <= lastRowIndex; rr++) {
            Row row = (Row) get(rr);
            if (row != null) {

                int len = row.getLastCol();
                // Formula cells from lastCol to the row's end have their column index lowered by
                // colCount before Row.delete closes the gap.
                for (int cc = lastCol; cc <= len; cc++) {
                    ICell orig = row.get(cc);
                    if (orig.isFormulaCell()) {
                        FormulaCell fcell = (FormulaCell) orig;
                        fcell.setColIndex(fcell.getColIndex() - colCount);
                    }
                }
                row.delete(new IndexRange(firstCol, lastCol));
            }
        }
        shrink(firstRowIndex, getLastRow());

        moveComment(bounds, (byte) 7);
        refreshShape(bounds, (byte) 7);
        updatePivotTable(bounds, (byte) 7);
        if (!bEventPass) {

            // When events are on, an autofilter lying wholly to the right of the deleted columns
            // moves left by their count, unless the block covers all of the filter's rows.
            AutoFilterManager atuoFilter = (AutoFilterManager) autoFilterHandler;
            if (atuoFilter != null) {
                CVRange filterRange = atuoFilter.getRange();
                if (filterRange.intersectCols(bounds.getCol1(), bounds.getCol2()) == false
                        && bounds.getCol1() < filterRange.getCol1()) {
                    if (!bounds.containsRows(filterRange.getRow1(), filterRange.getRow2())) {
                        atuoFilter.moveColumnBy(-bounds.getColCount());
                    }
                }
            }

            super.fireEvent("cellDataShifted", null, new DataShiftedInfo((byte) 6, bEventPass,
                    bounds));
        }
    }
    
    /**
     * 선택된 셀로부터 나머지 셀들을 위로 ShiftUp한다.
     * @param firstRow
     * @param firstCol
     * @param lastRow
     * @param lastCol
     * @throws CircularRefException 
     *
     */
    public final void deleteCellsWithShiftUp(int firstRow, int firstCol, int lastRow, int lastCol) throws CircularRefException {
        
        // Fires cellDataShifted after the shift.
        deleteCellsWithShiftUp(firstRow, firstCol, lastRow, lastCol, false);
        
    }
    
    /**
     * 선택된 셀로부터 나머지 셀들을 위로 ShiftUp한다.
     * @param firstRow
     * @param firstCol
     * @param lastRow
     * @param lastCol
     * @param bEventPass 
     * @throws CircularRefException 
     *
     */
    public final void deleteCellsWithShiftUp(int firstRow, int firstCol, int lastRow, int lastCol, boolean bEventPass)
            throws CircularRefException {

        // ----------------------------------------------------------------
        // prepare to fire event

        CVRange bounds = new CVRange(firstRow, firstCol, lastRow, lastCol);
        // Same removal order as deleteRows, with shift type 6 for the local helpers.
        getFormulaRefHandler().deleteFormulaRefInfo(this, bounds);
        getFormulaRefHandler().shiftBefore(bounds, this, 4);
        deleteComment(bounds, (byte) 6);
        deleteArrayFormula(bounds, (byte) 6);
        moveArrayFormulaRange(bounds, (byte) 6);
        arrangeHyperlink(bounds, (byte) 6, bEventPass);
        deletePivotTableInRange(bounds);
        updatePivotSheetSource(bounds, (byte) 6);
        // ----------------------------------------------------------------
        CVRange range = new CVRange(firstRow, firstCol, getMaxRow(), lastCol);
        int rowCount = lastRow - firstRow + 1;
        int realLastRow = getLastRow();

        // Merges crossing the block are removed. Merges below it within its columns move up by
        // rowCount when wholly inside that area, and are unmerged otherwise.
        m_MergedCells.removeIntersectedMerge(new CVRange(true, firstRow, true, firstCol, true, lastRow, true, lastCol));
        updateMergeInfoForInsDel(new CVFormatSetter(this), range, m_MergedCells.getIntersectedRanges(range), -rowCount, 0);
        // Each cell from firstRow to the last used row takes the cell rowCount rows below it, with
        // that cell's format index. The source slot is then set to null, and a moved formula
        // cell's row index is lowered.
        for (int rr = firstRow; rr <= realLastRow; rr++) {
            for (int col = firstCol; col <= lastCol; col++) {
                getCell(rr, col);
                setCellData(rr, col, getCell(rr + rowCount, col));
                short format = getCellFormatIndex((rr + rowCount), col);
                if (format != getCellFormatIndex(rr, col)) {
                    setCellData(rr, col, format);
                }
                if (get(rr + rowCount) != null) {
                    get(rr + rowCount).set(col, null);
                }
                {
                    ICell orig = getCell(rr, col);
                    if (orig.isFormulaCell()) {
                        FormulaCell fcell = (FormulaCell) orig;
                        fcell.setRowIndex(fcell.getRowIndex() - rowCount);
                    }
                }
            }
        }
        shrink(firstRow, getLastRow());

        moveComment(bounds, (byte) 6);
        refreshShape(bounds, (byte) 6);
        updatePivotTable(bounds, (byte) 6);
        if (!bEventPass) {

            // When events are on, the autofilter entries for the shared columns are hidden if the
            // block contains the filter's first row.
            CVAutoFilterManager atuoFilter = autoFilterHandler;
            if (atuoFilter != null) {
                CVRange filterRange = atuoFilter.getRange();
                if (filterRange.intersectCols(bounds.getCol1(), bounds.getCol2())
                        && bounds.containsRow(filterRange.getRow1())) {
                    IndexRange ir = IndexRange.intersects(filterRange.getColRange(), bounds.getColRange());
                    for (int col = ir.firstIndex; col <= ir.lastIndex; col++) {
                        atuoFilter.get(col - filterRange.getCol1()).setVisible(false);
                    }
                }
            }
            super.fireEvent("cellDataShifted", null, new DataShiftedInfo((byte) 4, bEventPass,
                    bounds));
        }
    }
    /**
     * Returns whether a cell is found or not.
     * @param row
     * @param col
     * @param retMeth
     * <ul>
     * <li><code>0</code> you wants to retrieves formula of the cell
     * <li><code>1</code> you wants to retrieves the displayed string of cell
     * </ul>
     * @param isMatchWholeString
     * @param isCaseSenitive
     * @param pattern
     * @return success/fail
     */
    @Override
    public final boolean isFound(int row, int col, byte retMeth, boolean isMatchWholeString, boolean isCaseSenitive,
            String pattern) {
        // Only the top-left cell of a merged area can match, so a merged block is found once.
        CVRange activeRange = getActiveRange(row, col);
        if (!(row == activeRange.getRow1() && col == activeRange.getCol1()))
            return false;
        ICell temp = getCell(row, col);
        // An empty pattern finds empty cells; a non-empty pattern never matches an empty cell.
        if (pattern.length() == 0)
            return temp.isEmptyCell();

        if (temp.isEmptyCell())
            return false;

        String szSource;
        // retMeth 0 searches the formula text and 1 the displayed text; other values match
        // nothing.
        switch (retMeth) {
            case 0:
                szSource = getCellValue(temp, row, col, true);
                break;
            case 1:
                szSource = getCellValue(temp, row, col, false);
                break;
            default:
                return false;
        }
        String szPattern = new String(pattern);
        // Case-insensitive search upper-cases both sides and treats line feeds in the source as
        // spaces; case-sensitive search compares the text unchanged.
        if (!isCaseSenitive) {
            szPattern = pattern.toUpperCase();
            szSource = (szSource == null ? "" : szSource.toUpperCase());
            if (szSource.indexOf('\n') >= 0) {
                // line feeds are matched as spaces
                szSource = szSource.replace('\n', ' ');
            }
        }
        // Partial matching wraps the pattern in '*' wildcards, so a case-insensitive search for
        // "ab" finds "xABy".
        return isMatchWholeString ? szSource.equals(szPattern) : CVBaseUtility.matchWithWildCard(szSource, "*"
                + szPattern + "*", true);
    }

    /**
     * Text used by search. Empty cells give null, and displayed text comes from getDisplayString.
     * For formula cells with isFormula true it is the unparsed formula; otherwise it is the raw
     * value: numbers by their format type, errors by their characters, strings from the shared
     * string table, and logicals as LogicalValues text.
     */
    private String getCellValue(ICell cell, int row, int col, boolean isFormula) {
        String result;
        if (cell.isEmptyCell()) {
            result = null;
        } else if (!isFormula) {
            result = getDisplayString(row, col);
        } else {
            if (cell instanceof FormulaCell) {
                FormulaCell fcell = (FormulaCell) cell;
                byte[] fml = fcell.getFormula();
                if (fml != null) {
                    result = ((Book) getBook()).getFormulaManager().getFormulaUnparser().unparse((byte) 100, fml,
                            getSheetIndex(), row, col);
                    if (result != null)
                        return result;
                }
            }
            if (CVBaseUtility.isNumberCell(cell.getType())) {
                CVFormatHandler formatter = book.m_FormatHandler;
                double data = cell.getCellDoubleData();

                short format = getCellFormat(row, col).getFormat();
                final Format fmt = (Format) getBook().m_FormatStrMgr.get(format);
                final int type = formatter.getBasicFormatIndex(fmt.m_compiledFormat);
                // Date/time values pick their layout by size: between -1 and 1 a time, a whole
                // number a date, anything else date and time. So 0.5 is shown as a time, 45000 as
                // a date and 45000.25 as both.
                if (CVFormatHandler.isDateTimeType(type)) {
                    if (data < 1 && data > -1) {
                        result = formatter.formatTime(data, getBook().getOptions().is1904Date());
                    } else if (data == (long) data) { // it must be date
                        result = formatter.formatDate(data, getBook().getOptions().is1904Date());
                    } else { // it must be date time
                        result = formatter.formatDateTime(data, getBook().getOptions().is1904Date());
                    }
                } else if (CVFormatHandler.isPercent(type)) {
                    // Percent formats pass true to formatGeneral; all other number formats pass
                    // false.
                    result = Format.formatGeneral(data, true);
                } else {
                    result = Format.formatGeneral(data, false);
                }
            } else if (cell.getType() == 4) {
                // Type 4 cells are read as errors, type 2 through the shared string table and type
                // 3 as logicals, matching the getters each branch calls.
                result = new String(CVErr.getErrorChars(cell.getCellErrorData()));
            } else if (cell.getType() == 2) {
                result = getBook().getTextFromSST(cell.getSharedStringTableIndexData());
            } else if (cell.getType() == 3) {
                if (cell.getCellLogicalData()) {
                    result = LogicalValues.getTrue();
                } else {
                    result = LogicalValues.getFalse();
                }
            } else {
                result = "";
            }
        }
        return result;
    }

    /**
     * Sorts selection's ranges by defined sort keys.
     * @throws NonSortableException
     * @throws CircularRefException
     */
    public final void sort(int key1, boolean isAscending1, int key2, boolean isAscending2, int key3, boolean isAscending3,
            boolean isVertical, boolean matchCase, String[] customList, CVRange sortSection)
            throws NonSortableException, CircularRefException {
        // Sorter gets the custom list, orientation and case rule; rules are added below, and the
        // sort covers sortSection.
        Sorter sorter = new Sorter(this, customList, isVertical, matchCase);
        // The keys are applied in order, each ordering the ties of the keys before it; a key of -1
        // is not used.
        if (key1 != -1) {
            sorter.addRule(new Sorter.SortingRule(key1, isAscending1));
        }
        if (key2 != -1) {
            sorter.addRule(new Sorter.SortingRule(key2, isAscending2));
        }
        if (key3 != -1) {
            sorter.addRule(new Sorter.SortingRule(key3, isAscending3));
        }
        sorter.sort(sortSection);
        // After sorting, cellContent is fired with a new selection on this sheet covering
        // sortSection.
        super.fireEvent("cellContent", null, new CVSelection(CVBaseUtility.getXti(this), sortSection));
    }

    @Override
    public final void removeChartFormula() {

    }

    @Override
    public final void addChartFormula(ChartDoc document) {
        // The cast means only CalcChartDoc documents are accepted; their formula references go to
        // the book's handler.
        CalcChartDoc chartDoc = (CalcChartDoc) document;
        this.getFormulaRefHandler().addFormulaRefInfo(chartDoc);
    }

    public final CellFormat getDefaultFormat() {
        // Cell format at index 0.
        return getCellFormat(0);
    }

    private void removeCommentsInSelectoin(CVSelection selection) {
        // Comments inside each range of the selection are removed.
        CVRange[] ranges = selection.getRefs();
        CVCommentMgr commentMgr = getCommentMgr();

        for (int i = 0; i < ranges.length; i++) {
            commentMgr.removeComments(ranges[i], null);
        }
    }

    /**
     * Notifies that some shapes in the shapelist is selected
     */
    @Override
    protected final void shapeSelectionChanged(IShape shape) {
        // 선택되면 보여주고, 선택안되면 감춰준다.
        if (shape.isSelected()) {
            // A hidden shape shown because it was selected is marked with KEY_TEMP_VISIBLE. On
            // deselection only shapes carrying that mark are hidden again, so a shape that was
            // visible before selection stays visible.
            if (shape.isHidden()) {
                shape.setHidden(false);
                shape.put(CVComment.KEY_TEMP_VISIBLE, Boolean.TRUE);
            }
        } else {
            Boolean bShow = (Boolean) shape.get(CVComment.KEY_TEMP_VISIBLE);
            if (bShow != null && bShow.booleanValue()) {
                shape.remove(CVComment.KEY_TEMP_VISIBLE);
                shape.setHidden(true);
            }
        }
    }

    /**
     * Removes the comments in the area a delete discards: whole rows for type 4 from deleteRows,
     * whole columns for 5 from deleteCols, and the block itself for 6 and 7 from the cell deletes;
     * insert types do nothing.
     */
    private void deleteComment(CVRange range, byte shiftType) {
        switch (shiftType) {
            case 4:
                commentMgr.removeComments(new CVRange(range.getRow1(), 0, range.getRow2(), book.getMaxCol()), null);
                break;
            case 5:
                commentMgr.removeComments(new CVRange(0, range.getCol1(), getMaxRow(), range.getCol2()), null);
                break;
            case 6:
                commentMgr.removeComments(range, null);
                break;
            case 7:
                commentMgr.removeComments(range, null);
                break;
            default:
                break;
        }
    }

    /**
     * Moves a comment in given range
     * @param range
     * @param shiftType
     */
    private void moveComment(CVRange range, byte shiftType) {
        // Moves comments from the operation point to the sheet end by the inserted or deleted
        // count. Inserting rows 3 to 5 moves comments from row 3 down by 3; deleting rows 3 to 5
        // moves the region starting at row 5 up by 3, after the deleted comments were removed. The
        // default case serves type 7.
        switch (shiftType) {
            case 0:
                commentMgr.moveCommentTo(new CVRange(range.getRow1(), 0, getMaxRow(), getMaxCol()),
                        range.getRow2() - range.getRow1() + 1, 0);
                break;
            case 1:
                commentMgr.moveCommentTo(new CVRange(0, range.getCol1(), getMaxRow(), getMaxCol()), 0,
                        range.getCol2() - range.getCol1() + 1);
                break;
            case 2:
                commentMgr.moveCommentTo(new CVRange(range.getRow1(), range.getCol1(), getMaxRow(), range.getCol2()),
                        range.getRow2() - range.getRow1() + 1, 0);
                break;
            case 3:
                commentMgr.moveCommentTo(new CVRange(range.getRow1(), range.getCol1(), range.getRow2(), getMaxCol()), 0,
                        range.getCol2() - range.getCol1() + 1);
                break;
            case 4:
                commentMgr.moveCommentTo(new CVRange(range.getRow2(), 0, getMaxRow(), getMaxCol()),
                        -(range.getRow2() - range.getRow1() + 1), 0);
                break;
            case 5:
                commentMgr.moveCommentTo(new CVRange(0, range.getCol2(), getMaxRow(), getMaxCol()), 0,
                        -(range.getCol2() - range.getCol1() + 1));
                break;
            case 6:
                commentMgr.moveCommentTo(new CVRange(range.getRow2(), range.getCol1(), getMaxRow(), range.getCol2()),
                        -(range.getRow2() - range.getRow1() + 1), 0);
                break;
            default:
                commentMgr.moveCommentTo(new CVRange(range.getRow1(), range.getCol1(), range.getRow2(), getMaxCol()), 0,
                        -(range.getCol2() - range.getCol1() + 1));
                break;
        }
    }

    /**
     * Returns a list of shapes to be effected by insert or delete operation, except comments or autofilter controls.
     * @return List a list of shapes to be effected by operation.<br>
     * if there is no shape to match, the list will be empty, not a null.
     * @param range operation range.
     */
    public final List getInsDelShapes(CVRange range, byte operationType) {

        // Lists shapes, other than comment shapes and autofilter controls, whose cell bounds meet
        // the area from the operation to the sheet end and that the operation splits or cuts. For
        // inserts a shape must lie within the range's columns or rows and start before it; for
        // deletes it must lie within the range's rows or columns and be inside, around or
        // overlapping the deleted span.
        List ret = new ArrayList();

        final CVRange oprtRange = getBoundsOfShapeForInsDel(getBook(), range, operationType);
        final CVRange shapeRange = new CVRange();

        for (int ii = 0; ii < this.shapeList.size(); ++ii) {
            final IShape shape = this.shapeList.get(ii);

            // comment shapes are not included
            if (shape.get(CVComment.KEY_SOURCE_COMMENT) != null)
                continue;

            if (shape instanceof CVHostControlShape) {
                final CVHostControlShape clShape = (CVHostControlShape) shape;
                if (clShape.getHostObj() instanceof CVAutoFilter)
                    continue;
            }

            final CVShapeBounds shpBounds = (CVShapeBounds) shape.getBounds();
            final CVRCBounds rcBounds = shpBounds.getRcBounds();
            shapeRange.setRows(rcBounds.row1, rcBounds.row2);
            shapeRange.setCols(rcBounds.col1, rcBounds.col2);

            if (shapeRange.intersects(oprtRange) == false)
                continue;

            boolean addShp = false;
            switch (operationType) {
                case 0:
                case 2:
                    // For row inserts a shape is listed when its columns are inside the range's
                    // columns and its first row is above the insert row, that is, when the insert
                    // splits it.
                    if (range.containsCols(shapeRange.getCol1(), shapeRange.getCol2())
                            && shapeRange.getRow1() < range.getRow1()
                            && Math.abs(shapeRange.getRow2() - range.getRow2()) >= 0)
                        addShp = true;
                    break;
                case 1:
                case 3:
                    if (range.containsRows(shapeRange.getRow1(), shapeRange.getRow2())
                            && shapeRange.getCol1() < range.getCol1()
                            && Math.abs(shapeRange.getCol2() - range.getCol2()) >= 0)
                        addShp = true;
                    break;
                case 5:
                case 7: {
                    IShapeList shapes = this.shapeList;
                    // For column deletes the shape's rows must be inside the range's rows; it is
                    // then listed when it is inside the deleted columns, around them, or
                    // overlapping them from the left or right.
                    if (range.containsRows(shapeRange.getRow1(), shapeRange.getRow2())) {
                        if (range.containsCols(shapeRange.getCol1(), shapeRange.getCol2())) {
                            addShp = true;
                        } else if (shapeRange.containsCols(range.getCol1(), range.getCol2())
                                && (range.getCol1() > shapeRange.getCol1() && range.getCol2() < shapeRange.getCol2())) {
                            addShp = true;
                        } else if (range.intersects(shapeRange)
                                && (shapeRange.getCol1() < range.getCol1()
                                        && Math.abs(shapeRange.getCol2() - range.getCol2()) >= 0)) {
                            addShp = true;
                        } else if (range.intersects(shapeRange)
                                && (shapeRange.getCol1() >= range.getCol1() && shapeRange.getCol2() > range.getCol2())) {
                            addShp = true;
                        }
                    }
                    break;
                }
                default: {
                    IShapeList shapes = this.shapeList;
                    // Row deletes use the same tests with rows and columns swapped.
                    if (range.containsCols(shapeRange.getCol1(), shapeRange.getCol2())) {
                        if (range.containsRows(shapeRange.getRow1(), shapeRange.getRow2())) {
                            addShp = true;
                        } else if (shapeRange.containsRows(range.getRow1(), range.getRow2())
                                && (range.getRow1() > shapeRange.getRow1() && range.getRow2() < shapeRange.getRow2())) {
                            addShp = true;
                        } else if (range.intersects(shapeRange)
                                && (shapeRange.getRow1() < range.getRow1()
                                        && Math.abs(shapeRange.getRow2() - range.getRow2()) >= 0)) {
                            addShp = true;
                        } else if (range.intersects(shapeRange)
                                && (shapeRange.getRow1() >= range.getRow1() && shapeRange.getRow2() > range.getRow2())) {
                            addShp = true;
                        }
                    }
                    break;
                }
            }

            if (addShp)
                ret.add(shape);
        }
        return ret;
    }

    /**
     * Normalises an end position for range tests: when the end offset is 0 and the position is
     * positive, the previous row or column is used, so an end at row 5 with offset 0 counts as row
     * 4.
     */
    private static int getPositionOfRCBounds(int position, int pointType) {
        return (pointType == 0 && position > 0) ? position - 1 : position;
    }

    /**
     * Refreshes coordinates of effected shapes by insert-delete operation.
     * @param range
     * @param aType
     */
    private void refreshShape(CVRange range, byte aType) {
        // Rewrites the row and column anchors of the shapes, other than comment shapes, that the
        // operation affects; each shape's end is normalised with getPositionOfRCBounds before the
        // tests.
        final CVRange oprtRange = getBoundsOfShapeForInsDel(getBook(), range, aType);
        final CVRange shapeRange = new CVRange();

        CVRCBounds rcBounds;
        CVShapeBounds shpBounds;
        for (int ii = 0; ii < this.shapeList.size(); ++ii) {
            final IShape shape = this.shapeList.get(ii);

            if (shape.get(CVComment.KEY_SOURCE_COMMENT) != null)
                continue;

            shpBounds = (CVShapeBounds) shape.getBounds();
            rcBounds = shpBounds.getRcBounds();

            shapeRange.setRows(rcBounds.row1, getPositionOfRCBounds(rcBounds.row2, rcBounds.rowOffset2));

            shapeRange.setCols(rcBounds.col1, getPositionOfRCBounds(rcBounds.col2, rcBounds.colOffset2));

            if (shapeRange.intersects(oprtRange) == false)
                continue;

            CVRCBounds newRcBounds = null;
            switch (aType) {
                case 0:
                case 2:
                    // Inserts: a shape starting before the insert row only stretches, while others
                    // move. Inserting rows 5 and 6 turns a shape on rows 3 to 7 into 3 to 9, and
                    // one on rows 6 to 8 into 8 to 10.
                    if (range.containsCols(shapeRange.getCol1(), shapeRange.getCol2())) {
                        newRcBounds = (shapeRange.getRow1() < range.getRow1() && (Math.abs(shapeRange.getRow2() - range
                                .getRow2()) >= 0)) ? new CVRCBounds(rcBounds.row1, rcBounds.rowOffset1, rcBounds.col1,
                                rcBounds.colOffset1, rcBounds.row2 + range.getRowCount(), rcBounds.rowOffset2,
                                rcBounds.col2, rcBounds.colOffset2) : new CVRCBounds(rcBounds.row1 + range.getRowCount(),
                                rcBounds.rowOffset1, rcBounds.col1, rcBounds.colOffset1, rcBounds.row2 + range.getRowCount(),
                                rcBounds.rowOffset2, rcBounds.col2, rcBounds.colOffset2);
                        shpBounds.setBounds(new CVShapeBounds(newRcBounds));
                    }
                    break;
                case 1:
                case 3:
                    if (range.containsRows(shapeRange.getRow1(), shapeRange.getRow2())) {
                        newRcBounds = (shapeRange.getCol1() < range.getCol1() && Math.abs(shapeRange.getCol2()
                                - range.getCol2()) >= 0) ? new CVRCBounds(rcBounds.row1, rcBounds.rowOffset1, rcBounds.col1,
                                rcBounds.colOffset1, rcBounds.row2, rcBounds.rowOffset2, rcBounds.col2
                                        + range.getColCount(), rcBounds.colOffset2) : new CVRCBounds(rcBounds.row1,
                                rcBounds.rowOffset1, rcBounds.col1 + range.getColCount(), rcBounds.colOffset1, rcBounds.row2,
                                rcBounds.rowOffset2, rcBounds.col2 + range.getColCount(), rcBounds.colOffset2);
                        shpBounds.setBounds(new CVShapeBounds(newRcBounds));
                    }
                    break;
                case 5:
                case 7: {
                    IShapeList shapes = this.shapeList;
                    // Column deletes: a shape wholly inside collapses onto range.getCol1 with end
                    // offset 1; one spanning the deleted columns narrows by the count. One
                    // overlapping from the left ends at the column before the delete with offset
                    // 0x0400, one overlapping from the right starts at the delete column, and one
                    // to the right moves left by the count.
                    if (range.containsRows(shapeRange.getRow1(), shapeRange.getRow2())) {
                        if (range.containsCols(shapeRange.getCol1(), shapeRange.getCol2())) {
                            newRcBounds = new CVRCBounds(rcBounds.row1, rcBounds.rowOffset1, range.getCol1(), 0, rcBounds.row2,
                                    rcBounds.rowOffset2, range.getCol1(), 1);
                        } else if (shapeRange.containsCols(range.getCol1(), range.getCol2())
                                && (range.getCol1() > shapeRange.getCol1() && range.getCol2() < shapeRange.getCol2())) {
                            newRcBounds = new CVRCBounds(rcBounds.row1, rcBounds.rowOffset1, rcBounds.col1,
                                    rcBounds.colOffset1, rcBounds.row2, rcBounds.rowOffset2, rcBounds.col2
                                            - range.getColCount(), rcBounds.colOffset2);
                        } else if (range.intersects(shapeRange)
                                && (shapeRange.getCol1() < range.getCol1() && (Math.abs(shapeRange.getCol2() - range
                                        .getCol2()) >= 0))) {
                            newRcBounds = new CVRCBounds(rcBounds.row1, rcBounds.rowOffset1, rcBounds.col1,
                                    rcBounds.colOffset1, rcBounds.row2, rcBounds.rowOffset2, range.getCol1() - 1, 0x0400);
                        } else if (range.intersects(shapeRange)
                                && (shapeRange.getCol1() >= range.getCol1() && shapeRange.getCol2() > range.getCol2())) {
                            newRcBounds = new CVRCBounds(rcBounds.row1, rcBounds.rowOffset1, range.getCol1(), 0, rcBounds.row2,
                                    rcBounds.rowOffset2, rcBounds.col2 - range.getColCount(), rcBounds.colOffset2);
                        } else {
                            newRcBounds = new CVRCBounds(rcBounds.row1, rcBounds.rowOffset1, rcBounds.col1
                                    - range.getColCount(), rcBounds.colOffset1, rcBounds.row2, rcBounds.rowOffset2,
                                    rcBounds.col2 - range.getColCount(), rcBounds.colOffset2);
                        }
                        shpBounds.setBounds(new CVShapeBounds(newRcBounds));
                    }
                    break;
                }
                default: {
                    IShapeList shapes = this.shapeList;
                    // Row deletes follow the column rules with rows, using end offset 0x0100 for
                    // shapes cut from above. Deleting rows 5 and 6 turns a shape on rows 3 to 9
                    // into 3 to 7.
                    if (range.containsCols(shapeRange.getCol1(), shapeRange.getCol2())) {
                        if (range.containsRows(shapeRange.getRow1(), shapeRange.getRow2())) {
                            newRcBounds = new CVRCBounds(range.getRow1(), 0, rcBounds.col1, rcBounds.colOffset1, range
                                    .getRow1(), 1, rcBounds.col2, rcBounds.colOffset2);
                        } else if (shapeRange.containsRows(range.getRow1(), range.getRow2())
                                && (range.getRow1() > shapeRange.getRow1() && range.getRow2() < shapeRange.getRow2())) {
                            newRcBounds = new CVRCBounds(rcBounds.row1, rcBounds.rowOffset1, rcBounds.col1,
                                    rcBounds.colOffset1, rcBounds.row2 - range.getRowCount(), rcBounds.rowOffset2,
                                    rcBounds.col2, rcBounds.colOffset2);
                        } else if (range.intersects(shapeRange)
                                && (shapeRange.getRow1() < range.getRow1() && (Math.abs(shapeRange.getRow2() - range
                                        .getRow2()) >= 0))) {
                            newRcBounds = new CVRCBounds(rcBounds.row1, rcBounds.rowOffset1, rcBounds.col1,
                                    rcBounds.colOffset1, range.getRow1() - 1, 0x0100, rcBounds.col2, rcBounds.colOffset2);
                        } else if (range.intersects(shapeRange)
                                && (shapeRange.getRow1() >= range.getRow1() && shapeRange.getRow2() > range.getRow2())) {
                            newRcBounds = new CVRCBounds(range.getRow1(), 0, rcBounds.col1, rcBounds.colOffset1, rcBounds.row2
                                    - range.getRowCount(), rcBounds.rowOffset2, rcBounds.col2, rcBounds.colOffset2);
                        } else {
                            newRcBounds = new CVRCBounds(rcBounds.row1 - range.getRowCount(), rcBounds.rowOffset1,
                                    rcBounds.col1, rcBounds.colOffset1, rcBounds.row2 - range.getRowCount(),
                                    rcBounds.rowOffset2, rcBounds.col2, rcBounds.colOffset2);
                        }
                        shpBounds.setBounds(new CVShapeBounds(newRcBounds));
                    }
                    break;
                }
            }
        }
    }

    /**
     * Area an operation can affect: from the start row (types 0 and 4) or start column (1 and 5)
     * to the sheet end, from the block down within its columns (2 and 6), or from the block right
     * within its rows (3 and 7).
     */
    private static CVRange getBoundsOfShapeForInsDel(CVBook book, CVRange range, byte aType) {

        CVRange bounds;
        switch (aType) {
            case 0:
            case 4:
                bounds = new CVRange(range.getRow1(), 0, book.getMaxRow(), book.getMaxCol());
                break;
            case 1:
            case 5:
                bounds = new CVRange(0, range.getCol1(), book.getMaxRow(), book.getMaxCol());
                break;
            case 2:
            case 6:
                bounds = new CVRange(range.getRow1(), range.getCol1(), book.getMaxRow(), range.getCol2());
                break;
            default:
                bounds = new CVRange(range.getRow1(), range.getCol1(), range.getRow2(), book.getMaxCol());
        }
        return bounds;
    }

    private static boolean isExtendMode(CVRange operationRange, CVHyperlink hlink) {
        // A hyperlink not wholly inside the affected area reaches out of it, so its start stays
        // and only its end moves.
        return !operationRange.contains(hlink.getRange());
    }

    /**
     * Deletes pivot tables contained in given range.
     * @param range
     */
    private void deletePivotTableInRange(CVRange range) {

        // Tables are collected first and removed after the loop, so tableList is not changed while
        // the for-each walks it; a table is removed only when its whole area lies in range.
        PivotTableManager delegator = this.pivotTableManager;
        List listToRemove = null;

        for (PivotTableModel model : delegator.tableList) {
            final CVRange pivotArea = model.layoutManager.getPivotTableArea().getUnifiedRange();
            if (range.contains(pivotArea)) {
                if (listToRemove == null)
                    listToRemove = new ArrayList();
                listToRemove.add(model);
            }
        }
        if (listToRemove != null) {
            for (int ii = 0; ii < listToRemove.size(); ++ii)
                delegator.remove((PivotTableModel) listToRemove.get(ii));
        }
    }

    private void updatePivotSheetSource(CVRange range, byte aType) {
        // Adjusts the source area of each pivot cache whose SheetSource is this sheet. A
        // PivotCacheException from getSheet or getSourceArea leaves that cache unchanged.
        PivotCacheManager pivotCacheManager = ((Book) getBook()).getPivotCacheMgr();
        
        // Row inserts affect sources whose columns lie within the range's columns: inserting at or
        // above the source start moves the source, and inserting inside it extends it. With source
        // rows 10 to 20, inserting 3 rows at 5 gives 13 to 23, and at 15 gives 10 to 23.
        if (aType == 0 || aType == 2) {
            for (int i = 0; i < pivotCacheManager.cacheList.size(); i++) {
                ICacheSource source = pivotCacheManager.cacheList.get(i).getCacheSource();
                
                if (source instanceof SheetSource) {
                    SheetSource sheetSource = (SheetSource) source;
                    try {
                        if (sheetSource.getSheet() == this) {
                            CVRange sourceRange = sheetSource.getSourceArea();
                            if (range.containsCol(sourceRange)) {
                                if (range.getRow1() <= sourceRange.getRow1()) {
                                    sourceRange.moveBy(range.getRowCount(), 0);
                                } else if (sourceRange.containsRow(range.getRow1())) {
                                    sourceRange.setRow2(sourceRange.getRow2() + range.getRowCount());
                                }
                            }
                        }
                    } catch (PivotCacheException e) {
                    }
                }
            }
        } else if (aType == 5 || aType == 7) {
            for (int i = 0; i < pivotCacheManager.cacheList.size(); i++) {
                ICacheSource source = pivotCacheManager.cacheList.get(i).getCacheSource();
                
                if (source instanceof SheetSource) {
                    SheetSource sheetSource = (SheetSource) source;
                    try {
                        if (sheetSource.getSheet() == this) {
                            CVRange sourceRange = sheetSource.getSourceArea();
                            // Column deletes affect sources whose rows lie within the range's rows
                            // and that are not wholly deleted.
                            if (range.containsRow(sourceRange)) {
                                if (!range.containsCol(sourceRange)) {
                                    if (range.intersectCols(sourceRange.getCol1(), sourceRange.getCol2())) {
                                        // On a column delete that overlaps the source from its
                                        // left, the source is moved left by the columns deleted
                                        // before it and then trimmed by the overlap. For example,
                                        // with source columns 5 to 9 and deleted columns 3 to 6,
                                        // the source moves to 3 to 7 and is then trimmed to 3 to 5.
                                        if (range.getCol1() < sourceRange.getCol1()) {
                                            int commonCount = range.getCol2() - sourceRange.getCol1() + 1;
                                            sourceRange.moveBy(0, -(range.getColCount() - commonCount));
                                            sourceRange.setCol2(sourceRange.getCol2() - commonCount);
                                        } else if (sourceRange.containsCol(range)) {
                                            // A delete inside the source narrows it by the deleted
                                            // count.
                                            sourceRange.setCol2(sourceRange.getCol2() - range.getColCount());
                                        } else {
                                            // A delete cutting the right end trims the source, so
                                            // source columns 5 to 9 with columns 8 to 12 deleted
                                            // become 5 to 7.
                                            sourceRange.setCol2(range.getCol1() - 1);
                                        }
                                    } else {
                                        // A delete that does not meet the source moves it only
                                        // when the delete lies to its left.
                                        if (range.getCol1() < sourceRange.getCol1()) {
                                            sourceRange.moveBy(0, -range.getColCount());
                                        }
                                    }
                                }
                            }
                        }
                    } catch (PivotCacheException e) {
                    }
                }
            }
        } else if (aType == 1 || aType == 3) {
            // Column inserts mirror the row insert rule for sources whose rows lie within the
            // range's rows.
            for (int i = 0; i < pivotCacheManager.cacheList.size(); i++) {
                ICacheSource source = pivotCacheManager.cacheList.get(i).getCacheSource();
                
                if (source instanceof SheetSource) {
                    SheetSource sheetSource = (SheetSource) source;
                    try {
                        if (sheetSource.getSheet() != this) {
                            continue;
                        }
                        CVRange sourceRange = sheetSource.getSourceArea();
                        
                        if (range.containsRow(sourceRange)) {
                            if (range.getCol1() <= sourceRange.getCol1()) {
                                sourceRange.moveBy(0, range.getColCount());
                            } else if (sourceRange.containsCol(range.getCol1())) {
                                sourceRange.setCol2(sourceRange.getCol2() + range.getColCount());
                            }
                        }
                    } catch (PivotCacheException e) {
                    }
                }
            }
        } else if (aType == 4 || aType == 6) {
            // Row deletes mirror the column delete rules. With source rows 10 to 20 and rows 5 to
            // 12 deleted, the source moves up 5 to rows 5 to 15 and is trimmed by 3 to rows 5 to
            // 12.
            for (int i = 0; i < pivotCacheManager.cacheList.size(); i++) {
                ICacheSource source = pivotCacheManager.cacheList.get(i).getCacheSource();
                
                if (source instanceof SheetSource) {
                    SheetSource sheetSource = (SheetSource) source;
                    try {
                        if (sheetSource.getSheet() != this) {
                            continue;
                        }
                        CVRange sourceRange = sheetSource.getSourceArea();
                        
                        if (range.containsCol(sourceRange)
                                && !range.containsRow(sourceRange)) {
                            if (range.intersectRows(sourceRange.getRow1(), sourceRange.getRow2())) {
                                if (range.getRow1() < sourceRange.getRow1()) {
                                    int commonCount = range.getRow2() - sourceRange.getRow1() + 1;
                                    sourceRange.moveBy(-(range.getRowCount() - commonCount), 0);
                                    sourceRange.setRow2(sourceRange.getRow2() - commonCount);
                                } else if (sourceRange.containsRow(range)) {
                                    sourceRange.setRow2(sourceRange.getRow2() - range.getRowCount());
                                } else {
                                    sourceRange.setRow2(range.getRow1() - 1);
                                }
                            } else {
                                if (range.getRow1() < sourceRange.getRow1()) {
                                    sourceRange.moveBy(-range.getRowCount(), 0);
                                }
                            }
                        }
                    } catch (PivotCacheException e) {
                    }
                }
            }
        }
    }
    
    /**
     * Update pivot table by row, column insertion/delection
     * @param range
     * @param aType
     */
    private void updatePivotTable(CVRange range, byte aType) {
        // Moves pivot tables after an insert or delete by shifting a clone of basisLocation and
        // calling PivotTable.movePivotTable. Inserts move tables whose first row or column is at
        // or after the insert; deletes move only those strictly after the delete start. Block
        // shifts (types 2, 3, 6 and 7) also need the block to cover the table's columns or rows.
        PivotTableManager pivotTableManager = this.pivotTableManager;
        int tblcount = pivotTableManager.size();
        PivotTableModel ptmodel;
        
        if (tblcount == 0)
            return;
        
        switch (aType) {
            case 0: {
                int row1 = range.getRow1();
                int rowCount = range.getRowCount();
                CVRange pivotArea;
                for (int tableIndex = 0; tableIndex < tblcount; tableIndex++) {
                    ptmodel = pivotTableManager.getTableModel(tableIndex);
                    pivotArea = ptmodel.layoutManager.getPivotTableAreaExceptPage();
                    if (row1 <= pivotArea.getRow1()) {
                        // move pivot table by changing base location of
                        // pivot table
                        CVRange newLocation = ptmodel.basisLocation.clone();
                        newLocation.moveBy(rowCount, 0);
                        PivotTable pt = new PivotTable(ptmodel);
                        pt.movePivotTable(ptmodel.sheet, this,
                                newLocation);
                    }
                }
                break;
            }
            case 1: {
                int col1 = range.getCol1();
                int colCount = range.getColCount();
                CVRange pivotArea;
                for (int tableIndex = 0; tableIndex < tblcount; tableIndex++) {
                    ptmodel = pivotTableManager.getTableModel(tableIndex);
                    pivotArea = ptmodel.layoutManager.getPivotTableAreaExceptPage();
                    if (col1 <= pivotArea.getCol1()) {
                        CVRange newLocation = ptmodel.basisLocation.clone();
                        newLocation.moveBy(0, colCount);
                        PivotTable pt = new PivotTable(ptmodel);
                        pt.movePivotTable(ptmodel.sheet, this,
                                newLocation);
                    }
                }
                break;
            }
            case 2: {
                int row1 = range.getRow1();
                int rowCount = range.getRowCount();
                CVRange pivotArea;
                for (int tableIndex = 0; tableIndex < tblcount; tableIndex++) {
                    ptmodel = pivotTableManager.getTableModel(tableIndex);
                    pivotArea = ptmodel.layoutManager.getPivotTableAreaExceptPage();
                    if (row1 <= pivotArea.getRow1()
                            && range.containsCols(pivotArea.getCol1(), pivotArea.getCol2())) {
                        // move pivot table by changing base location of
                        // pivot table
                        CVRange newLocation = ptmodel.basisLocation.clone();
                        newLocation.moveBy(rowCount, 0);
                        PivotTable pt = new PivotTable(ptmodel);
                        pt.movePivotTable(ptmodel.sheet, this,
                                newLocation);
                    }
                }
                break;
            }
            case 3: {
                int col1 = range.getCol1();
                int colCount = range.getColCount();
                CVRange pivotArea;
                for (int tableIndex = 0; tableIndex < tblcount; tableIndex++) {
                    ptmodel = pivotTableManager.getTableModel(tableIndex);
                    pivotArea = ptmodel.layoutManager.getPivotTableAreaExceptPage();
                    if (col1 <= pivotArea.getCol1() && range.containsRows(pivotArea.getRow1(), pivotArea.getRow2())) {
                        CVRange newLocation = ptmodel.basisLocation.clone();
                        newLocation.moveBy(0, colCount);
                        PivotTable pt = new PivotTable(ptmodel);
                        pt.movePivotTable(ptmodel.sheet, this,
                                newLocation);
                    }
                }
                break;
            }
            case 4: {
                int row1 = range.getRow1();
                int rowCount = range.getRowCount();
                CVRange pivotArea;
                for (int tableIndex = 0; tableIndex < tblcount; tableIndex++) {
                    ptmodel = pivotTableManager.getTableModel(tableIndex);
                    // Row deletes compare against the whole table area rather than the area
                    // without page fields. A table starting at row 10 moves up 2 when rows 3 and 4
                    // are deleted, but deleting from row 10 does not move it.
                    pivotArea = ptmodel.layoutManager.getPivotTableArea().getUnifiedRange();
                    if (row1 < pivotArea.getRow1()) {
                        CVRange newLocation = ptmodel.basisLocation.clone();
                        newLocation.moveBy(rowCount * -1, 0);
                        PivotTable pt = new PivotTable(ptmodel);
                        pt.movePivotTable(ptmodel.sheet, this,
                                newLocation);
                    }
                }
                break;
            }
            case 5: {
                int col1 = range.getCol1();
                int colCount = range.getColCount();
                CVRange pivotArea;
                for (int tableIndex = 0; tableIndex < tblcount; tableIndex++) {
                    ptmodel = pivotTableManager.getTableModel(tableIndex);
                    pivotArea = ptmodel.layoutManager.getPivotTableAreaExceptPage();
                    if (col1 < pivotArea.getCol1()) {
                        CVRange newLocation = ptmodel.basisLocation.clone();
                        newLocation.moveBy(0, colCount * -1);
                        PivotTable pt = new PivotTable(ptmodel);
                        pt.movePivotTable(ptmodel.sheet, this,
                                newLocation);
                    }
                }
                break;
            }
            case 6: {
                int row1 = range.getRow1();
                int rowCount = range.getRowCount();
                CVRange pivotArea;
                for (int tableIndex = 0; tableIndex < tblcount; tableIndex++) {
                    ptmodel = pivotTableManager.getTableModel(tableIndex);
                    pivotArea = ptmodel.layoutManager.getPivotTableAreaExceptPage();
                    if (row1 < pivotArea.getRow1() && range.containsCols(pivotArea.getCol1(), pivotArea.getCol2())) {
                        CVRange newLocation = ptmodel.basisLocation.clone();
                        newLocation.moveBy(rowCount * -1, 0);
                        PivotTable pt = new PivotTable(ptmodel);
                        pt.movePivotTable(ptmodel.sheet, this,
                                newLocation);
                    }
                }
                break;
            }
            case 7: {
                int col1 = range.getCol1();
                int colCount = range.getColCount();
                CVRange pivotArea;
                for (int tableIndex = 0; tableIndex < tblcount; tableIndex++) {
                    ptmodel = pivotTableManager.getTableModel(tableIndex);
                    pivotArea = ptmodel.layoutManager.getPivotTableAreaExceptPage();
                    if (col1 < pivotArea.getCol1() && range.containsRows(pivotArea.getRow1(), pivotArea.getRow2())) {
                        CVRange newLocation = ptmodel.basisLocation.clone();
                        newLocation.moveBy(0, colCount * -1);
                        PivotTable pt = new PivotTable(ptmodel);
                        pt.movePivotTable(ptmodel.sheet, this,
                                newLocation);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Rearranges hyperlinkMgr and notifies its listener of re-added hyperlinks.
     * @param range
     * @param aType
     * @param immediatelyFire if it's true nothing is rearranged here
     */
    private void arrangeHyperlink(CVRange range, byte aType, boolean immediatelyFire) {

        if (immediatelyFire == false) {
            // For delete types the hyperlinks in the deleted span are dropped first. Every link in
            // the affected area is then taken out of the manager, its range moved, the listener
            // told, and the link added back.
            final CVRange operatedRange = getBoundsOfShapeForInsDel(getBook(), range, aType);
            final CVHyperlinkMgr hyperlinkMgr = this.hyperlinkMgr;

            if (!immediatelyFire) {
                switch (aType) {
                    case 4:
                    case 6:
                    case 5:
                    case 7:
                        hyperlinkMgr.remove(new CVSelection(range));
                        break;
                    default:
                        break;
                }
            }

            List found = hyperlinkMgr.remove(new CVSelection(operatedRange));
            //
            for (int ii = 0; ii < found.size(); ++ii) {
                CVHyperlink link = (CVHyperlink) found.get(ii);
                CVRange recreateBounds = link.getRange();
                int delta;
                switch (aType) {
                    case 0:
                    case 2:
                        // Links reaching out of the affected area keep their start and move only
                        // the end. Inserting rows 5 and 6 turns B3:B8 into B3:B10 and B7 into B9.
                        delta = range.getRow2() - range.getRow1() + 1;
                        recreateBounds.setRows(isExtendMode(operatedRange, link) ? recreateBounds.getRow1() : recreateBounds
                                .getRow1()
                                + delta, recreateBounds.getRow2() + delta);
                        break;
                    case 1:
                    case 3:
                        delta = range.getCol2() - range.getCol1() + 1;
                        recreateBounds.setCols(isExtendMode(operatedRange, link) ? recreateBounds.getCol1() : recreateBounds
                                .getCol1()
                                + delta, recreateBounds.getCol2() + delta);
                        break;
                    case 4:
                    case 6:
                        delta = -(range.getRow2() - range.getRow1() + 1);
                        recreateBounds.setRows(isExtendMode(operatedRange, link) ? recreateBounds.getRow1() : recreateBounds
                                .getRow1()
                                + delta, recreateBounds.getRow2() + delta);
                        break;
                    case 5:
                    case 7:
                    default:
                        delta = -(range.getCol2() - range.getCol1() + 1);
                        recreateBounds.setCols(isExtendMode(operatedRange, link) ? recreateBounds.getCol1() : recreateBounds
                                .getCol1()
                                + delta, recreateBounds.getCol2() + delta);
                        break;
                }
            }

            if (hyperlinkMgr.listener != null) {
                Iterator hlinks = found.iterator();
                while (hlinks.hasNext()) {
                    CVHyperlink link = (CVHyperlink) hlinks.next();
                    hyperlinkMgr.listener.objectAdded(link);
                }
            }
            // The moved links are appended back to hlinkList after the listener calls.
            hyperlinkMgr.hlinkList.addAll(found);
        }
    }

    /**
     * Moves array formula range in all given range
     * @param range
     * @param insDelType
     */
    private void moveArrayFormulaRange(CVRange range, byte insDelType) {
        // Moves the array formulas lying wholly inside the affected area by the inserted or
        // deleted count, and writes a reference to the new top-left cell into each cell of the
        // formula's old range. Every caller runs this before the cell storage moves, so those
        // cells are carried to the new range; each must be a FormulaCell for the cast.
        CVRange newrange;
        switch (insDelType) {
            case 0:
                newrange = new CVRange(range.getRow1(),
                        0,
                        getMaxRow(),
                        book.getMaxCol());
                break;
            case 1:
                newrange = new CVRange(0,
                        range.getCol1(),
                        getMaxRow(),
                        book.getMaxCol());
                break;
            case 2:
                newrange = new CVRange(range.getRow1(),
                        range.getCol1(),
                        getMaxRow(),
                        range.getCol2());
                break;
            case 3:
                newrange = new CVRange(range.getRow1(),
                        range.getCol1(),
                        range.getRow2(),
                        book.getMaxCol());
                break;
            case 4:
                newrange = new CVRange(range.getRow1(),
                        0,
                        getMaxRow(),
                        book.getMaxCol());
                break;
            case 5:
                newrange = new CVRange(0,
                        range.getCol2(),
                        getMaxRow(),
                        book.getMaxCol());
                break;
            case 6:
                newrange = new CVRange(range.getRow1(),
                        range.getCol1(),
                        getMaxRow(),
                        range.getCol2());
                break;
            default:
                newrange = new CVRange(range.getRow1(),
                        range.getCol1(),
                        range.getRow2(),
                        book.getMaxCol());
                break;
        }
        AbstractFormulaManager subrmgr = m_arrayFmlMgr.getContainedFormulaManager(newrange);
        for (int i = 0; i < subrmgr.size(); i++) {
            AbstractFormula arf = subrmgr.getAbstractFormula(i);
            if (arf instanceof CVArrayFormula) {
                CVArrayFormula carr = (CVArrayFormula) arf;
                CVRange orgrange = carr.getRange();
                // cr keeps the coordinates from before the shift for the cell loop, while orgrange
                // is shifted.
                CVRange cr = orgrange.clone();
                switch (insDelType) {
                    case 0:
                    case 2: {
                        int rowCount = range.getRow2() - range.getRow1() + 1;
                        orgrange.setRows(orgrange.getRow1() + rowCount, orgrange.getRow2() + rowCount);
                        break;
                    }
                    case 1:
                    case 3: {
                        int colCount = range.getCol2() - range.getCol1() + 1;
                        orgrange.setCols(orgrange.getCol1() + colCount, orgrange.getCol2() + colCount);
                        break;
                    }
                    case 4:
                    case 6: {
                        int rowCount = -(range.getRow2() - range.getRow1() + 1);
                        orgrange.setRows(orgrange.getRow1() + rowCount, orgrange.getRow2() + rowCount);
                        break;
                    }
                    case 5:
                    case 7:
                    default: {
                        int colCount = -(range.getCol2() - range.getCol1() + 1);
                        orgrange.setCols(orgrange.getCol1() + colCount, orgrange.getCol2() + colCount);
                        break;
                    }
                }
                // Reference to the array formula's new top-left cell, written into every cell of
                // its old range.
                byte[] ref = book.getFormulaManager().getFormulaGenerator().generateReferenceOfArrayFormula(
                        getBook(), orgrange.getRow1(), orgrange.getCol1());
                for (int r = cr.getRow1(); r <= cr.getRow2(); r++) {
                    for (int c = cr.getCol1(); c <= cr.getCol2(); c++) {
                        FormulaCell fcell = (FormulaCell) get(r, c);
                        fcell.setFormula(ref);
                    }
                }
            }
        }
    }

    /**
     * Deletes array formula in specified operation type
     * @param range
     * @param insDelType
     */
    private void deleteArrayFormula(CVRange range, byte insDelType) {
        // Finds the array formulas wholly inside the deleted rows (type 4), columns (5) or block
        // (6 and 7) and removes them; only the delete methods call it.
        AbstractFormulaManager subrmgr = null;
        switch (insDelType) {
            case 4:
                subrmgr = m_arrayFmlMgr.getContainedFormulaManager(new CVRange(range.getRow1(),
                        0,
                        range.getRow2(),
                        book.getMaxCol()));
                break;
            case 5:
                subrmgr = m_arrayFmlMgr.getContainedFormulaManager(new CVRange(0,
                        range.getCol1(),
                        getMaxRow(),
                        range.getCol2()));
                break;
            case 6:
            case 7:
                subrmgr = m_arrayFmlMgr.getContainedFormulaManager(range);
                break;
            default:
                break;
        }

        m_arrayFmlMgr.remove(subrmgr);
    }

    private static Row makeRow(short size, short defaultCellFormat, boolean isSync) {
        // Rows are created with the given size, default format and sync flag.
        return new Row(size, defaultCellFormat, isSync);
    }

    /**
     * @param event
     */
    @Override
    public final void listChanged(ShapeListChangeEvent event) {
        // removed shape
        if (event.getType() == 1) {
            ((DefaultShape) event.getOldShape()).removeAllModelListener();
        }

        // Listener removal for a removed shape runs before the base class handles the event.
        super.listChanged(event);
    }

    /**
     * Sets a row's height.
     * @param selection
     * @param defaultRowHeight
     */
    public final void setRowHeight(CVSelection selection, int defaultRowHeight) {
        // Each row in each selection range is created if needed, given the height, marked unsync
        // and unhidden. sizeChanged is fired after each range and once more at the end, and the
        // height is truncated to short.
        CVRow row;
        CVRange bounds;
        short rowHeight = (short) defaultRowHeight;
        int refCount = selection.getRefCount();

        for (int ii = 0; ii < refCount; ++ii) {
            bounds = selection.getRef(ii);
            int last = bounds.getRow2();
            for (int rr = bounds.getRow1(); rr <= last; ++rr) {
                row = newRow(rr);
                row.setSize(rowHeight);
                row.setUnSync(true);
                if (row.isHidden()) {
                    row.setHidden(false);
                }
            }
            super.fireEvent("sizeChanged", null, null);
        }
        super.fireEvent("sizeChanged", null, null);
    }
    /**
     * Sets a row's height.
     * @param bounds
     * @param size
     * @param propagate
     */
    private void setRowHeight(CVRange bounds, short size, boolean propagate) {

        // When the range covers whole columns, the sheet default height is changed and only
        // existing rows are updated; size 0 hides those rows instead.
        if (bounds.isEntireCol(book)) {

            int rs = getFirstRow();
            int re = getLastRow();
            setDefaultRowHeightInTwips(size);
            CVRow row;
            if (size == 0) {
                for (; rs <= re; rs++) {
                    row = get(rs);
                    if (row != null)
                        row.setHidden(true);
                }
            } else {
                for (; rs <= re; rs++) {
                    row = get(rs);
                    if (row != null) {
                        row.setSize(size);
                        row.setHidden(false);
                        row.setUnSync(propagate);
                    }
                }
            }

        } else {
            // Partial ranges: size 0 creates and hides rows, the default height without propagate
            // updates only existing rows, and any other height creates the rows it sets.
            int r = bounds.getRow1();
            int re = bounds.getRow2();
            CVRow aRow;
            if (size == 0) {
                for (; r <= re; r++) {
                    aRow = newRow(r);
                    aRow.setHidden(true);
                }
            } else if (size == getDefaultRowHeight() && !propagate) {
                for (; r <= re; r++) {
                    aRow = get(r);
                    if (aRow != null) {
                        aRow.setSize(size);
                        aRow.setHidden(false);
                        aRow.setUnSync(propagate);
                    }
                }
            } else {
                for (; r <= re; r++) {
                    aRow = newRow(r);
                    aRow.setSize(size);
                    aRow.setHidden(false);
                    aRow.setUnSync(propagate);
                }
            }
        }

    }
    /**
     * Sets a row's height in points
     * @param defaultHeight
     */
    public final void setRowHeightInPoints(double defaultHeight) {
        // ----------------------------------------------------------------
        //         1. 기본적으로 defaultHeight는 포인트원위이다. 
        //         2. 여기서 height는 trueScale로 바꿔준다.
        CVSelection totalSelection = this.selection;
        // Points are converted to twips, twentieths of a point, so 15 points gives 300.
        short height = (short) CVUnitConverter.pointToTwip(defaultHeight);

        // A whole-sheet selection marks the default row height as unsynced before each range is
        // set with propagate true.
        if (totalSelection.isWholeSheet(book))
            m_bDefaultUnSynced = true;

        for (int ii = 0, rowBase = totalSelection.getRefCount(); ii < rowBase; ++ii) {
            CVRange bounds = totalSelection.getRef(ii);
            setRowHeight(bounds, height, true);
        }

    }
    /**
     * Used by the cell shift methods. Alignment settings are prepared once; then, from the last
     * intersecting merge back, merges wholly inside whole are reset by rows and cols, and the rest
     * are unmerged and re-aligned. Shifting C2:D3 right by 2 moves a merge E2:F2 to G2:H2 and
     * unmerges A2:D2.
     */
    private void updateMergeInfoForInsDel(CVFormatSetter fmtMgr, CVRange whole, CVRange[] intersections, int rows, int cols) {
        fmtMgr.setAlignment(false, 0, false, (byte) 0, false, 0, true, false, false, false, false, false, false, (short) 0);

        if (intersections != null) {
            for (int ii = intersections.length - 1; ii >= 0; --ii) {
                if (whole.contains(intersections[ii])) {
                    intersections[ii].set(intersections[ii].getRow1() + rows, intersections[ii].getCol1() + cols,
                            intersections[ii].getRow2() + rows, intersections[ii].getCol2() + cols);
                } else {
                    m_MergedCells.removeMerge(intersections[ii]);
                    fmtMgr.updateRange(intersections[ii]);
                }
            }
        }
    }

    /**
     * Shrinks regions.
     * @param region
     */
    public final void shrink(CVRegion region) {
        // A null region does nothing; otherwise each range's rows are shrunk.
        if (region != null) {
            for (int ii = 0; ii < region.getRefCount(); ++ii) {
                this.shrink(region.getRef(ii).getRow1(), region.getRef(ii).getRow2());
            }
        }
    }

    /**
     * Checks whether the range is empty or not.
     * @param range
     * @param hiddenRange
     * @return emptiness
     */
    public final boolean isRangeEmpty(CVRange range, CVRange hiddenRange) {
        // A row counts as empty when it has no storage or is clean between the range's columns. A
        // hidden range crossing the row either covers the span, which counts as empty, or is cut
        // off one side before the rest is checked: with columns 2 to 10 and hidden columns 0 to 4,
        // columns 5 to 10 are checked. A hidden span strictly inside the columns trims nothing.
        boolean ok;
        for (int r = range.getRow1(); r <= range.getRow2(); r++) {
            int cs = range.getCol1();
            int ce = range.getCol2();
            if (get(r) == null || get(r).isClean(cs, ce)) {
                ok = true;
            } else if (hiddenRange != null && hiddenRange.containsRow(r) && hiddenRange.intersects(r, cs, r, ce)) {
                if (hiddenRange.contains(r, cs, r, ce)) {
                    ok = true;
                } else {
                    if (hiddenRange.getCol1() <= cs) {
                        cs = hiddenRange.getCol2() + 1;
                    } else if (hiddenRange.getCol2() >= ce) {
                        ce = hiddenRange.getCol1() - 1;
                    }
                    ok = get(r).isClean(cs, ce);
                }
            } else {
                ok = false;
            }
            if (!ok)
                return false;
        }
        return true;
    }

    /**
     * Returns whether the format of a cell is datetime type or not
     * @param row a row index
     * @param col a column index
     * @return true if the format of a cell is datetime type, otherwise false
     */
    public final boolean isCellDateFormat(int row, int col) {
        // Checks the basic type of the cell's number format.
        short formatID = getCellFormat(row, col).getFormat();
        Format fmt = (Format) getBook().m_FormatStrMgr.get(formatID);
        return CVFormatHandler.isDateTimeType(book.m_FormatHandler.getBasicFormatIndex(fmt.m_compiledFormat));
    }

    /**
     * merge 된 cell이 단 하나의 셀로 되어있을 경우 merge를 해제한다.
     * @param range
     */
    private void unMergeContainOnlyOneCell(CVRange range) {
        // Unmerges merges that now cover a single cell, looking at the range and at copies of it
        // shifted one column left and one row up, and re-applies alignment to each one unmerged.
        CVRange[] intersections = m_MergedCells.getIntersectedRangesEx(range);
        if (intersections != null) {
            // rearrange style
            for (int ii = 0; ii < intersections.length; ++ii) {
                if (intersections[ii].getRow1() == intersections[ii].getRow2()
                        && intersections[ii].getCol1() == intersections[ii].getCol2()) {
                    m_MergedCells.removeMerge(intersections[ii]);
                    CVFormatSetter fmtMgr = new CVFormatSetter(this);
                    fmtMgr.setAlignment(false, 0, false, (byte) 0, false, 0, true, false, false, false, false, false, false,
                            (short) 0);
                    fmtMgr.updateRange(intersections[ii]);
                }
            }
        }
        // the range moved one column left
        CVRange previmg = range.clone();
        previmg.moveBy(0, -1);
        intersections = m_MergedCells.getIntersectedRangesEx(previmg);
        if (intersections != null) {
            for (int ii = 0; ii < intersections.length; ++ii) {
                if (intersections[ii].getRow1() == intersections[ii].getRow2()
                        && intersections[ii].getCol1() == intersections[ii].getCol2()) {
                    m_MergedCells.removeMerge(intersections[ii]);
                    CVFormatSetter fmtMgr = new CVFormatSetter(this);
                    fmtMgr.setAlignment(false, 0, false, (byte) 0, false, 0, true, false, false, false, false, false, false,
                            (short) 0);
                    fmtMgr.updateRange(intersections[ii]);
                }
            }
        }
        // the range moved one row up
        previmg = range.clone();
        previmg.moveBy(-1, 0);
        intersections = m_MergedCells.getIntersectedRangesEx(previmg);
        if (intersections != null) {
            for (int ii = 0; ii < intersections.length; ++ii) {
                if (intersections[ii].getRow1() == intersections[ii].getRow2()
                        && intersections[ii].getCol1() == intersections[ii].getCol2()) {
                    m_MergedCells.removeMerge(intersections[ii]);
                    CVFormatSetter fmtMgr = new CVFormatSetter(this);
                    fmtMgr.setAlignment(false, 0, false, (byte) 0, false, 0, true, false, false, false, false, false, false,
                            (short) 0);
                    fmtMgr.updateRange(intersections[ii]);
                }
            }
        }
    }

    @Override
    public void dereference(CVRange xti, CVRange rootBounds) {
        // Reference info for the region is removed before the base class dereferences it.
        getFormulaRefHandler().deleteFormulaRefInfo(new CVRegion(CVBaseUtility.getXti(this), xti));
        super.dereference(xti, rootBounds);
    }
    
    
    /**
     * Clear all formats
     */
    public void clearFormats() {
        
        // Clears the formats of the sheet's current selection.
        clearFormats(this.selection);
        
    }
    
    /**
     * Clear formats
     * @param sel
     */
    public void clearFormats(CVSelection sel) {
        // ------------------------------------------------------------
        if (sel.isWholeSheet(book)) {
            // A whole-sheet selection resets the sheet default format to 0 first.
            setCellFormatIndex((short) 0);
        }
        // ------------------------------------------------------------
        for (int ii = 0; ii < sel.getRefCount(); ++ii) {
            CVRange aRange = sel.getRef(ii);
            if (aRange.isEntireCol(book)) {
                getColInfoMgr().clear((short) 0, aRange.getColRange());
            }
            int c1 = aRange.getCol1();
            int c2 = aRange.getCol2();
            int r1 = aRange.getRow1();
            int r2 = aRange.getRow2();
            // Per-column format info for the range; when the columns have none, or whole columns
            // are selected, the rows are clamped to the used rows of those columns.
            ColFormatInfos cfis = new ColFormatInfos(getColInfoMgr(), c1, c2);
            if (aRange.isEntireCol(book) || cfis.isDefault()) {
                // for performance                  
                r1 = Math.max(r1, getFirstRow(c1, c2));
                r2 = Math.min(r2, getLastRow(c1, c2));
            }
            for (int rr = r1; rr <= r2; rr++) {
                Row row = (Row) get(rr);
                // Missing rows are skipped when the sheet default format is 0 and the columns have
                // default info; otherwise they are created so that clearFormats can act on them.
                if (row == null) {
                    // for performance
                    if (getCellFormatIndex() == 0 && cfis.isDefault()) {
                        continue;
                    }
                    row = (Row) newRow(rr);
                }
                row.clearFormats(getBook(), getCellFormatIndex(), cfis, c1, c2);
            }
            shrink(r1, r2);
        }
        // ------------------------------------------------------------
        CVRange[] ranges = m_MergedCells.getIntersectedRanges(sel);
        if (ranges != null) {
            // merged cells are reset cell format
            m_MergedCells.removeMergedRanges(ranges);
        }
    }

    /**
     * Returns a formula reference handler
     * @return a formula reference handler
     */
    public final FormulaRefHandler getFormulaRefHandler() {
        // The handler belongs to the book, not to this sheet.
        return ((Book) getBook()).getFormulaRefHandler();
    }

    /**
     * Returns a Sheet ref manager
     * @return a Sheet ref manager
     */
    public final SheetRefManager getSheetRefMgr() {
        return sheetRef;
    }

    /*
     * @see com.tf.cvcalc.doc.CVSheet#makeColOutlineManager()
     */
    @Override
    public CVSheet.CVOutlineManager makeColOutlineManager() {
        // Created on first use with the column info manager; the byte argument only selects that
        // constructor.
        if (colOutlineManager == null) {
            getColInfoMgr();
            colOutlineManager = new OutlineManager((byte) 0);
        }
        return colOutlineManager;
    }

    /*
     * @see com.tf.cvcalc.doc.CVSheet#makeRowOutlineManager()
     */
    @Override
    public CVSheet.CVOutlineManager makeRowOutlineManager() {
        // Row outline manager, created on first use.
        if (rowOutlineManager == null) {
            rowOutlineManager = new OutlineManager();
        }
        return rowOutlineManager;
    }

    /**
     * Outline manager for this sheet's rows or columns; as an inner class it reaches the sheet
     * through Sheet.this.
     */
    public final class OutlineManager extends CVSheet.CVOutlineManager {

        OutlineManager(byte t) {
            // Column variant built on the sheet's column info manager; t is not used.
            super(Sheet.this.getColInfoMgr());
        }

        OutlineManager() {
            super();
        }

        /**
         * Opens space for inserted rows at every level. Groups ending before the insert stay,
         * groups that meet it and start before it grow, and the rest move. Inserting rows 5 and 6
         * turns 3 to 8 into 3 to 10, 5 to 9 into 7 to 11, and 10 to 12 into 12 to 14.
         */
        public final void insert(int rowIndex1, int rowIndex2) {
            CVGroup group1 = new CVGroup(rowIndex1, rowIndex2, (byte) 0);
            CVGroup group2;
            int count = rowIndex2 - rowIndex1 + 1;

            for (int i = 1; i <= outline.maxLevel; i++) {
                List levelInfo = outline.get(i);
                for (int j = 0; j < levelInfo.size(); j++) {
                    group2 = (CVGroup) levelInfo.get(j);
                    if (group2.getLast() < rowIndex1)
                        continue;
                    //  if old group intersect new group and before new start then extend 
                    //  else shift.
                    if (group2.isIntersect(group1) && group2.getFirst() < rowIndex1) {
                        group2.setLast(group2.getLast() + count);
                    } else {
                        group2.setFirst(group2.getFirst() + count);
                        group2.setLast(group2.getLast() + count);
                    }
                }
            }
        }

        /**
         * Removes rows from the outline and returns two outlines: the groups meeting the deleted
         * span before the change, and clones of the groups touched. group2 holds the previous
         * group on the level so that a following group can be merged into it. Deleting rows 5 to 7
         * turns 2 to 10 into 2 to 7, 1 to 6 into 1 to 4, and 6 to 12 into 5 to 9.
         */
        public final CVOutline[] delete(int rowIndex1, int rowIndex2) {
            CVGroup del = new CVGroup(rowIndex1, rowIndex2, (byte) 0);
            CVOutline[] outlines = new CVOutline[2];
            outlines[0] = getIntersectedOutline(del, true).cloned();
            CVGroup group1;
            CVGroup group2;
            int count = rowIndex2 - rowIndex1 + 1;
            List list = new LinkedList();

            for (int i = 1; i <= outline.maxLevel; i++) {
                List groups = outline.get(i);
                // previous group on this level
                group2 = null;
                for (int j = 0; j < groups.size(); j++) {
                    group1 = (CVGroup) groups.get(j);
                    // A group ending right before the delete becomes the merge candidate.
                    if (group1.getLast() + 1 == rowIndex1) {
                        list.add(group1.cloned());
                        group2 = group1;
                    } else if (group1.getLast() >= rowIndex1) {
                        // A group wholly after the delete is merged into the candidate when the
                        // candidate's end plus count equals rowIndex2; otherwise it moves up by
                        // count.
                        if (group1.getFirst() > rowIndex2) {
                            if (group2 != null && group2.getLast() + count == rowIndex2) {
                                group2.setLast(group1.size() + group2.getLast());
                                groups.remove(j);
                                j--;
                            } else {
                                group1.setFirst(group1.getFirst() - count);
                                group1.setLast(group1.getLast() - count);
                                group2 = null;
                            }
                        } else if (del.isEqual(group1) || del.isContain(group1)) {
                            // Groups equal to or inside the delete are removed.
                            list.add(group1.cloned());
                            groups.remove(j);
                            j--;
                        } else if (group1.isContain(del)) {
                            // Groups around the delete narrow by count.
                            list.add(group1.cloned());
                            group1.setLast(group1.getLast() - count);
                            group2 = group1;
                        } else if (group1.getFirst() > rowIndex1) {
                            if (group2 != null && group2.getLast() + count == rowIndex2) {
                                group2.setLast(group1.getLast() - rowIndex2 + group2.getLast());
                                groups.remove(j);
                                j--;
                            } else {
                                // A group starting inside the delete restarts after it and then
                                // moves up by count.
                                list.add(group1.cloned());
                                group1.setFirst(rowIndex2 + 1);
                                group1.setFirst(group1.getFirst() - count);
                                group1.setLast(group1.getLast() - count);
                                group2 = group1;
                            }
                        } else {
                            // A group ending inside the delete is cut at the row before it.
                            list.add(group1.cloned());
                            group1.setLast(rowIndex1 - 1);
                            group2 = group1;
                        }
                    }
                }
            }

            // Each level found empty, scanning from the top, sets maxLevel to the level below it.
            for (int i = outline.maxLevel; i > 0; i--) {
                if (outline.get(i).size() == 0) {
                    outline.maxLevel = (byte) (i - 1);
                }
            }

            // The saved clones are regrouped by level into the second returned outline.
            CVOutline temp = new CVOutline();
            for (int i = 0; i < list.size(); i++) {
                group1 = (CVGroup) list.get(i);
                temp.levelInfos[group1.getLevel() - 1].add(group1);

                if (group1.getLevel() > temp.maxLevel)
                    temp.maxLevel = group1.getLevel();
            }
            outlines[1] = temp;
            return outlines;
        }

        /**
         * Removes from this outline each group of the given outline found equal at the same level,
         * for the levels both have, then recomputes the maximum level and sorts.
         */
        public final void remove(CVOutline outline) {
            CVOutline outline1 = this.outline;
            List groups0, groups1;
            int j = 0;

            for (int i = 1; i <= outline1.maxLevel && i <= outline.maxLevel; i++) {
                groups0 = outline.get(i);
                groups1 = outline1.get(i);
                for (j = 0; j < groups0.size(); j++) {
                    int indexOf = groups1.indexOf(groups0.get(j));
                    if (indexOf >= 0)
                        groups1.remove(indexOf);
                }
            }
            outline1.checkMaxLevel();
            outline1.sort();
        }

        /**
         * Merges the given outline in level by level. An existing group containing the incoming
         * group's first or last row is reset to the incoming bounds; otherwise the incoming group
         * is appended. An existing group 3 to 6 meeting an incoming 5 to 9 becomes 5 to 9.
         */
        public final void add(CVOutline outline) {
            CVOutline outline1 = this.outline;
            List groups0, groups1;
            boolean find;
            CVGroup group;
            for (int i = 1; i <= outline1.maxLevel && i <= outline.maxLevel; i++) {
                groups0 = outline.get(i);
                groups1 = outline1.get(i);
                for (int j = 0; j < groups0.size(); j++) {
                    group = (CVGroup) groups0.get(j);
                    find = false;
                    for (int k = 0; k < groups1.size(); k++) {
                        if ((((CVGroup) groups1.get(k)).getFirst() <= group.getFirst() && ((CVGroup) groups1.get(k))
                                .getLast() >= group.getFirst())
                                || (((CVGroup) groups1.get(k)).getFirst() <= group.getLast() && ((CVGroup) groups1.get(k))
                                        .getLast() >= group.getLast())) {
                            ((CVGroup) groups1.get(k)).setFirst(group.getFirst());
                            ((CVGroup) groups1.get(k)).setLast(group.getLast());
                            find = true;
                            break;
                        }
                    }
                    if (!find)
                        groups1.add(group);
                }
            }
            outline1.checkMaxLevel();
            outline1.sort();
        }

        public final void resetRow(int first, int last) {
            // Outline groups are compared one position above the row indexes, hence first + 1 here
            // and the - 1 when widening. Intersecting groups widen the range to cover them and are
            // removed; then the outline is rebuilt from the sheet rows and outlineChanged is
            // fired.
            CVOutline repo = getIntersectedOutline(new CVGroup(first + 1, last + 1), false);
            if (repo != null && repo.maxLevel > 0) {
                IndexRange range = repo.getMaxBounds();
                first = Math.min(first, range.firstIndex - 1);
                last = Math.max(last, range.lastIndex - 1);
                remove(repo);
            }
            init(Sheet.this, first, last);
            Sheet.this.fireEvent("outlineChanged", null, null);
        }

        public final void resetCol(int first, int last) {
            // Column version of resetRow; it widens whenever an intersecting outline is returned,
            // without the maxLevel check, and rebuilds from the column info.
            CVOutline repo = getIntersectedOutline(new CVGroup(first + 1, last + 1), false);
            if (repo != null) {
                IndexRange range = repo.getMaxBounds();
                first = Math.min(first, range.firstIndex - 1);
                last = Math.max(last, range.lastIndex - 1);
                remove(repo);
            }
            init(Sheet.this.getColInfoMgr(), first, last);
            Sheet.this.fireEvent("outlineChanged", null, null);
        }

    }

    /**
     * Clear cell contents
     * @param sel
     */
    public void clearContents(CVSelection sel) {
        // With an active autofilter, the selection is split at hidden rows by CVDocUtility before
        // anything is cleared.
        CVSelection refinedSelection;

        if (autoFilterHandler != null && autoFilterHandler.isActive()) {
            refinedSelection = CVDocUtility.splitRangeAtHiddenRows(this, sel);
        } else {
            refinedSelection = sel;
        }

        // Reference info is dropped before clearing. The clearing then depends on the range shape:
        // whole sheet, whole rows, whole columns over all used rows, or a block clamped to the
        // rows used in its columns.
        getFormulaRefHandler().deleteFormulaRefInfo(refinedSelection);
        // ------------------------------------------------------------
        if (refinedSelection.isWholeSheet(book)) {
            clearRowContents(0, getMaxRow());
        } else {
            for (int ii = 0, last = refinedSelection.getRefCount(); ii < last; ++ii) {
                CVRange bounds = refinedSelection.getRef(ii);
                if (bounds.isEntireRow(book)) {
                    clearRowContents(bounds.getRow1(), bounds.getRow2());
                } else if (bounds.isEntireCol(book)) {
                    int c1 = bounds.getCol1();
                    int c2 = bounds.getCol2();
                    int r1 = getFirstRow();
                    int r2 = getLastRow();
                    ColFormatInfos cfis = new ColFormatInfos(getColInfoMgr(), c1, c2);
                    for (; r1 <= r2; r1++) {
                        if (get(r1) != null) {
                            ((Row) get(r1)).clearContents(getBook(), cfis, c1, c2);
                        }
                    }
                    shrink(getFirstRow(), getLastRow());
                } else {
                    int c1 = bounds.getCol1();
                    int c2 = bounds.getCol2();
                    int r1 = Math.max(bounds.getRow1(), getFirstRow(c1, c2));
                    int r2 = Math.min(bounds.getRow2(), getLastRow(c1, c2));
                    ColFormatInfos cfis = new ColFormatInfos(getColInfoMgr(), c1, c2);
                    for (int rr = r1; rr <= r2; ++rr) {
                        Row rows = (Row) get(rr);
                        if (rows == null)
                            continue;
                        rows.clearContents(getBook(), cfis, c1, c2);
                    }
                    shrink(r1, r2);
                }
            }
        }
        // ------------------------------------------------------------
        removeArrayFormula(refinedSelection);
        // Contained array formulas were removed after the cells; dependents are then recalculated,
        // and a CircularRefException is only logged.
        refinedSelection.setXti(CVBaseUtility.getXti(this));
        try {
            getFormulaRefHandler().recalc(refinedSelection);
        } catch (CircularRefException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }

    /**
     * Clears whole rows: the range is clamped to the used rows, with column format info taken over
     * the columns from the column info manager's first to last.
     */
    private void clearRowContents(int r1, int r2) {

        r1 = Math.max(r1, getFirstRow());
        r2 = Math.min(r2, getLastRow());
        int c1 = getColInfoMgr().getFirstCol();
        int c2 = getColInfoMgr().getLastCol();
        ColFormatInfos cfis = new ColFormatInfos(getColInfoMgr(), c1, c2);
        for (int rr = r1; rr <= r2; rr++) {
            Row row = (Row) get(rr);
            if (row != null) {
                row.clearContents(getBook(), cfis);
            }
        }
        shrink(r1, r2);
    }

    /**
     * Whole sheet: column info is cleared, every used row is set to null and every row block slot
     * emptied, keeping the array. Otherwise the block is cleared as in clearFormats, but with
     * Row.clearAll.
     */
    private void clearAll(CVRange bounds) {
        if (bounds.isWholeSheet(book)) {
            getColInfoMgr().clear((short) 0, bounds.getColRange());

            int first = getFirstRow();
            int last = getLastRow();

            for (int ii = first; ii <= last; ++ii) {
                set(ii, null);
            }

            if (rowBlocks != null) {
                for (int xx = 0; xx < rowBlocks.length; ++xx) {
                    if (rowBlocks[xx] != null)
                        rowBlocks[xx] = null;
                }
            }
            shrink(first, last);
        } else {
            if (bounds.isEntireCol(book)) {
                getColInfoMgr().clear((short) 0, bounds.getColRange());
            }
            int c1 = bounds.getCol1();
            int c2 = bounds.getCol2();
            int r1 = bounds.getRow1();
            int r2 = bounds.getRow2();
            ColFormatInfos cfis = new ColFormatInfos(getColInfoMgr(), c1, c2);
            if (bounds.isEntireCol(book) || cfis.isDefault()) {
                // for performance                  
                r1 = Math.max(r1, getFirstRow(c1, c2));
                r2 = Math.min(r2, getLastRow(c1, c2));
            }
            for (int rr = r1; rr <= r2; ++rr) {
                Row rows = (Row) get(rr);
                if (rows == null) {
                    // for performance
                    if (getCellFormatIndex() == 0 && cfis.isDefault()) {
                        continue;
                    }
                    rows = (Row) newRow(rr);
                }
                rows.clearAll(getBook(), getCellFormatIndex(), cfis, c1, c2);
            }
            // rows pointer is own released if empty.
            // so shrink rowBlock.
            shrink(r1, r2);
        }
    }

    @Override
    protected CVRowBlock createRowBlock() {
        // Row blocks are this package's RowBlock, which the shift and shrink code casts to.
        return new RowBlock();
    }

    @Override
    protected CVRowBlock createRowBlockForImport() {
        // Import variant, built with the true flag.
        return new RowBlock(true);
    }

    /**
     * Shrinks the row blocks covering rowIndex1 to rowIndex2, releases those left default, then
     * packs the array. Rows 100 to 300 touch blocks 0 to 2; block indexes are clamped to
     * firstIndex and getLastIndex, and with no blocks nothing happens.
     */
    public final void shrink(int rowIndex1, int rowIndex2) {
        // prevent from ArrayIndexOutOfBounds
        int last_idx = getLastIndex();
        if (last_idx == -1)
            return;

        int rbIndex1 = Math.min((short) (rowIndex1 / 128), last_idx);
        int rbIndex2 = Math.min((short) (rowIndex2 / 128), last_idx);

        rbIndex1 = Math.max(rbIndex1, firstIndex);

        for (int rbIndex = rbIndex1; rbIndex <= rbIndex2; rbIndex++) {

            if (rowBlocks[rbIndex - firstIndex] != null) {
                ((RowBlock) rowBlocks[rbIndex - firstIndex]).shrink();
                if (rowBlocks[rbIndex - firstIndex].isDefault()) {
                    rowBlocks[rbIndex - firstIndex] = null;
                }
            }
        }

        pack();
    }

    /**
     * Shrink all row blocks 
     */
    private void shrink() {
        // prevent from ArrayIndexOutOfBounds
        int last_idx = getLastIndex();
        if (last_idx == -1)
            return;

        // Same as the ranged shrink, but over every block slot.
        for (int rbIndex = 0; rbIndex < rowBlocks.length; rbIndex++) {
            if (rowBlocks[rbIndex] != null) {
                ((RowBlock) rowBlocks[rbIndex]).shrink();
                if (rowBlocks[rbIndex].isDefault()) {
                    rowBlocks[rbIndex] = null;
                }
            }
        }

        pack();
    }

    /**
     * Shifts row storage down by the inserted count, from the last block back to the block holding
     * iRows1, so each block is moved before the one above it. In that first block, if iRows1 lies
     * after its first used row and not after its last, the rows before it are lifted out, the rest
     * shifted, and the lifted rows restored; if iRows1 is past its last used row, the loop stops.
     */
    private void insert(int iRows1, int iRows2) {
        int last_idx = getLastIndex();
        short index = (short) (iRows1 / 128);
        if (index <= last_idx) {
            int count = iRows2 - iRows1 + 1;
            int rb_index1 = Math.max(index, firstIndex);
            for (int rbIndex = last_idx; rbIndex >= rb_index1; rbIndex--) {
                RowBlock rowBlock = (RowBlock) rowBlocks[rbIndex - firstIndex];
                if (rowBlock == null || rowBlock.isDefault())
                    continue;
                if (rbIndex == index) {
                    int begin = rbIndex * 128;
                    int rbFirst = rowBlock.getFirstIndex() + begin;
                    int rbLast = rowBlock.getLastIndex() + begin;
                    if (iRows1 > rbLast) {
                        break;
                    }
                    if (iRows1 >= rbFirst && iRows1 <= rbLast) {
                        int shift = iRows1 - rbFirst;
                        if (shift > 0) {
                            int beforeCount = rowBlock.getExistRowCount(shift);
                            CVRow[] beforeRows = rowBlock.getRows(beforeCount);
                            int afterCount = rowBlock.getExistRowCountAtReverse(rbLast - iRows1 + 1);
                            CVRow[] afterRows = rowBlock.getRowsAtReverse(afterCount);
                            byte first = (byte) (rowBlock.getLastIndex() - afterCount + 1);
                            rowBlock.getLastIndex();
                            rowBlock.init(afterRows, first);
                            shiftDownRowsCrossRowBlock(rbIndex, rowBlock, count);
                            rowBlock.addRows(beforeRows, (byte) (rbFirst - begin),
                                    (byte) (rbFirst + beforeCount - 1 - begin));
                            break;
                        }
                    }
                }
                shiftDownRowsCrossRowBlock(rbIndex, rowBlock, count);
                if (rowBlock.isDefault()) {
                    rowBlocks[rbIndex - firstIndex] = null;
                }
            }
            shrink();
        }
    }

    /**
     * Moves a block's rows down by offset. If the new last row stays in the same block, only the
     * first index changes; otherwise the rows go to the block holding the new last row, split
     * across two blocks when needed. Block 1 holding rows 200 to 250, moved by 40, becomes rows
     * 240 to 290: those landing in 256 to 290 go to block 2, and 240 to 255 stay in block 1.
     */
    private void shiftDownRowsCrossRowBlock(int rbIndex, RowBlock rowBlock, int offset) {
        int begin = rbIndex * 128;
        int first = rowBlock.getFirstIndex() + begin + offset;
        int last = rowBlock.getLastIndex() + begin + offset;
        short to = (short) (last / 128);
        if (to == rbIndex) { // clear range is located in a one memory block?
            rowBlock.setFirstIndex((byte) (first - rbIndex * 128));
        } else {
            RowBlock newRowBlock = desireRowBlock(last);
            int newBegin = to * 128;
            short from = (short) (first / 128);
            if (from == to) {
                newRowBlock.addRows(rowBlock.getRows(), (byte) (first - newBegin), (byte) (last - newBegin));
                rowBlock.init(null, (byte) 0);
            } else {
                // for last index of new block
                int x = rowBlock.getExistRowCountAtReverse(last - newBegin + 1);
                CVRow[] afterRows = rowBlock.getRowsAtReverse(x);
                newRowBlock.addRows(afterRows, (byte) (last - x + 1 - newBegin), (byte) (last - newBegin));
                // for first index of old block
                x = rowBlock.getExistRowCount(newBegin - first);
                CVRow[] beforeRows = rowBlock.getRows(x);
                RowBlock oldRowBlock;
                int oldBegin = begin;
                if (from == rbIndex) {
                    rowBlock.init(null, (byte) 0);
                    oldRowBlock = rowBlock;
                } else {
                    oldRowBlock = desireRowBlock(first);
                    oldBegin = from * 128;
                }
                oldRowBlock.addRows(beforeRows, (byte) (first - oldBegin), (byte) (first + x - 1 - oldBegin));
                if (from != rbIndex) {
                    rowBlock.init(null, (byte) 0);
                }
            }
        }
    }

    /**
     * Returns the block for row iRows, creating it and growing rowBlocks at either end as needed.
     * An empty container becomes one slot with firstIndex set to the block index; with blocks 2 to
     * 4 present, asking for block 0 builds a five-slot array, copies the old slots to offset 2 and
     * sets firstIndex to 0.
     */
    private RowBlock desireRowBlock(int iRows) {
        short index = (short) (iRows / 128);
        int last_idx = getLastIndex();
        if (last_idx == -1) {
            rowBlocks = new CVRowBlock[1];
            firstIndex = index;
            rowBlocks[0] = new RowBlock();
        } else if (index < firstIndex || index > last_idx) {
            if (index > last_idx) {
                CVRowBlock[] tmp = new CVRowBlock[index - firstIndex + 1];
                System.arraycopy(rowBlocks, 0, tmp, 0, rowBlocks.length);
                rowBlocks = tmp;
                rowBlocks[index - firstIndex] = new RowBlock();
            } else {
                CVRowBlock[] tmp = new CVRowBlock[last_idx - index + 1];
                System.arraycopy(rowBlocks, 0, tmp, firstIndex - index, rowBlocks.length);
                rowBlocks = tmp;
                firstIndex = index;
                rowBlocks[index - firstIndex] = new RowBlock();
            }
        } else if (rowBlocks[index - firstIndex] == null) {
            rowBlocks[index - firstIndex] = new RowBlock();
        }
        return (RowBlock) rowBlocks[index - firstIndex];
    }

    /**
     * Upward mirror of shiftDownRowsCrossRowBlock: rows move up by offset, split between the block
     * holding the new first row and the one holding the new last row. Block 2 holding rows 280 to
     * 300, moved by 10, stays in block 2 and only its first index changes.
     */
    private void shiftTopRowsCrossRowBlock(int rbIndex, RowBlock rowBlock, int offset) {
        int begin = rbIndex * 128;
        int first = rowBlock.getFirstIndex() + begin - offset;
        int last = rowBlock.getLastIndex() + begin - offset;
        short from = (short) (first / 128);
        if (from == rbIndex) { // clear range is located in a one memory block?
            rowBlock.setFirstIndex((byte) (first - rbIndex * 128));
        } else {
            RowBlock newRowBlock = desireRowBlock(first);
            int newBegin = from * 128;
            short to = (short) (last / 128);
            if (from == to) {
                newRowBlock.addRows(rowBlock.getRows(), (byte) (first - newBegin), (byte) (last - newBegin));
                rowBlock.init(null, (byte) 0);
            } else {
                // for first index of new block
                int x = rowBlock.getExistRowCount(newBegin + 128 - first);
                CVRow[] beforeRows = rowBlock.getRows(x);
                newRowBlock.addRows(beforeRows, (byte) (first - newBegin), (byte) (first + x - 1 - newBegin));
                // for last index of old block
                x = rowBlock.getExistRowCountAtReverse(last - (newBegin + 128 - 1));
                CVRow[] afterRows = rowBlock.getRowsAtReverse(x);
                RowBlock oldRowBlock;
                int oldBegin = begin;
                if (to == rbIndex) {
                    rowBlock.init(null, (byte) 0);
                    oldRowBlock = rowBlock;
                } else {
                    oldRowBlock = desireRowBlock(last);
                    oldBegin = to * 128;
                }
                oldRowBlock.addRows(afterRows, (byte) (last - x + 1 - oldBegin), (byte) (last - oldBegin));
                if (to != rbIndex) {
                    rowBlock.init(null, (byte) 0);
                }
            }
        }
    }

    /**
     * Key of a pair of cell format indexes.
     */
    private final class FormatPair {
        private int hash;

        /**
         * Constructor
         * @param first
         * @param last
         */
        FormatPair(short first, short last) {
            // Map key for a pair of format indexes; hashing and equality both use the hash of the
            // text first + "," + last, so formats 3 and 12 give the hash of "3,12".
            this.hash = (first + "," + last).hashCode();
        }

        /**
         * Calculates and return hash code for the instance
         * @return hashcode
         */
        @Override
        public int hashCode() {
            return hash;
        }

        /**
         * Returns whether this instance is equal to object or not
         * @param obj an object which will be compared
         * @return true if this instance is equal to object, otherwise false
         */
        @Override
        public boolean equals(Object obj) {
            return obj instanceof FormatPair && ((FormatPair) obj).hash == hash;
        }
    }

    /**
     * To get merged handler.
     * @return
     */
    public final MergeHandler getMergeHandler() {
        return this.mergeHandler;
    }

    @Override
    public int getLastRow() {
        int result;
        try {
            result = super.getLastRow();
        } catch (Exception e) {
            shrink();
            result = super.getLastRow();
        }
        return result;
    }

    @Override
    public void fireEvent(String type, Object oldObj, Object newObj) {
        super.fireEvent(type, oldObj, newObj);
    }

    public void pivotTableRebuilded(CVRegion region) {
        // Fires pivotTableRebuilded and then cellData, both carrying the region.
        super.fireEvent("pivotTableRebuilded", null, region);
        super.fireEvent("cellData", null, region);
    }

    public void pivotTableAdded(PivotTableModel model) {
        super.fireEvent("pivotTableAdded", null, model);
    }

    public void pivotTableRemoved(PivotTableModel model) {
        super.fireEvent("pivotTableRemoved", null, model);
    }
    public PivotTableManager getPivotTableManager() {
        return pivotTableManager;
    }
    
    @Override
    protected void initCommentMgr() {
       // Comments are managed by this package's CommentMgr for this sheet.
       commentMgr = new CommentMgr(this);
    }
    
    /**
     * Type of the textFormatSetter field; it declares no methods.
     */
    public interface TextFormatSetter {
    }		
}
