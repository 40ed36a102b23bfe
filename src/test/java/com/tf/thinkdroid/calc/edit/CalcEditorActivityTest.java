package com.tf.thinkdroid.calc.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.tf.calc.doc.Book;
import com.tf.calc.doc.Sheet;
import com.tf.calc.filter.SheetFilesTest;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.constant.IMarkerType;
import com.tf.cvchart.view.ctrl.Markers;
import com.tf.cvchart.view.ctrl.data.RenderData;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.formula.CVFormulaUnparser;
import android.util.Log;
import android.widget.EditText;

import com.tf.thinkdroid.calc.CalcActivities;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.calc.view.SheetView;
import com.tf.thinkdroid.calc.view.SurfaceBookView;
import com.tf.thinkdroid.calc.view.chart.AndroidChartViewPainter;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivities;
import com.tf.thinkdroid.common.dialog.SaveAsRadioItem;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.zip.ZipFile;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFormulaEvaluator;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.util.CellRangeAddress;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The editor, given an EDIT intent for an xls file that the test writes, first asks for the licence
 * check; the stand-in licence server always refuses, so the editor closes without loading the book.
 */
@RunWith(RobolectricTestRunner.class)
public class CalcEditorActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The activities keep a process-wide list of themselves; each test stands for a process of its own. */
    @After
    public void endProcess() throws Exception {
        TFActivities.endProcess();
    }

    @Test
    public void editIntentWaitsForTheLicenceAndClosesWhenItIsRefused() throws Exception {
        File f = new File(tmp.getRoot(), "edit.xls");
        HSSFWorkbook wb = new HSSFWorkbook();
        wb.createSheet("Prices").createRow(0).createCell(0).setCellValue(12.5);
        try (FileOutputStream out = new FileOutputStream(f)) {
            wb.write(out);
        }

        Intent intent = new Intent(Intent.ACTION_EDIT).setDataAndType(Uri.fromFile(f), "application/vnd.ms-excel");
        CalcEditorActivity editor = Robolectric.buildActivity(TFActivities.resolve(intent, CalcEditorActivity.class),
                intent).setup().get();
        ShadowActivity shadowEditor = shadowOf(editor);
        ShadowActivity.IntentForResult verify = shadowEditor.getNextStartedActivityForResult();
        assertNotNull(verify);
        assertEquals("com.tf.intent.action.VERIFY_LICENSE", verify.intent.getAction());

        shadowEditor.receiveResult(verify.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        assertNull(editor.getBook());
    }

    /** A book of one sheet "Fruit": column A the rows' texts, column B their numbers. */
    private static HSSFWorkbook fruitBook(String[] texts, double[] numbers) {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet sheet = wb.createSheet("Fruit");
        for (int r = 0; r < texts.length; r++) {
            sheet.createRow(r).createCell(0).setCellValue(texts[r]);
            sheet.getRow(r).createCell(1).setCellValue(numbers[r]);
        }
        return wb;
    }

    private File save(HSSFWorkbook wb, String name) throws Exception {
        File f = new File(tmp.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            wb.write(out);
        }
        return f;
    }

    /** The first rows' columns A and B as the sheet shows them, e.g. "apple 1.25, pear 2.5". */
    private static String rows(CVSheet sheet, int count) {
        StringBuilder sb = new StringBuilder();
        for (int r = 0; r < count; r++) {
            sb.append(r == 0 ? "" : ", ").append(sheet.getDisplayString(r, 0)).append(' ')
                    .append(sheet.getDisplayString(r, 1));
        }
        return sb.toString();
    }

    private static void select(CalcEditorActivity editor, int row1, int col1, int row2, int col2) {
        CVSheet sheet = editor.getEditorBookView().getCurrentSheet();
        CVSelection selection = new CVSelection(row1, col1, row2, col2);
        selection.setActiveRC(row1, col1);
        sheet.setSelection(selection);
    }

    /** The formats come back from the copy saved as xlsx, as the sheet showed them. */
    @Test
    public void percentageAndCurrencyFormatDialogsOpenAndApply() throws Exception {
        CalcEditorActivity editor = edit(save(fruitBook(
                new String[] { "apple", "pear" }, new double[] { 1.25, 2.5 }), "format.xls"));
        CVSheet sheet = editor.getEditorBookView().getCurrentSheet();

        // percentage, 1 decimal, on B1
        select(editor, 0, 1, 0, 1);
        AlertDialog percentage = format(editor, "Percentage");
        assertTrue(percentage.isShowing());
        ((Spinner) percentage.findViewById(R.id.calc_spin_decimal_places)).setSelection(1);
        percentage.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("apple 125.0%, pear 2.5", rows(sheet, 2));
        select(editor, 1, 1, 1, 1);

        // currency: its dialog holds the decimal places, the symbol and the negative numbers
        AlertDialog currency = format(editor, "Currency");
        assertTrue(currency.isShowing());
        assertTrue(currency.findViewById(R.id.calc_spin_decimal_places) instanceof Spinner);
        assertTrue(currency.findViewById(R.id.calc_spin_symbol) instanceof Spinner);
        assertTrue(currency.findViewById(R.id.calc_spin_negative_nums) instanceof Spinner);

        // the euro named "123\u20ac" goes after the number
        Spinner symbol = (Spinner) currency.findViewById(R.id.calc_spin_symbol);
        symbol.setSelection(((ArrayAdapter<String>) symbol.getAdapter()).getPosition("\u20ac Euro (123\u20ac)"));
        ((Spinner) currency.findViewById(R.id.calc_spin_decimal_places)).setSelection(2);
        currency.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("apple 125.0%, pear 2.50\u20ac", rows(sheet, 2));

        File xlsx = new File(tmp.getRoot(), "format.xlsx");
        saveAs(editor, xlsx);
        assertEquals("apple 125.0%, pear 2.50\u20ac", rows(edit(xlsx).getEditorBookView().getCurrentSheet(), 2));
    }

    /** Format > the named number format, tapped in the Format menu; returns the format's dialog. */
    private static AlertDialog format(CalcEditorActivity editor, String name) {
        editor.getAction(R.id.calc_act_num_format_menu).action(null);
        ShadowAlertDialog menu = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
        menu.clickOnItem(Arrays.asList(menu.getItems()).indexOf(name));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** A tap on a view that the user can see and reach. */
    private static void tap(View view) {
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The keyboard control opens the formula bar, whose input button enters the typed value. */
    @Test
    public void keyboardControlAndInputButtonEnterATypedValue() throws Exception {
        CalcEditorActivity editor = edit(save(fruitBook(new String[] { "apple" }, new double[] { 1.25 }), "type.xls"));
        select(editor, 0, 1, 0, 1);
        tap(editor.findViewById(R.id.calc_control_keyboard));
        ((EditText) editor.findViewById(R.id.calc_edit_box)).setText("7.5");
        tap(editor.findViewById(R.id.calc_btn_input));
        assertEquals("apple 7.5", rows(editor.getEditorBookView().getCurrentSheet(), 1));
    }

    /**
     * Column F formatted in a large font: a value typed into B1, beside apple in A1, and into B2 makes
     * both rows as tall as F's format asks, as F is empty in both.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void typedValueRowTakesTheHeightOfAnEmptyFormattedColumn() throws Exception {
        HSSFWorkbook wb = fruitBook(new String[] { "apple" }, new double[] { 1.25 });
        HSSFCellStyle large = wb.createCellStyle();
        large.setFont(wb.createFont());
        large.getFont(wb).setFontHeightInPoints((short) 36);
        wb.getSheetAt(0).setDefaultColumnStyle(5, large);
        CalcEditorActivity editor = edit(save(wb, "tall.xls"));
        CVSheet sheet = editor.getEditorBookView().getCurrentSheet();
        for (int row = 0; row < 2; row++) {
            select(editor, row, 1, row, 1);
            tap(editor.findViewById(R.id.calc_control_keyboard));
            ((EditText) editor.findViewById(R.id.calc_edit_box)).setText("7.5");
            tap(editor.findViewById(R.id.calc_btn_input));
        }
        int tall = sheet.get(1).getSize();
        assertTrue(tall + " > " + sheet.getDefaultRowHeight(), tall > sheet.getDefaultRowHeight());
        assertEquals(tall, sheet.get(0).getSize());
    }

    /** A finger's tap in the middle of a cell of the sheet view that shows it. */
    private static void tap(CalcEditorActivity editor, int row, int col) {
        EditorBookView book = editor.getEditorBookView();
        SheetView view = book.getActiveCVSheetView();
        Rect cell = new Rect();
        book.getSheetViewGuide().getRangeBoundsOnView(book.getSheetViewIndex(view), new CVRange(row, col, row, col), cell);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cell.centerX(), cell.centerY(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, cell.centerX(), cell.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A copy of book.xls in the editor, its sheet drawn on a surface as a device gives it. */
    private CalcEditorActivity editBookOnSurface() throws Exception {
        File f = new File(tmp.getRoot(), "book.xls");
        Files.copy(getClass().getResourceAsStream("/com/tf/thinkdroid/calc/book.xls"), f.toPath());
        CalcEditorActivity editor = edit(f);
        SurfaceBookView surface = editor.surfaceBookView; // Robolectric gives it no surface
        surface.surfaceCreated(surface.getHolder());
        surface.surfaceChanged(surface.getHolder(), PixelFormat.RGB_565, surface.getWidth(), surface.getHeight());
        return editor;
    }

    /** Text typed into B8's edit box goes into B8 when the user taps D10, and the cursor moves to D10. */
    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void tapOnAnotherCellEntersTheTypedText() throws Exception {
        CalcEditorActivity editor = editBookOnSurface();
        tap(editor, 7, 1);
        tap(editor.findViewById(R.id.calc_control_keyboard));
        tap(editor.findViewById(R.id.calc_btn_txt));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the edit box takes B8's text
        editor.getEditBox().setText("abc");
        tap(editor, 9, 3);
        CVSheet sheet = editor.getEditorBookView().getCurrentSheet();
        assertEquals("abc", sheet.getCellContent(7, 1));
        assertEquals("9,3", sheet.getSelection().getActiveRow() + "," + sheet.getSelection().getActiveCol());
    }

    /** "=SUM(" typed into D12 on the formula keyboard: a tap on B2 puts B2 into the formula, and Enter enters it. */
    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void tapWhileAFormulaIsTypedPicksTheCell() throws Exception {
        CalcEditorActivity editor = editBookOnSurface();
        tap(editor, 11, 3);
        tap(editor.findViewById(R.id.calc_control_keyboard));
        tap(editor.findViewById(R.id.calc_btn_func)); // the formula keyboard, its edit box "="
        for (String label : new String[] { "Pg 3", "S", "U", "M", "Pg 1", "(" }) {
            key(editor, label);
        }
        tap(editor, 1, 1);
        assertEquals("=SUM(B2", editor.getEditBox().getText().toString());
        key(editor, "Enter");
        assertEquals("=SUM(B2)", editor.getEditorBookView().getCurrentSheet().getCellContent(11, 3));
    }

    /** A key of the editor's keyboard, touched in its middle as a finger does. */
    private static void key(CalcEditorActivity editor, String label) {
        KeyboardView keyboard = (KeyboardView) editor.findViewById(R.id.calc_keyboard);
        for (Keyboard.Key k : keyboard.getKeyboard().getKeys()) {
            if (label.equals(String.valueOf(k.label))) {
                int x = keyboard.getPaddingLeft() + k.x + k.width / 2;
                int y = keyboard.getPaddingTop() + k.y + k.height / 2;
                long t = SystemClock.uptimeMillis();
                keyboard.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                keyboard.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no key " + label);
    }

    /** The number keyboard's "." and "," type their characters: 0.75 goes in as the number 0.75. */
    @Test
    public void numberKeyboardTypesADecimal() throws Exception {
        CalcEditorActivity editor = edit(save(fruitBook(new String[] { "apple" }, new double[] { 1.25 }), "decimal.xls"));
        select(editor, 1, 1, 1, 1);
        tap(editor.findViewById(R.id.calc_control_keyboard));
        for (String label : new String[] { "0", ".", "7", "5", "Enter" }) {
            key(editor, label);
        }
        assertEquals(0.75, editor.getEditorBookView().getCurrentSheet().getCellNumericData(1, 1), 0);
        key(editor, ",");
        assertEquals(",", editor.getEditBox().getText().toString());
    }

    /**
     * The formula bar's Clear, Text and Func buttons show, and clear the input, switch to text entry
     * with the system keyboard and to the formula keyboard, whose key Pg 3 opens its page of letters.
     */
    @Test
    public void formulaBarClearTextAndFunctionButtons() throws Exception {
        CalcEditorActivity editor = edit(save(fruitBook(new String[] { "apple" }, new double[] { 1.25 }), "bar.xls"));
        select(editor, 1, 0, 1, 0);
        tap(editor.findViewById(R.id.calc_control_keyboard));
        key(editor, "4");
        tap(editor.findViewById(R.id.calc_btn_clear_input));
        assertEquals("", editor.getEditBox().getText().toString());
        tap(editor.findViewById(R.id.calc_btn_txt));
        assertTrue(editor.inputMethodState.isTextState());
        assertEquals(View.GONE, editor.findViewById(R.id.calc_keyboard).getVisibility());
        tap(editor.findViewById(R.id.calc_btn_func));
        assertTrue(editor.inputMethodState.isFormulaState());
        key(editor, "Pg 3");
        key(editor, "Q");
        assertTrue(editor.getEditBox().getText().toString(), editor.getEditBox().getText().toString().endsWith("Q"));
    }

    /**
     * A column chart inserted on numbers without a header row draws, painted as the sheet's drawing
     * painter paints a chart, with its default series names in the legend.
     */
    @Test
    public void chartOnNumbersWithoutHeaderDrawsDefaultSeriesNames() throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet numbers = wb.createSheet("Numbers");
        for (int r = 0; r < 3; r++) {
            numbers.createRow(r).createCell(0).setCellValue(r + 1);
            numbers.getRow(r).createCell(1).setCellValue(r + 4);
        }
        CalcEditorActivity editor = edit(save(wb, "numbers.xls"));
        select(editor, 0, 0, 2, 1);
        Extras column = new Extras();
        column.put("chart_type_chooser", (byte) 0);
        editor.getAction(R.id.calc_act_insert_chart).action(column);
        shadowOf(Looper.getMainLooper()).idle();

        CVSheet sheet = editor.getEditorBookView().getCurrentSheet();
        ChartDoc chart = (ChartDoc) ((CVHostControlShape) sheet.getShapeList().get(0)).getHostObj();
        final StringBuilder texts = new StringBuilder();
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.append(text).append(' ');
            }

            @Override
            public void drawText(String text, int start, int end, float x, float y, Paint paint) {
                texts.append(text, start, end).append(' ');
            }
        };
        AndroidChartViewPainter painter = new AndroidChartViewPainter(chart, sheet, sheet);
        painter.setupChart();
        painter.paintChart(canvas, 0, 0, 400, 300);
        assertTrue(texts.toString(), texts.toString().contains("Series1 Series2 "));
    }

    /** A 100% stacked line chart whose second category is 0 in both series puts its points at 0, not NaN. */
    @Test
    public void percentStackedLineOfAllZeroCategoryIsAtZero() {
        RenderData data = new RenderData(2);
        data.m_type = 3;
        for (int s = 0; s < 2; s++) {
            data.add((byte) 0, new Double[] { 1d + s, 0d });
            data.add((byte) 1, new Double[] { 1d, 2d });
            data.add((byte) 2, null);
        }
        data.close();
        assertEquals(100, data.get((byte) 0, 1, 0), 0);
        assertEquals(0, data.get((byte) 0, 1, 1), 0);
    }

    /** The 129th series of a line chart gets an automatic marker. */
    @Test
    public void lineSeries129GetsAnAutoMarker() {
        assertEquals(IMarkerType.DRAWING_ORDER[128 % 9], Markers.getAutoMarkerType(128));
    }

    @Test
    public void sortOrdersTheRowsAndUndoPutsThemBack() throws Exception {
        HSSFWorkbook wb = fruitBook(new String[] { "pear", "apple", "#3 plum" }, new double[] { 2.5, 1.25, 0.75 });
        wb.getSheetAt(0).createRow(9).createCell(5).setCellValue("note");
        CalcEditorActivity editor = edit(save(wb, "sort.xls"));
        CVSheet sheet = editor.getEditorBookView().getCurrentSheet();

        // a cell standing alone (F10) is no list to sort: nothing changes, and the update ends
        select(editor, 9, 5, 9, 5);
        editor.getAction(R.id.calc_act_sort_asc).action(null);
        assertEquals(0, editor.getEditorBookView().getUndoSupport().getUpdateLevel());

        select(editor, 0, 0, 2, 1);
        editor.getAction(R.id.calc_act_sort_asc).action(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("#3 plum 0.75, apple 1.25, pear 2.5", rows(sheet, 3));

        tap(editor.findViewById(R.id.calc_act_undo)); // the bar's undo
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("pear 2.5, apple 1.25, #3 plum 0.75", rows(sheet, 3));
    }

    /**
     * Two dates a day apart in A3:A4 (3/15/2024 and 3/16/2024), filled as the Fill action and a drag
     * of its handle fill them: down to A6 the days go on, up to A1 they go back, a day a cell.
     */
    @Test
    public void autoFillContinuesDatesDownAndUp() throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet days = wb.createSheet("Days");
        HSSFCellStyle date = wb.createCellStyle();
        date.setDataFormat((short) 14);
        for (int r = 2; r < 4; r++) {
            days.createRow(r).createCell(0).setCellValue(45364 + r);
            days.getRow(r).getCell(0).setCellStyle(date);
        }
        CalcEditorActivity editor = edit(save(wb, "days.xls"));
        CVSheet sheet = editor.getEditorBookView().getCurrentSheet();
        for (int toRow : new int[] { 5, 0 }) {
            select(editor, 2, 0, 3, 0);
            editor.getAction(R.id.calc_act_autofill).action(null);
            new AutoFiller(editor.getEditorBookView(), (Sheet) sheet).doFill(toRow, 0);
        }
        double[] column = new double[6];
        for (int r = 0; r < 6; r++) {
            column[r] = sheet.getCellNumericData(r, 0);
        }
        // 3/13/2024 to 3/18/2024
        assertEquals("[45364.0, 45365.0, 45366.0, 45367.0, 45368.0, 45369.0]", Arrays.toString(column));
    }

    /**
     * A column chart inserted on A1:B4 of book.xls (a file of another program) and a rectangle, the
     * book saved as xls: it reopens with both, the chart's one series on B2:B4 over A2:A4.
     */
    @Test
    public void chartAndShapeInsertedIntoAnXlsComeBackFromIt() throws Exception {
        File f = new File(tmp.getRoot(), "book.xls");
        Files.copy(getClass().getResourceAsStream("/com/tf/thinkdroid/calc/book.xls"), f.toPath());
        CalcEditorActivity editor = edit(f);
        select(editor, 0, 0, 3, 1);
        Extras column = new Extras();
        column.put("chart_type_chooser", (byte) 0);
        editor.getAction(R.id.calc_act_insert_chart).action(column);
        Extras rectangle = new Extras();
        TFAction.setExtraIntent(rectangle, new Intent().putExtra("shapeType", 1));
        TFAction.setExtraResultCode(rectangle, Activity.RESULT_OK);
        editor.getAction(R.id.calc_act_insert_autoshape).action(rectangle);
        shadowOf(Looper.getMainLooper()).idle();
        String bounds = editor.getBook().getSheet(0).getShapeList().get(1).getBounds().toString();

        File xls = new File(tmp.getRoot(), "drawn.xls");
        saveAs(editor, xls);
        Book back = (Book) edit(xls).getBook();
        IShapeList shapes = back.getSheet(0).getShapeList();
        assertEquals(2, shapes.size());
        ChartDoc chart = (ChartDoc) ((CVHostControlShape) shapes.get(0)).getHostObj();
        assertEquals(1, chart.getDataSeriesCount());
        SeriesDoc series = chart.getDataSeriesAt(0);
        CVFormulaUnparser unparser = back.getFormulaManager().getFormulaUnparser();
        assertEquals("=Prices!$B$2:$B$4 =Prices!$A$2:$A$4",
                unparser.unparse((byte) 106, series.getSeriesValueAIRec().getFormula(), 0, 0, 0) + " "
                        + unparser.unparse((byte) 106, series.getSeriesCategoryAIRec().getFormula(), 0, 0, 0));
        assertEquals(1, shapes.get(1).getShapeType());
        assertEquals(bounds, shapes.get(1).getBounds().toString());
    }

    /**
     * An xls with a merged range, a column width, a row height and a colour of its own palette, and an
     * xlsx with a chart sheet (chart.xlsx of the shared docs with a sheet "Graph" of its chart), each saved
     * as xls, reopen with them.
     */
    @Test
    public void mergedCellsSizesPaletteAndChartSheetComeBackFromAnXls() throws Exception {
        HSSFWorkbook wb = fruitBook(new String[] { "Title merged", "apple", "pear" }, new double[] { 0, 1.25, 2.5 });
        HSSFSheet fruit = wb.getSheetAt(0);
        fruit.addMergedRegion(new CellRangeAddress(0, 0, 0, 1));
        fruit.setColumnWidth(1, 30 * 256);
        fruit.getRow(2).setHeightInPoints(40);
        wb.getCustomPalette().setColorAtIndex((short) 0x10, (byte) 0x4F, (byte) 0x81, (byte) 0xBD);
        HSSFCellStyle blue = wb.createCellStyle();
        blue.setFillForegroundColor((short) 0x10);
        blue.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        fruit.getRow(1).getCell(1).setCellStyle(blue);
        File xls = new File(tmp.getRoot(), "fid-saved.xls");
        saveAs(edit(save(wb, "fid.xls")), xls);
        Book back = (Book) edit(xls).getBook();
        CVSheet sheet = back.getSheet(0);
        assertEquals("[Range]A1:B1", String.valueOf(sheet.getMergedCells().getMergeRange(0, 1)));
        assertEquals(30, sheet.getColInfoMgr().getColWidth(1) / sheet.getColInfoMgr().getAverageCharWidth(), 0.5);
        assertEquals(40, sheet.getRowHeightInPoints(2), 0);
        assertEquals(0xFF4F81BD, back.getPalette().getRGB((byte) sheet.getCellFormat(1, 1).getPatternColor()));

        File xlsx = new File(tmp.getRoot(), "chartsheet.xlsx");
        Files.copy(getClass().getResourceAsStream("/com/tf/thinkdroid/calc/chartsheet.xlsx"), xlsx.toPath());
        File graph = new File(tmp.getRoot(), "graph.xls");
        saveAs(edit(xlsx), graph);
        Book book = (Book) edit(graph).getBook();
        assertEquals("Graph", book.getSheet(2).getName());
        assertEquals(2, book.getSheet(2).getSheetType());
        SeriesDoc series = book.getSheet(2).getChartDoc4ChartSheet().getDataSeriesAt(0);
        assertEquals("=Prices!$D$2:$D$4", book.getFormulaManager().getFormulaUnparser()
                .unparse((byte) 106, series.getSeriesValueAIRec().getFormula(), 0, 0, 0));
    }

    /**
     * An xlsx trapezoid (DrawingML's, wider at the bottom, text "Top"; book.xlsx saved by the editor with
     * a shape, its drawing edited) is read as the app's (type 8, wider at the top) flipped upside down,
     * whose text the flip turns 180 degrees: its text is turned back upright, in the preset's text box
     * (down to the bottom) as the spreadsheet's renderer draws it. Saved as xlsx it is the preset, unflipped, and reads back the same.
     */
    @Test
    public void xlsxTrapezoidTextUpright() throws Exception {
        File f = new File(tmp.getRoot(), "trapezoid.xlsx");
        Files.copy(getClass().getResourceAsStream("/com/tf/thinkdroid/calc/trapezoid.xlsx"), f.toPath());
        CalcEditorActivity editor = edit(f);
        File saved = new File(tmp.getRoot(), "saved.xlsx");
        saveAs(editor, saved);
        try (ZipFile zip = new ZipFile(saved)) {
            String xml = new String(zip.getInputStream(zip.getEntry("xl/drawings/drawing1.xml")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(xml, xml.contains("<a:prstGeom prst=\"trapezoid\">") && !xml.contains("flipV"));
        }
        for (IShape shape : new IShape[] { editor.getBook().getSheet(0).getShapeList().get(0),
                edit(saved).getBook().getSheet(0).getShapeList().get(0) }) {
            assertTrue("wider at the bottom", shape.getShapeType() == 8 && shape.isFlipV());
            assertEquals("text upright", 0, (shape.getTextFormat().getFontRotation() * 90 + 180) % 360);
            // as CalcShapeRenderer draws it: with the shape's flips
            Rectangle box = shape.getTextboxRect().getTextBoxBounds(shape, new Rectangle(0, 0, 21600, 21600));
            assertEquals("text box down to the bottom", 21600, box.getMaxY(), 1);
        }
    }

    /** Save as: the user picks the file, the save runs on the editor's worker. */
    private static void saveAs(CalcEditorActivity editor, File dest) throws Exception {
        editor.getAction(R.id.calc_menu_save_as).action(null);
        ShadowActivity shadowEditor = shadowOf(editor);
        ShadowActivity.IntentForResult pick = shadowEditor.getNextStartedActivityForResult();
        StringBuilder types = new StringBuilder();
        for (Parcelable type : pick.intent.getParcelableArrayExtra("radio_item_list")) {
            types.append(((SaveAsRadioItem) type).getItemText()).append("; ");
        }
        assertEquals("Excel 97-2003 workbook (*.xls); Excel workbook (*.xlsx); ", types.toString());
        shadowEditor.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("selected_dir", dest.getPath()));
        CalcActivities.idleUntil(() -> dest.length() > 0);
    }

    private static CalcEditorActivity edit(File f) throws Exception {
        TFActivities.endProcess();
        return CalcActivities.edit(f);
    }

    /**
     * An xls with =SUM and products, as written by another program: its formulas come in whole,
     * a row inserted above them shifts and recalculates them, go to and the edit box show the
     * moved sum, and the book saved as xls and as xlsx reads back with it. An xlsx whose workbook
     * asks for a full calculation on load comes in with the value of a formula stored without one.
     */
    @Test
    public void xlsFormulasKeepWorkingAfterRowInsertAndSaveAs() throws Exception {
        File f = new File(tmp.getRoot(), "prices.xls");
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet prices = wb.createSheet("Prices");
        double[][] values = { { 1.25, 4 }, { 2.5, 3 }, { 0.75, 10 } };
        for (int i = 0; i < values.length; i++) {
            HSSFRow r = prices.createRow(i + 1);
            r.createCell(1).setCellValue(values[i][0]);
            r.createCell(2).setCellValue(values[i][1]);
            r.createCell(3).setCellFormula("B" + (i + 2) + "*C" + (i + 2));
        }
        prices.createRow(5).createCell(3).setCellFormula("SUM(D2:D4)");
        HSSFFormulaEvaluator.evaluateAllFormulaCells(wb);
        try (FileOutputStream out = new FileOutputStream(f)) {
            wb.write(out);
        }

        CalcEditorActivity editor = edit(f);
        CVSheet sheet = editor.getBook().getSheet(0);
        assertEquals("=SUM(D2:D4)", sheet.getCellContent(5, 3));
        // the print settings each sheet makes when it is read log no error
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TF.Calc")) {
            assertTrue(String.valueOf(item.throwable), item.type != Log.ERROR);
        }

        sheet.getSelection().set(1, 0);
        sheet.getSelection().setActiveRC(1, 0);
        editor.getAction(R.id.calc_act_insert_row).action(null);
        CalcActivities.idleUntil(() -> sheet.getCellNumericData(6, 3) == 20);
        assertEquals(20, sheet.getCellNumericData(6, 3), 0);

        editor.getAction(R.id.calc_menu_goto).action(null);
        AlertDialog go = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) go.findViewById(R.id.field_input)).setText("D7");
        go.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("=SUM(D3:D5)", editor.getEditBox().getText().toString());

        File xls = new File(tmp.getRoot(), "saved.xls");
        File xlsx = new File(tmp.getRoot(), "saved.xlsx");
        saveAs(editor, xls);
        saveAs(editor, xlsx);
        for (File saved : new File[] { xls, xlsx }) {
            CVSheet back = edit(saved).getBook().getSheet(0);
            assertEquals(saved.getName(), "=SUM(D3:D5)", back.getCellContent(6, 3));
            assertEquals(saved.getName(), 20, back.getCellNumericData(6, 3), 0);
            assertEquals(saved.getName(), "=B3*C3", back.getCellContent(2, 3));
        }

        CVSheet other = edit(SheetFilesTest.writeXlsx(new File(tmp.getRoot(), "other.xlsx"),
                "<row r=\"1\"><c r=\"A1\"><v>1.5</v></c><c r=\"B1\"><f>A1*2</f><v></v></c></row>")).getBook().getSheet(0);
        assertEquals(3, other.getCellNumericData(0, 1), 0);
    }

    /** A zip named .xlsx that holds no workbook ends in one error screen, and nothing loads after it. */
    @Test
    public void xlsxWithoutAWorkbookEndsInTheErrorScreen() throws Exception {
        File f = new File(tmp.getRoot(), "noworkbook.xlsx");
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new FileOutputStream(f))) {
            zip.putNextEntry(new java.util.zip.ZipEntry("notes.txt"));
            zip.write("no workbook here".getBytes(StandardCharsets.UTF_8));
        }
        TFActivities.endProcess();
        Intent intent = new Intent(Intent.ACTION_EDIT).setDataAndType(Uri.fromFile(f),
                com.tf.thinkdroid.common.util.MimeTypeMapper.getMimeTypeFromExtension("xlsx"));
        org.robolectric.android.controller.ActivityController<CalcEditorActivity> c =
                Robolectric.buildActivity(CalcEditorActivity.class, intent).setup();
        ShadowActivity s = shadowOf(c.get());
        s.receiveResult(s.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        c.pause().resume();
        ShadowActivity.IntentForResult error = null;
        for (int i = 0; i < 200 && error == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            error = s.getNextStartedActivityForResult();
        }
        assertNotNull(error);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle(); // the failure is reported once, and no load after it
        assertNull(s.getNextStartedActivityForResult());
        assertTrue(!c.get().isLoadComplete());
    }

    /**
     * A wrapped "a" over a longer second line, in a wide column, is fitted to that second line, as
     * the same line alone is in the next column.
     */
    @Test
    public void autofitOfWrappedTextFitsItsLongestLine() throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet sheet = wb.createSheet("Notes");
        HSSFCellStyle wrap = wb.createCellStyle();
        wrap.setWrapText(true);
        HSSFRow row = sheet.createRow(0);
        row.createCell(0).setCellValue("a\nbananas and pears");
        row.createCell(1).setCellValue("bananas and pears");
        for (int c = 0; c < 2; c++) {
            row.getCell(c).setCellStyle(wrap);
            sheet.setColumnWidth(c, 40 * 256);
        }
        CalcEditorActivity editor = edit(save(wb, "wrapped.xls"));
        CVSheet notes = editor.getEditorBookView().getCurrentSheet();
        int wide = notes.getColInfoMgr().getColWidth(0);
        select(editor, 0, 0, 0, 1);
        editor.getAction(R.id.calc_act_autofit_col).action(null);
        shadowOf(Looper.getMainLooper()).idle();
        int fitted = notes.getColInfoMgr().getColWidth(1);
        assertTrue(fitted + " < " + wide, fitted < wide);
        assertEquals(fitted, notes.getColInfoMgr().getColWidth(0));
    }

    /** With "One" hidden and not shown, the active sheet "Two" renamed in its tab is the one renamed. */
    @Test
    public void renamingTheActiveTabAfterAHiddenSheetRenamesThatSheet() throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        for (String name : new String[] { "One", "Two", "Three" }) {
            wb.createSheet(name).createRow(0).createCell(0).setCellValue(name);
        }
        wb.setSheetHidden(0, true);
        CalcEditorActivity editor = edit(save(wb, "hidden.xls"));
        assertEquals(1, editor.getBook().getActiveSheetIndex());

        // a double tap on the first tab shown, "Two" (tabs are 120dp wide)
        View tabs = ((com.tf.thinkdroid.calc.view.tab.TabContainer) editor.findViewById(R.id.calc_tab_container)).getTabWidget();
        float x = 60 * editor.getResources().getDisplayMetrics().density;
        float y = tabs.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        tabs.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        tabs.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y, 0));
        tabs.dispatchTouchEvent(MotionEvent.obtain(t + 80, t + 80, MotionEvent.ACTION_DOWN, x, y, 0));
        tabs.dispatchTouchEvent(MotionEvent.obtain(t + 80, t + 110, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        EditText title = (EditText) editor.findViewById(R.id.calc_field_title);
        assertEquals("Two", title.getText().toString());
        title.setText("Total");
        editor.findViewById(R.id.calc_btn_edit_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Book book = (Book) editor.getBook();
        assertEquals("One Total Three", book.getSheet(0).getName() + " " + book.getSheet(1).getName() + " "
                + book.getSheet(2).getName());
    }

    /** The size shown while a column or row is resized has two decimals, rounded: 12.396 shows 12.40. */
    @Test
    public void resizeSizeShowsTwoRoundedDecimals() {
        assertEquals("12.40", com.tf.thinkdroid.calc.util.CalcUtils.getRowColResizeStr(12.396, 0));
        assertEquals("12.35", com.tf.thinkdroid.calc.util.CalcUtils.getRowColResizeStr(12.346, 0));
    }

    /** A copied cell with a link, pasted onto half of a merged range, is refused and brings no link. */
    @Test
    public void refusedPasteBringsNoHyperlink() throws Exception {
        HSSFWorkbook wb = fruitBook(new String[] { "shop" }, new double[] { 1 });
        org.apache.poi.hssf.usermodel.HSSFHyperlink link = wb.getCreationHelper()
                .createHyperlink(org.apache.poi.common.usermodel.HyperlinkType.URL);
        link.setAddress("http://example.com/");
        wb.getSheetAt(0).getRow(0).getCell(0).setHyperlink(link);
        wb.getSheetAt(0).addMergedRegion(new CellRangeAddress(0, 0, 2, 3));
        CalcEditorActivity editor = edit(save(wb, "link.xls"));
        CVSheet sheet = editor.getEditorBookView().getCurrentSheet();
        assertEquals(1, sheet.getHyperlinkMgr().size());

        select(editor, 0, 0, 0, 0);
        editor.getAction(R.id.calc_act_copy).action(null);
        select(editor, 0, 3, 0, 3);
        editor.getAction(R.id.calc_act_paste).action(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", sheet.getDisplayString(0, 3));
        assertEquals(1, sheet.getHyperlinkMgr().size());
    }

    /**
     * Edits that stop part-way end the update they began, so the edits after them reach the undo
     * history: a formula the editor refuses, a merge of cells holding data that the user cancels, a
     * column width of 0 (which hides the column).
     */
    @Test
    public void editsStoppedPartWayEndTheirUpdate() throws Exception {
        CalcEditorActivity editor = edit(save(fruitBook(new String[] { "apple" }, new double[] { 1.25 }), "stopped.xls"));
        EditorBookView book = editor.getEditorBookView();
        select(editor, 1, 1, 1, 1);
        tap(editor.findViewById(R.id.calc_control_keyboard));
        editor.getEditBox().setText("=1 2");
        tap(editor.findViewById(R.id.calc_btn_input));
        assertEquals("invalid formula", 0, book.getUndoSupport().getUpdateLevel());

        select(editor, 0, 0, 0, 1);
        editor.getAction(R.id.calc_act_merge).action(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("merge cancelled", 0, book.getUndoSupport().getUpdateLevel());

        select(editor, 0, 1, 0, 1);
        editor.getAction(R.id.calc_act_resize_col).action(null);
        AlertDialog width = (AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.SeekBar) width.findViewById(R.id.calc_seekbar)).setProgress(0);
        width.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(book.getCurrentSheet().isHiddenCol(1));
        assertEquals("column width 0", 0, book.getUndoSupport().getUpdateLevel());
    }

    /** Scientific with 0 decimal places shows 1234 as 1E+03, with no point before the exponent. */
    @Test
    public void scientificWithNoDecimalPlaces() throws Exception {
        CalcEditorActivity editor = edit(save(fruitBook(new String[] { "apple" }, new double[] { 1234 }), "sci.xls"));
        select(editor, 0, 1, 0, 1);
        AlertDialog scientific = format(editor, "Scientific");
        ((Spinner) scientific.findViewById(R.id.calc_spin_decimal_places)).setSelection(0);
        scientific.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("apple 1E+03", rows(editor.getEditorBookView().getCurrentSheet(), 1));
    }

    /** Cells inserted with shift down at A1 and A3 at once: each goes in above the cell it was asked at. */
    @Test
    public void insertCellsShiftDownOnTwoStackedRanges() throws Exception {
        CalcEditorActivity editor = edit(save(fruitBook(new String[] { "a", "b", "c", "d" }, new double[] { 1, 2, 3, 4 }), "stack.xls"));
        CVSheet sheet = editor.getEditorBookView().getCurrentSheet();
        CVSelection selection = new CVSelection(0, 0, 0, 0);
        selection.addRange(2, 0, 2, 0);
        selection.setActiveRC(0, 0);
        sheet.setSelection(selection);
        editor.getAction(R.id.calc_act_insert_cells).action(null);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // shift cells down
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder column = new StringBuilder();
        for (int r = 0; r < 6; r++) {
            column.append(sheet.getDisplayString(r, 0)).append(';');
        }
        assertEquals(";a;b;;c;d;", column.toString());
    }

    /** Switch row/column on a column chart of A1:B3 (two series of three) makes three series of two. */
    @Test
    public void switchRowColumnSwapsTheSeries() throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet numbers = wb.createSheet("Numbers");
        for (int r = 0; r < 3; r++) {
            numbers.createRow(r).createCell(0).setCellValue(r + 1);
            numbers.getRow(r).createCell(1).setCellValue(r + 4);
        }
        CalcEditorActivity editor = edit(save(wb, "switch.xls"));
        SurfaceBookView surface = editor.surfaceBookView; // Robolectric gives it no surface
        surface.surfaceCreated(surface.getHolder());
        surface.surfaceChanged(surface.getHolder(), PixelFormat.RGB_565, surface.getWidth(), surface.getHeight());
        select(editor, 0, 0, 2, 1);
        Extras column = new Extras();
        column.put("chart_type_chooser", (byte) 0);
        editor.getAction(R.id.calc_act_insert_chart).action(column);
        CalcActivities.idleUntil(() -> editor.getBookView().getSelectedShape() != null); // the selection event comes posted
        CVSheet sheet = editor.getEditorBookView().getCurrentSheet();
        ChartDoc chart = (ChartDoc) ((CVHostControlShape) sheet.getShapeList().get(0)).getHostObj();
        assertEquals(2, chart.getDataSeriesCount());
        editor.getAction(R.id.calc_act_chart_switch_row_column).action(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, chart.getDataSeriesCount());
        assertEquals(0, editor.getEditorBookView().getUndoSupport().getUpdateLevel());
    }

    /** A NaN value given to the chart's digit helper comes back as NaN instead of throwing. */
    @Test
    public void chartDigitHelperGivesNaNBack() {
        assertTrue(Double.isNaN(com.tf.cvchart.view.util.CVChartUtils.makeSmallNumberDigitConsistent(Double.NaN, 0.05)));
    }

    /**
     * Autofit of rows and of columns, from the menu and by a double tap on a header's border, with
     * an empty undo history turns the undo button on.
     */
    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void autofitTurnsUndoOn() throws Exception {
        // the two menu actions, then 0 and 1: a double tap in the row header and in the column header
        for (int action : new int[] { R.id.calc_act_autofit_row, R.id.calc_act_autofit_col, 0, 1 }) {
            CalcEditorActivity editor = edit(save(fruitBook(new String[] { "apple" }, new double[] { 1.25 }), "fit" + action + ".xls"));
            SurfaceBookView surface = editor.surfaceBookView; // Robolectric gives it no surface
            surface.surfaceCreated(surface.getHolder());
            surface.surfaceChanged(surface.getHolder(), PixelFormat.RGB_565, surface.getWidth(), surface.getHeight());
            assertEquals(Boolean.FALSE, editor.getActionbarManager().isEnabled(R.id.calc_act_undo));
            if (action > 1) {
                select(editor, 0, 0, 0, 1);
                editor.getAction(action).action(null);
            } else {
                doubleTapHeaderBorder(editor, action == 0);
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Boolean.TRUE, editor.getActionbarManager().isEnabled(R.id.calc_act_undo));
        }
    }

    /** Two quick taps on the border under row 1, or right of column A, in the header that shows it. */
    private static void doubleTapHeaderBorder(CalcEditorActivity editor, boolean row) {
        EditorBookView book = editor.getEditorBookView();
        SheetView sheetView = book.getActiveCVSheetView();
        int pos = book.getSheetViewIndex(sheetView);
        float x = row ? sheetView.getLeft() / 2f : sheetView.getLeft() + book.getSheetViewGuide().getXOnView(pos, 1);
        float y = row ? sheetView.getTop() + book.getSheetViewGuide().getYOnView(pos, 1) : sheetView.getTop() / 2f;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // no tap just before
        long t = SystemClock.uptimeMillis();
        for (long d : new long[] { 0, 80 }) {
            editor.surfaceBookView.onTouchEvent(MotionEvent.obtain(t + d, t + d, MotionEvent.ACTION_DOWN, x, y, 0));
            editor.surfaceBookView.onTouchEvent(MotionEvent.obtain(t + d, t + d + 30, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    /**
     * With the last two columns merged whole, a column inserted at B, or cells shifted right from
     * all of column B, would push the merge off the sheet: both are refused and the sheet stays.
     */
    @Test
    public void insertIsRefusedWhenItPushesAWholeColumnMergeOffTheSheet() throws Exception {
        for (int which : new int[] { 3, 0 }) { // the Insert dialog's entire column, shift cells right
            CalcEditorActivity editor = edit(save(fruitBook(new String[] { "apple" }, new double[] { 1.25 }), "edge" + which + ".xls"));
            CVSheet sheet = editor.getEditorBookView().getCurrentSheet();
            select(editor, 0, sheet.getMaxCol() - 1, sheet.getMaxRow(), sheet.getMaxCol());
            editor.getAction(R.id.calc_act_merge).action(null);
            shadowOf(Looper.getMainLooper()).idle();
            CVRange merged = new CVRange(0, sheet.getMaxCol() - 1, sheet.getMaxRow(), sheet.getMaxCol());
            assertEquals(merged, sheet.getMergedCells().getMergeRange(0, sheet.getMaxCol()));

            select(editor, 0, 1, sheet.getMaxRow(), 1);
            editor.getAction(R.id.calc_act_insert_cells).action(null);
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(which);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("apple 1.25", rows(sheet, 1));
            assertEquals(merged, sheet.getMergedCells().getMergeRange(0, sheet.getMaxCol()));
        }
    }
}
