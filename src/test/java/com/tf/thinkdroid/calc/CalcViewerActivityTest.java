package com.tf.thinkdroid.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.tf.cvcalc.doc.CVBook;
import com.tf.thinkdroid.calc.view.tab.TabContainer;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The viewer given a VIEW intent for an xls file that the test writes: it reads the book on its
 * loader thread, shows the cells, and makes a tab per sheet; selecting a tab switches the sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class CalcViewerActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void viewsAnXlsFileAndSwitchesSheets() throws Exception {
        File f = new File(tmp.getRoot(), "view.xls");
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet s1 = wb.createSheet("Prices");
        s1.createRow(0).createCell(0).setCellValue("apple");
        s1.getRow(0).createCell(1).setCellValue(1.25);
        wb.createSheet("Notes").createRow(0).createCell(0).setCellValue("hello");
        try (FileOutputStream out = new FileOutputStream(f)) {
            wb.write(out);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(f));
        final CalcViewerActivity activity = Robolectric.buildActivity(CalcViewerActivity.class, intent).setup().get();
        waitFor(() -> activity.getBook() != null && activity.getBook().getSheetCount() == 2
                && tabCount(activity) == 2);

        CVBook book = activity.getBook();
        assertEquals("apple", book.getSheet(0).getCellTextData(0, 0));
        assertEquals(1.25, book.getSheet(0).getCellNumericData(0, 1), 0);
        assertEquals("Prices", book.getActiveSheet().getName());

        activity.tabContainer.getTabWidget().selectTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Notes", book.getActiveSheet().getName());
        assertTrue(activity.getBookView().getVisibility() == android.view.View.VISIBLE);
    }

    /** The number of tabs the widget holds (its list of all tabs). */
    private static int tabCount(CalcViewerActivity activity) throws Exception {
        TabContainer c = activity.tabContainer;
        if (c == null) {
            return 0;
        }
        java.lang.reflect.Field f = com.tf.thinkdroid.calc.view.tab.TabWidget.class.getDeclaredField("showTabs");
        f.setAccessible(true);
        return ((java.util.List<?>) f.get(c.getTabWidget())).size();
    }
}
