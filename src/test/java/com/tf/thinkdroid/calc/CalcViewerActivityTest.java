package com.tf.thinkdroid.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tf.calc.filter.SheetFilesTest;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.common.app.TFActivities;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

/**
 * The viewer, given a VIEW intent for an xls file that the test writes, first asks for the licence
 * check; the stand-in licence server always refuses, so the viewer closes without loading the book.
 */
@RunWith(RobolectricTestRunner.class)
public class CalcViewerActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The activities keep a process-wide list of themselves; each test stands for a process of its own. */
    @After
    public void endProcess() throws Exception {
        // Runs even when the test fails, so an activity left in the list never reaches the next
        // test.
        TFActivities.endProcess();
    }

    @Test
    public void viewIntentWaitsForTheLicenceAndClosesWhenItIsRefused() throws Exception {
        File f = new File(tmp.getRoot(), "view.xls");
        HSSFWorkbook wb = new HSSFWorkbook();
        wb.createSheet("Prices").createRow(0).createCell(0).setCellValue("apple");
        try (FileOutputStream out = new FileOutputStream(f)) {
            wb.write(out);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(f));
        // setup() takes the activity through create, start and resume, so the licence request is
        // already started when it returns.
        CalcViewerActivity viewer = Robolectric.buildActivity(CalcViewerActivity.class, intent).setup().get();
        ShadowActivity shadowViewer = shadowOf(viewer);
        // Returns null when no activity was started for a result, which the next line turns into a
        // failure.
        ShadowActivity.IntentForResult verify = shadowViewer.getNextStartedActivityForResult();
        assertNotNull(verify);
        assertEquals("com.tf.intent.action.VERIFY_LICENSE", verify.intent.getAction());

        // A cancelled result is how the refusal reaches the viewer.
        shadowViewer.receiveResult(verify.intent, Activity.RESULT_CANCELED, null);
        // The viewer's answer to the result may be posted to the main looper, so it is run before
        // finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(viewer.isFinishing());
        assertNull(viewer.getBook());
    }

    @Test
    public void optionsMenuHoldsTheViewerItemsAndSendStartsAChooser() throws Exception {
        File f = new File(tmp.getRoot(), "menu.xls");
        HSSFWorkbook wb = new HSSFWorkbook();
        wb.createSheet("Prices").createRow(0).createCell(0).setCellValue("apple");
        try (FileOutputStream out = new FileOutputStream(f)) {
            wb.write(out);
        }
        CalcViewerActivity viewer = CalcActivities.pastTheLicence(CalcViewerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(f)));

        // the host asks the activity for its options menu
        Menu menu = new RoboMenu(viewer);
        assertTrue(viewer.onCreateOptionsMenu(menu));
        int[] items = { R.id.calc_menu_find, R.id.calc_menu_goto, R.id.calc_menu_zoom, R.id.calc_menu_full_screen,
                R.id.calc_menu_send, R.id.calc_menu_save, R.id.calc_menu_print, R.id.calc_menu_prop,
                R.id.calc_menu_preferences, R.id.calc_menu_about };
        // Checks the count as well, so an extra item fails the test; the loop below would not
        // notice one.
        assertEquals(items.length, menu.size());
        for (int id : items) {
            assertNotNull(menu.findItem(id));
        }
        ((RoboMenuItem) menu.findItem(R.id.calc_menu_send)).click();
        // Takes the started intent off the queue. Send opens a chooser rather than sending
        // directly.
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }

    /**
     * An xlsx whose parts are named by absolute targets, as other programs write it, opens with
     * its numbers (typed "n"), the value of its formula, the value of a formula stored without
     * one (the workbook asks for a full calculation on load), and the rows it marks
     * hidden="false" shown.
     */
    @Test
    public void xlsxWithAbsolutePartTargetsOpensWithItsNumbers() throws Exception {
        File f = SheetFilesTest.writeXlsx(new File(tmp.getRoot(), "other.xlsx"),
                "<row r=\"1\" hidden=\"false\"><c r=\"A1\" t=\"inlineStr\"><is><t>apple</t></is></c>"
                + "<c r=\"B1\" t=\"n\"><v>1.25</v></c></row>"
                + "<row r=\"2\" hidden=\"false\"><c r=\"B2\" t=\"n\"><v>2.5</v></c></row>"
                + "<row r=\"3\"><c r=\"B3\" t=\"n\"><f>SUM(B1:B2)</f><v>3.75</v></c>"
                + "<c r=\"C3\"><f>B3*2</f><v></v></c></row>");

        CalcViewerActivity viewer = CalcActivities.pastTheLicence(CalcViewerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(f)));

        CVBook book = viewer.getBook();
        assertNotNull(book);
        CVSheet sheet = book.getSheet(0);
        // The sheet name comes from SheetFilesTest.writeXlsx; the rows given here do not name the
        // sheet.
        assertEquals("Prices", sheet.getName());
        // Row and column are zero-based: (0, 0) is A1 and (2, 1) is B3.
        assertEquals("apple", sheet.getDisplayString(0, 0));
        assertEquals("1.25", sheet.getDisplayString(0, 1));
        assertEquals("2.5", sheet.getDisplayString(1, 1));
        assertEquals("3.75", sheet.getDisplayString(2, 1));
        // C3 has an empty stored value, so this comes from calculation: B3 * 2 = 3.75 * 2 = 7.5.
        assertEquals("7.5", sheet.getDisplayString(2, 2));
        // Only rows 1 and 2 carry hidden="false"; row 3 has no hidden attribute.
        assertFalse(sheet.isHiddenRow(0));
        assertFalse(sheet.isHiddenRow(1));
    }

    /**
     * Negative numbers in a custom number format "General" (another program's General cells, its
     * own format 164) show one minus sign in the viewer and in the editor.
     */
    @Test
    public void negativeNumberInCustomGeneralFormatShowsOneMinusSign() throws Exception {
        File f = new File(tmp.getRoot(), "general.xls");
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFCellStyle general = wb.createCellStyle();
        // createFormat adds a user format even though its text matches the built-in General, so
        // the cells do not use format index 0.
        general.setDataFormat((short) wb.getInternalWorkbook().createFormat("General"));
        HSSFRow row = wb.createSheet("Prices").createRow(0);
        row.createCell(0).setCellValue(-1.25);
        // A whole number as well as a fraction, both negative.
        row.createCell(1).setCellValue(-5);
        row.getCell(0).setCellStyle(general);
        row.getCell(1).setCellStyle(general);
        try (FileOutputStream out = new FileOutputStream(f)) {
            wb.write(out);
        }

        CVSheet viewer = CalcActivities.pastTheLicence(CalcViewerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(f))).getBook().getSheet(0);
        // Both cells are joined into one string, so a failure shows both values.
        assertEquals("-1.25 -5", viewer.getDisplayString(0, 0) + " " + viewer.getDisplayString(0, 1));
        // The editor then opens as if in a new process, with no viewer still listed.
        TFActivities.endProcess();
        CVSheet editor = CalcActivities.edit(f).getBook().getSheet(0);
        assertEquals("-1.25 -5", editor.getDisplayString(0, 0) + " " + editor.getDisplayString(0, 1));
    }

    /**
     * A cell format as LibreOffice writes it (wrapText="false", indent="0", shrinkToFit="false")
     * keeps its general alignment, which puts numbers on the right, and neither wraps nor shrinks.
     */
    @Test
    public void libreOfficeCellWithoutWrapAndIndentKeepsItsAlignment() throws Exception {
        // The third argument is the cell format entry. B1 has no type attribute and is read as a
        // number, while A1 is text.
        File f = SheetFilesTest.writeXlsx(new File(tmp.getRoot(), "lo.xlsx"),
                "<row r=\"1\"><c r=\"A1\" t=\"inlineStr\"><is><t>second sheet</t></is></c><c r=\"B1\"><v>1.25</v></c></row>",
                "<xf numFmtId=\"0\" fontId=\"0\" fillId=\"0\" borderId=\"0\"><alignment horizontal=\"general\" "
                + "vertical=\"bottom\" textRotation=\"0\" wrapText=\"false\" indent=\"0\" shrinkToFit=\"false\"/></xf>");
        CVSheet sheet = CalcActivities.pastTheLicence(CalcViewerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(f))).getBook().getSheet(0);
        // The text cell and the number cell must both keep the format.
        for (int col = 0; col < 2; col++) {
            CellFormat format = sheet.getCellFormat(0, col);
            // General alignment reads back as 0.
            assertEquals(0, format.getHAlign());
            assertFalse(format.iswrap());
            assertFalse(format.isShrink());
        }
    }

    /**
     * Find from the menu: Next with the field empty, and Next again while a search runs, leave no
     * progress indicator on; Close while the search runs, and Find opened again shows no
     * "Searching…"; "plum" + Next moves the highlight from A1 onto the found cell A4.
     */
    @Test
    public void findLeavesTheHighlightOnTheFoundCell() throws Exception {
        File f = new File(tmp.getRoot(), "find.xls");
        HSSFWorkbook wb = new HSSFWorkbook();
        // "plum" goes to row index 3, cell A4, and "Fruit" to A1.
        String[] fruit = { "Fruit", "apple", "pear", "plum" };
        for (int r = 0; r < fruit.length; r++) {
            (r == 0 ? wb.createSheet("Prices") : wb.getSheetAt(0)).createRow(r).createCell(0).setCellValue(fruit[r]);
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            wb.write(out);
        }
        CalcViewerActivity viewer = CalcActivities.pastTheLicence(CalcViewerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(f)));

        Menu menu = new RoboMenu(viewer);
        viewer.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.findItem(R.id.calc_menu_find)).click();
        View progress = viewer.findViewById(R.id.common_finderview_progress);
        // An empty keyword must not start a search, or the progress indicator would be left
        // showing.
        viewer.findViewById(R.id.common_finderview_next).performClick();
        assertEquals(View.GONE, progress.getVisibility());
        ((EditText) viewer.findViewById(R.id.common_finderview_keyword)).setText("plum");
        viewer.findViewById(R.id.common_finderview_next).performClick();
        viewer.findViewById(R.id.common_finderview_next).performClick(); // again while the search runs: its result waits for the main looper
        assertEquals(View.GONE, progress.getVisibility());
        ((android.view.ViewGroup) viewer.findViewById(R.id.calc_finder)).getChildAt(0).performClick(); // Close
        TextView message = (TextView) viewer.findViewById(R.id.common_finderview_message);
        CalcActivities.idleUntil(() -> message.getText().length() == 0); // the closed search ends; its result is dropped
        ((RoboMenuItem) menu.findItem(R.id.calc_menu_find)).click();
        assertEquals("", message.getText().toString());
        // This is the search that runs to the end. An empty message afterwards means no message
        // was shown.
        viewer.findViewById(R.id.common_finderview_next).performClick();
        CalcActivities.idleUntil(() -> message.getText().length() == 0);
        assertEquals("", message.getText().toString());

        // what the highlight paints, against the found cell's bounds on the screen
        BookView book = viewer.getBookView();
        assertEquals(View.VISIBLE, book.selectionView.getVisibility());
        Rect painted = new Rect();
        // Only the last rectangle drawn is kept. The 1x1 bitmap just backs the canvas, because
        // drawing is caught here.
        book.selectionView.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                painted.set((int) left, (int) top, (int) right, (int) bottom);
            }
        });
        Rect a4 = new Rect();
        // The single cell A4, in zero-based row 3 and column 0.
        book.getSheetViewGuide().getRangeBoundsOnView(new CVRange(3, 0, 3, 0), a4);
        // Testing the cell's centre lets the highlight be drawn a little larger than the cell.
        assertTrue(painted + " " + a4, painted.contains(a4.centerX(), a4.centerY()));
    }

    /**
     * A number too wide for its right-aligned cell is shortened to the digits that fit, rounded
     * at the last one kept: negative values away from zero, large and small decimals in plain
     * digits, and a value in exponent form keeps its exponent. Widths are as the test host
     * measures text, one unit a character.
     */
    @Test
    public void numberInANarrowCellIsShortenedToTheRightValue() throws Exception {
        com.tf.thinkdroid.common.util.DependencyInjector.ensureInit(org.robolectric.RuntimeEnvironment.getApplication());
        // Each case is the value, the cell width in characters and the text expected. "-1.236" in
        // 5 becomes "-1.24", since the 6 rounds the 3 up. "-2.7" in 3 becomes "-3", away from
        // zero. "0.000123456" in 9 becomes "0.0001235". "1.23456789E+20" in 5 keeps "E+20" and
        // leaves 1 character for "1".
        String[][] cases = { { "-1.236", "5", "-1.24" }, { "-2.7", "3", "-3" },
                { "12345678.126", "11", "12345678.13" }, { "0.000123456", "9", "0.0001235" },
                { "1.23456789E+20", "5", "1E+20" } };
        for (String[] c : cases) {
            StringBuilder shown = new StringBuilder();
            // All pieces drawn are appended, so a value drawn in parts still compares as a whole.
            Canvas canvas = new Canvas(Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawText(String text, float x, float y, Paint paint) {
                    shown.append(text);
                }
            };
            com.tf.thinkdroid.calc.view.util.PaintUtils.drawNumericValue(canvas, new Paint(), c[0], null, 1f, 0, 0,
                    0x2000000, 0x100000, 0, 0, Integer.parseInt(c[1]), 20, false);
            // The value itself is the failure message, naming the case that failed.
            assertEquals(c[0], c[2], shown.toString());
        }
    }
}
