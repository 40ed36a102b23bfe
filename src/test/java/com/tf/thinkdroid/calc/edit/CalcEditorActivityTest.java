package com.tf.thinkdroid.calc.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Log;
import android.widget.EditText;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.thinkdroid.calc.CalcActivities;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.common.app.TFActivities;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.hssf.usermodel.HSSFFormulaEvaluator;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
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

        Intent intent = new Intent(Intent.ACTION_EDIT, Uri.fromFile(f));
        CalcEditorActivity editor = Robolectric.buildActivity(CalcEditorActivity.class, intent).setup().get();
        ShadowActivity shadowEditor = shadowOf(editor);
        ShadowActivity.IntentForResult verify = shadowEditor.getNextStartedActivityForResult();
        assertNotNull(verify);
        assertEquals("com.tf.intent.action.VERIFY_LICENSE", verify.intent.getAction());

        shadowEditor.receiveResult(verify.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        assertNull(editor.getBook());
    }

    /** Idles the main looper until the condition holds, for at most five seconds. */
    private static void idleUntil(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Save as: the user picks the file, the save runs on the editor's worker. */
    private static void saveAs(CalcEditorActivity editor, File dest) throws Exception {
        editor.getAction(R.id.calc_menu_save_as).action(null);
        ShadowActivity shadowEditor = shadowOf(editor);
        ShadowActivity.IntentForResult pick = shadowEditor.getNextStartedActivityForResult();
        shadowEditor.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("selected_dir", dest.getPath()));
        idleUntil(() -> dest.length() > 0);
    }

    private static CalcEditorActivity edit(File f) throws Exception {
        TFActivities.endProcess();
        return CalcActivities.pastTheLicence(CalcEditorActivity.class, new Intent(Intent.ACTION_EDIT, Uri.fromFile(f)));
    }

    /**
     * An xls with =SUM and products, as written by another program: its formulas come in whole,
     * a row inserted above them shifts and recalculates them, go to and the edit box show the
     * moved sum, and the book saved as xls and as xlsx reads back with it.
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
        idleUntil(() -> sheet.getCellNumericData(6, 3) == 20);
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
    }
}
