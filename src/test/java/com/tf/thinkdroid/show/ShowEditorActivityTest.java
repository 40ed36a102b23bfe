package com.tf.thinkdroid.show;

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

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The presentation editor given a VIEW intent for a pptx file first asks for the licence check; the
 * stand-in licence server always refuses, so the editor closes without reading the slides.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowEditorActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The app's register of running activities starts empty, as in a new process. */
    @Before
    @After
    public void newProcess() throws Exception {
        TFActivities.endProcess();
    }

    @Test
    public void viewIntentWaitsForTheLicenceAndClosesWhenItIsRefused() throws Exception {
        File f = tmp.newFile("slides.pptx");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(f));
        ShowEditorActivity editor = Robolectric.buildActivity(ShowEditorActivity.class, intent).setup().get();
        ShadowActivity shadowEditor = shadowOf(editor);
        ShadowActivity.IntentForResult verify = shadowEditor.getNextStartedActivityForResult();
        assertNotNull(verify);
        assertEquals("com.tf.intent.action.VERIFY_LICENSE", verify.intent.getAction());

        shadowEditor.receiveResult(verify.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        assertNull(editor.getCore().getDocumentController().getAsyncShowDoc());
    }
}
