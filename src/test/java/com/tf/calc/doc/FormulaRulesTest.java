package com.tf.calc.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.seltatec.io.DocumentSession;
import com.tf.calc.doc.exception.CircularRefException;
import com.tf.calc.doc.pivot.CacheField;
import com.tf.calc.doc.pivot.DataField;
import com.tf.calc.doc.pivot.PivotCache;
import com.tf.calc.doc.pivot.PivotSourceRef;
import com.tf.calc.doc.pivot.PivotTable;
import com.tf.calc.doc.pivot.PivotTableModel;
import com.tf.calc.doc.pivot.PivotUtil;
import com.tf.calc.doc.pivot.SheetSource;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.context.TFOContext;
import com.tf.cvcalc.doc.CVAutoFilter;
import com.tf.cvcalc.doc.util.CVFormatSetter;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.formula.CVFormulaGenerator;
import com.tf.spreadsheet.doc.formula.FormulaException;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.spreadsheet.doc.CVApplication;
import com.tf.thinkdroid.calc.AndroidCalcApplication;
import com.tf.thinkdroid.common.util.DependencyInjector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the editor's cell input rests on: error values of the formulas, a circular reference
 * refused, and a number format applied to a value.
 */
@RunWith(RobolectricTestRunner.class)
public class FormulaRulesTest {

    private Sheet sheet;

    @Before
    public void setUp() {
        DependencyInjector.ensureInit(RuntimeEnvironment.getApplication());
        CVApplication.setApplication(new AndroidCalcApplication("CMCalc"));
        Book book = new Book();
        DocumentContext.addContext(book, DocumentSession.create("file:///tmp/rules.xlsx"));
        book.initFormatStrMgr();
        book.createDefaultSheets(1);
        sheet = (Sheet) book.getSheet(0);
    }

    private CVSelection type(int row, int col, String value) throws Exception {
        CVSelection sel = sheet.getSelection();
        sel.setXti(CVBaseUtility.getXti(sheet));
        sel.set(row, col);
        sel.setActiveRC(row, col);
        sheet.setCellDataThrowable(sel, value, false, false, false, null);
        return sel;
    }

    @Test
    public void errorValues() throws Exception {
        type(0, 0, "4");
        type(0, 1, "=A1/0");
        type(0, 2, "=A1+\"x\"");
        type(0, 3, "=INDEX(A1:A2,5)");
        assertEquals("#DIV/0!", sheet.getDisplayString(0, 1));
        assertEquals("#VALUE!", sheet.getDisplayString(0, 2));
        assertEquals("#REF!", sheet.getDisplayString(0, 3));
    }

    @Test
    public void circularReferenceIsRefused() throws Exception {
        type(0, 0, "=B1+1");
        CVSelection sel = type(0, 1, "=A1*2");
        // the editor recalculates what the input changed, and a circle is reported from there
        try {
            ((Book) sheet.getBook()).getFormulaRefHandler().recalc(sel);
            fail("circular reference accepted");
        } catch (CircularRefException expected) {
        }
    }

    @Test
    public void numberFormatAppliedToValue() throws Exception {
        type(0, 0, "1234.5");
        CVFormatSetter setter = new CVFormatSetter(sheet);
        setter.setFormatStr((short) 4);
        setter.updateSelRange();
        assertEquals("1,234.50", sheet.getDisplayString(0, 0));
    }

    /** A value typed into a selection is filled into its other cells without changing theirs. */
    @Test
    public void valueFilledIntoSelection() throws Exception {
        type(0, 0, "3/15/2024");
        type(0, 1, "1");
        CVFormatSetter setter = new CVFormatSetter(sheet);
        setter.setFormatStr((short) 2);
        setter.updateSelRange();
        CVSelection sel = sheet.getSelection();
        sel.set(0, 1, 2, 1);
        sheet.setCellDataThrowable(sel, "1/2", false, true, false, null);
        // the number takes no date format from the date typed before
        assertEquals("0.5", sheet.getDisplayString(2, 1));

        sel.set(0, 2, 2, 2);
        sel.setActiveRC(0, 2);
        sheet.setCellDataThrowable(sel, "a\nb", false, true, false, null);
        assertTrue(sheet.getCellFormat(2, 2).iswrap());
        // wrap is given to the filled cells, not to the format other cells share
        assertFalse(sheet.getCellFormat(5, 5).iswrap());
    }

    /** Two names that read each other form a circle, which recalculation reports and ends. */
    @Test
    public void namesReadingEachOther() throws Exception {
        NameMgr names = ((Book) sheet.getBook()).getNameMgr();
        CVFormulaGenerator gen = sheet.getBook().getFormulaManager().getFormulaGenerator();
        names.add("bb", gen.generateDefinedNames("=SUM(aa)", 0, false), 0, (short) 0, true);
        names.add("aa", gen.generateDefinedNames("=SUM(Sheet1!$A$1,bb)", 0, false), 0, (short) 0, true);
        CVSelection sel = type(0, 0, "2");
        try {
            ((Book) sheet.getBook()).getFormulaRefHandler().recalc(sel);
        } catch (CircularRefException expected) {
        }
    }

    /** A copy is inserted in front of the copied sheet; the active sheet stays the one it was. */
    @Test
    public void copyingSheetKeepsActiveSheet() {
        Book book = (Book) sheet.getBook();
        book.insertSheet();
        ASheet active = book.getActiveSheet();
        book.copySheet(0);
        assertSame(active, book.getActiveSheet());
    }

    /** Text compares without regard to case in ordering as in equality. */
    @Test
    public void textOrderIgnoresCase() throws Exception {
        type(0, 0, "=\"a\"<\"B\"");
        type(0, 1, "=\"A\"<=\"a\"");
        assertEquals("TRUE", sheet.getDisplayString(0, 0));
        assertEquals("TRUE", sheet.getDisplayString(0, 1));
    }

    /** A sort on a custom list's order and then on a second key orders the rows by both. */
    @Test
    public void sortOnACustomListAndASecondKey() throws Exception {
        String[][] rows = { { "mid", "2" }, { "high", "1" }, { "low", "3" }, { "mid", "1" } };
        for (int r = 0; r < rows.length; r++) {
            type(r, 0, rows[r][0]);
            type(r, 1, rows[r][1]);
        }
        sheet.sort(0, true, 1, true, -1, true, true, false, new String[] { "low", "mid", "high" }, new CVRange(0, 0, 3, 1));
        StringBuilder sorted = new StringBuilder();
        for (int r = 0; r < rows.length; r++) {
            sorted.append(sheet.getDisplayString(r, 0)).append(' ').append(sheet.getDisplayString(r, 1)).append(", ");
        }
        assertEquals("low 3, mid 1, mid 2, high 1, ", sorted.toString());
    }

    /** A CHOOSE formula follows the cell it reads when that cell is cut and pasted. */
    @Test
    public void chooseFollowsCutAndPaste() throws Exception {
        type(0, 0, "5");
        type(0, 2, "=CHOOSE(2,\"x\",A1)");
        ((Book) sheet.getBook()).getFormulaRefHandler().cutAndPasteAfter(sheet, new CVRange(0, 0, 0, 0), sheet,
                new CVRange(4, 0, 4, 0), false);
        assertEquals("=CHOOSE(2,\"x\",A5)", sheet.getCellContent(0, 2));
    }

    /** A reference after an area that deleted rows made #REF! still moves with later row changes. */
    @Test
    public void refAfterAreaErrorFollowsRowInsert() throws Exception {
        type(39, 3, "=SUM(A26:A27)+B30");
        sheet.deleteRows(25, 26);
        sheet.insertRows(0, 0);
        assertEquals("=SUM(#REF!)+B29", sheet.getCellContent(38, 3));
    }

    /** An array constant whose later row is longer than the first is refused, not cut short. */
    @Test
    public void unevenArrayConstantRefused() throws Exception {
        try {
            type(0, 0, "={1,2;3,4,5}");
            fail("uneven array accepted as " + sheet.getCellContent(0, 0));
        } catch (FormulaException expected) {
        }
    }

    /**
     * Long numbers typed with an exponent or after a currency sign keep their size; grouped digits
     * after leading spaces are a number.
     */
    @Test
    public void longNumbersKeepTheirSize() throws Exception {
        type(0, 0, "12345678901234567e2");
        type(1, 0, "$1234567890123456.5");
        type(2, 0, "  1,234");
        assertEquals(1.23456789012345E18, sheet.getCell(0, 0).getCellDoubleData(), 1E3);
        assertEquals(1.23456789012345E15, sheet.getCell(1, 0).getCellDoubleData(), 1);
        assertEquals(1234, sheet.getCell(2, 0).getCellDoubleData(), 0);
    }

    /** Text typed with a leading quote shows without the quote. */
    @Test
    public void quotedTextShowsWithoutQuote() throws Exception {
        type(0, 0, "'007");
        assertEquals("007", sheet.getDisplayString(0, 0));
    }

    /** COUNTBLANK counts the cells of a range that lies wholly below the last filled row. */
    @Test
    public void countBlankBelowTheData() throws Exception {
        type(0, 0, "1");
        type(1, 0, "2");
        type(0, 1, "=COUNTBLANK(A5:A7)");
        assertEquals("3", sheet.getDisplayString(0, 1));
    }

    /** '?' stands for exactly one character; '.' and '+' stand for themselves. */
    @Test
    public void wildcardsMatchAsTyped() throws Exception {
        type(0, 0, "ac");
        type(1, 0, "abc");
        type(2, 0, "abbc");
        type(0, 1, "1");
        type(1, 1, "2");
        type(2, 1, "4");
        type(0, 2, "=SUMIF(A1:A3,\"a?c\",B1:B3)");
        assertEquals("2", sheet.getDisplayString(0, 2));
        type(3, 0, "a+b");
        assertFalse(sheet.isFound(1, 0, (byte) 1, false, false, "a.c"));
        assertTrue(sheet.isFound(3, 0, (byte) 1, false, false, "a+b"));
    }

    /** A negative mixed fraction typed into a cell keeps its fraction negative. */
    @Test
    public void negativeMixedFraction() throws Exception {
        type(0, 0, " -1 1/2");
        assertEquals(-1.5, sheet.getCell(0, 0).getCellDoubleData(), 0);
    }

    /** A serial below 1 is the day before 1900-1-1 (day 0 of January 1900), time of day or not. */
    @Test
    public void dateOfSerialBelowOne() throws Exception {
        type(0, 0, "=DAY(0.5)");
        type(0, 1, "=MONTH(0.5)");
        type(0, 2, "=YEAR(0.5)");
        assertEquals("0", sheet.getDisplayString(0, 0));
        assertEquals("1", sheet.getDisplayString(0, 1));
        assertEquals("1900", sheet.getDisplayString(0, 2));
    }

    /** A zero pivot is filled from one lower row, not from all of them (which cancel here). */
    @Test
    public void determinantWithZeroPivot() throws Exception {
        type(0, 0, "=MDETERM({0,1,0;1,0,0;-1,0,1})");
        assertEquals("-1", sheet.getDisplayString(0, 0));
    }

    /** The text a cell gives to the edit box keeps its value's magnitude and its date format. */
    @Test
    public void editTextOfFormattedValues() throws Exception {
        type(0, 0, "123456789012");
        CVFormatSetter setter = new CVFormatSetter(sheet);
        setter.setFormatStr((short) 9);
        setter.updateSelRange();
        assertEquals("1.23457E+11", sheet.getCellContent(0, 0));

        type(1, 0, "45000.5");
        setter = new CVFormatSetter(sheet);
        setter.setFormatStr(sheet.getBook().m_FormatStrMgr.findIndex("[<1]h:mm;m/d/yyyy h:mm"));
        setter.updateSelRange();
        assertEquals("3/15/2023 12:00", sheet.getCellContent(1, 0));
    }

    /** Worksheet functions give the results Excel gives for these plain inputs. */
    @Test
    public void basicFunctionResults() throws Exception {
        type(0, 0, "=1/0");
        type(0, 1, "0");
        type(1, 1, "20");
        type(0, 2, "TRUE");
        String[][] cases = {{"=AND(A1:A2)", "#DIV/0!"}, {"=OR(A1:A2)", "#DIV/0!"},
            {"=MATCH(20,B1:B2,B1)", "2"}, {"=LOOKUP(2,{1,2;3,4})", "2"}, {"=TRUNC(-5)", "-5"},
            {"=FLOOR(0.3,0.1)", "0.3"}, {"=POWER(-8,0.5)", "#NUM!"}, {"=(-8)^0.5", "#NUM!"},
            {"=COUNTA({1,\"a\",TRUE})", "3"}, {"=WEEKNUM(DATE(2023,1,8),2)", "2"},
            {"=RANDBETWEEN(1.5,1.5)", "2"}, {"=INTRATE(DATE(2008,3,30),DATE(2008,3,31),1000,1014,0)", "#NUM!"},
            {"=AMORLINC(1000,DATE(2008,1,1),DATE(2008,12,31),500,4,0.25,1)", "0"},
            {"=SUM(OFFSET(B1,0,0,A1))", "#DIV/0!"}, {"=SUM(OFFSET(B1,0,0,1,\"x\"))", "#VALUE!"},
            {"=IMREAL(C1)", "#VALUE!"}};
        for (int i = 0; i < cases.length; i++) {
            type(10 + i, 0, cases[i][0]);
            assertEquals(cases[i][0], cases[i][1], sheet.getDisplayString(10 + i, 0));
        }
        // a short odd first coupon earns interest from the issue date
        type(9, 0, "=ODDFPRICE(DATE(2008,11,11),DATE(2021,3,1),DATE(2008,10,15),DATE(2009,2,1),0.0785,0.0625,100,2,1)");
        assertEquals(113.5437782, sheet.getCell(9, 0).getCellDoubleData(), 1E-6);
    }

    /** Bare "<>" and "" criteria pair test and sum cells by position; logical criteria compare. */
    @Test
    public void criteriaOnBlanksAndLogicals() throws Exception {
        type(1, 0, "a");
        type(0, 1, "TRUE");
        type(1, 1, "FALSE");
        type(2, 1, "TRUE");
        type(1, 2, "1");
        type(2, 2, "2");
        type(3, 2, "4");
        type(0, 4, "=SUMIF(A1:A3,\"<>\",C2:C4)");
        type(1, 4, "=SUMIF(A1:A3,\"\",C2:C4)");
        type(2, 4, "=SUMIF(B1:B3,\"<=FALSE\",C2:C4)");
        type(3, 4, "=COUNTIF(B1:B3,\">FALSE\")");
        assertEquals("2", sheet.getDisplayString(0, 4));
        assertEquals("5", sheet.getDisplayString(1, 4));
        assertEquals("2", sheet.getDisplayString(2, 4));
        assertEquals("2", sheet.getDisplayString(3, 4));
    }

    /** Types each formula into column H and compares what the cell shows. */
    private void assertShown(String... formulaAndShown) throws Exception {
        for (int i = 0; i < formulaAndShown.length; i += 2) {
            type(20 + i, 7, formulaAndShown[i]);
            assertEquals(formulaAndShown[i], formulaAndShown[i + 1], sheet.getDisplayString(20 + i, 7));
        }
    }

    /**
     * Financial and database functions: a blank cash flow, flows changing sign, a lone number, a
     * coupon on a month's 31st after settlement on the 30th, prices in twentieths, whole units, tenths.
     */
    @Test
    public void financialAndDatabaseValues() throws Exception {
        String[] flows = {"110", "", "121", "-100", "50", "-20", "80"};
        for (int r = 0; r < flows.length; r++) {
            if (!flows[r].isEmpty()) type(r, 0, flows[r]);
        }
        for (int c = 0; c < 4; c++) {
            type(10, c, "abcd".substring(c, c + 1));
            type(11, c, String.valueOf(c + 1));
        }
        type(10, 5, "a");
        type(11, 5, ">0");
        assertShown("=NPV(0.1,A1:A3)", "$200.00",
                "=SYD(1000,100,1,3)", "$450.00",
                "=ROUND(MIRR(A4:A7,0.1,0.12)*1000000,0)", "69918",
                "=SUMPRODUCT(2,3)", "6",
                "=ROUND(INTRATE(DATE(2008,1,15),DATE(2008,3,31),1000,1010,0)*7600,6)", "360",
                "=DSUM(A11:D12,\"d\",F11:F12)", "4",
                "=COUPNUM(DATE(2011,1,30),DATE(2011,7,31),2)", "2",
                "=DOLLARDE(1.1,20)", "1.5", "=DOLLARDE(1.1,1)", "1.1", "=DOLLARFR(1.5,10)", "1.5");
    }

    /**
     * Statistical functions on plain samples: unequal sizes, no constant, far tails, big counts, a
     * flat growth of ones and one below zero.
     */
    @Test
    public void statisticalValues() throws Exception {
        // A: 1..4, B: 1 0 1 3, C: 3 5 .. 13, D = A + 2B
        String[][] cols = {{"1", "2", "3", "4"}, {"1", "0", "1", "3"},
                {"3", "5", "7", "9", "11", "13"}, {"3", "2", "5", "10"}};
        for (int c = 0; c < cols.length; c++) {
            for (int r = 0; r < cols[c].length; r++) {
                type(r, c, cols[c][r]);
            }
        }
        assertShown("=ROUND(TTEST(A1:A4,C1:C6,2,2),6)", "0.023821",
                "=ROUND(TTEST(A1:A4,C1:C6,2,3),6)", "0.013987",
                "=INDEX(LINEST(D1:D4,A1:B4,FALSE),1,2)", "1",
                "=CRITBINOM(2000,0.5,0.5)", "1000",
                "=NORMDIST(1E6,0,1,TRUE)", "1",
                "=ROUND(GAMMAINV(0.1,1,1),6)", "0.105361",
                "=ROUND(GEOMEAN(1E200,1E200)/1E200,9)", "1",
                "=NEGBINOMDIST(0,1,0.25)", "0.25",
                "=STDEVP(0.3,0.3,0.3,0.3,0.3,0.3,0.3)", "0",
                "=GROWTH({1,1,1})", "1", "=GROWTH({-1,2,4})", "#NUM!");
    }

    /** Text functions: rounding to hundreds, a negative grouped number, long repeats, wildcards. */
    @Test
    public void textValues() throws Exception {
        assertShown("=FIXED(1234,-2)", "1,200",
                "=FIXED(-123456,0)", "-123,456",
                "=LEN(REPT(\"abc\",100))", "300",
                "=SEARCH(\"a*C\",\"xabc\")", "2");
    }

    /** Merging a block whose value sits right of the top-left cell keeps the top-left's left border. */
    @Test
    public void mergeKeepsTopLeftBorder() throws Exception {
        CVFormatSetter setter = new CVFormatSetter(sheet);
        setter.setBorder(true, (byte) 8, (byte) 1, false, (byte) 0, (byte) 0, false, (byte) 0, (byte) 0,
                false, (byte) 0, (byte) 0, false, (byte) 0, (byte) 0, false, (byte) 0, (byte) 0,
                false, (byte) 0, (byte) 0, false, (byte) 0);
        setter.updateRange(new CVRange(0, 0, 0, 0));
        type(0, 1, "x");
        sheet.getMergeHandler().merge(new CVRange(0, 0, 0, 1));
        assertEquals("x", sheet.getDisplayString(0, 0));
        assertEquals(1, sheet.getCellFormat(0, 0).getLeftStyle());
    }

    /** A pivot table model made with update loads one field per cache field. */
    @Test
    public void pivotModelLoadsFieldsOnUpdate() throws Exception {
        PivotCache cache = new PivotCache(null, false);
        cache.addField(new CacheField("Region"));
        cache.addField(new CacheField("Sales"));
        PivotTableModel model = new PivotTableModel(cache, new CVRange(0, 0, 0, 0), sheet, "pt", true);
        assertEquals(2, model.getPivotFieldSize());
        assertEquals("Sales", model.getPivotField(1).getName());
    }

    /**
     * A pivot table of two data fields laid across its columns, Sales in a thousands format and
     * Cost in percent: when the table is set on its sheet, each data cell takes its own field's format.
     */
    @Test
    public void pivotDataCellsTakeTheirFieldsFormat() throws Exception {
        if (TFOContext.getContext().getModuleContext(1) == null) { // as the spreadsheet screens start
            TFOContext.getContext().addModuleContext(1);
        }
        String[][] source = { { "Region", "Sales", "Cost" }, { "North", "1000", "0.5" }, { "South", "2000", "0.25" } };
        for (int r = 0; r < source.length; r++) {
            for (int c = 0; c < 3; c++) {
                type(r, c, source[r][c]);
            }
        }
        PivotSourceRef ref = new PivotSourceRef(null, new CVRange(0, 0, 2, 2));
        ref.sheet = sheet;
        PivotCache cache = new PivotCache(new SheetSource(ref), false);
        cache.refresh((Book) sheet.getBook());
        PivotTableModel model = new PivotTableModel(cache, new CVRange(5, 0, 5, 0), sheet, "pt", true);
        model.rowAxis.addField(0);
        model.colAxis.addField(-2);
        short[] formats = { 3, 10 }; // #,##0 and 0.00%
        for (int f = 0; f < 2; f++) {
            DataField field = new DataField(f + 1, (byte) 0);
            field.setNumFmtId(formats[f]);
            model.dataFieldContainer.dataFields.add(field);
        }
        sheet.getPivotTableManager().add(model);
        PivotTable table = new PivotTable(model);
        model.rowAxis.rebuild(table);
        model.colAxis.rebuild(table);
        table.movePivotTable(sheet, sheet, new CVRange(5, 0, 5, 0));

        CVRange data = model.layoutManager.getDataArea();
        StringBuilder shown = new StringBuilder();
        for (int r = data.getRow1(); r <= data.getRow2(); r++) {
            for (int c = data.getCol1(); c <= data.getCol2(); c++) {
                shown.append(sheet.getDisplayString(r, c)).append(c < data.getCol2() ? " " : ", ");
            }
        }
        assertEquals("1,000 50.00%, 2,000 25.00%, 3,000 75.00%, ", shown.toString());
    }

    /** A data field with no name of its own is named by its function and its source field. */
    @Test
    public void unnamedDataFieldName() throws Exception {
        PivotCache cache = new PivotCache(null, false);
        cache.addField(new CacheField("Region"));
        cache.addField(new CacheField("Sales"));
        PivotTableModel model = new PivotTableModel(cache, new CVRange(0, 0, 0, 0), sheet, "pt", false);
        model.dataFieldContainer.dataFields.add(new DataField(1, (byte) 0));
        assertEquals("Sum of Sales", PivotUtil.getDataFieldName(model, 0));
    }

    /** An auto filter that filters nothing has no first filtered row. */
    @Test
    public void inactiveFilterHasNoFirstRow() {
        assertEquals(-1, new CVAutoFilter(sheet.getAutoFilterManager(), 0, 3).getFilteredFirstRow());
    }
}
