package com.tf.thinkdroid.calc.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.tf.thinkdroid.common.app.TFActivities;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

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
}
