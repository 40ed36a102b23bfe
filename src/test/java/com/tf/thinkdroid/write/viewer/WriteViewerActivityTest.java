package com.tf.thinkdroid.write.viewer;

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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The viewer, given a VIEW intent for a text file, first asks for the licence check; the stand-in
 * licence server always refuses, so the unlicensed viewer closes without loading the document.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteViewerActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The activities keep a process-wide list of themselves and end the process when a second one
     * starts beside a living one; each test stands for a process of its own.
     */
    @After
    public void endProcess() throws Exception {
        TFActivities.endProcess();
    }

    @Test
    public void viewIntentWaitsForTheLicenceAndClosesWhenItIsRefused() throws Exception {
        File file = tmp.newFile("note.txt");
        Files.write(file.toPath(), "Hello viewer\nSecond line\n".getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));

        WriteViewerActivity viewer = Robolectric.buildActivity(WriteViewerActivity.class, intent).setup().get();
        ShadowActivity shadowViewer = shadowOf(viewer);

        ShadowActivity.IntentForResult verify = shadowViewer.getNextStartedActivityForResult();
        assertNotNull(verify);
        assertEquals("com.tf.intent.action.VERIFY_LICENSE", verify.intent.getAction());
        // nothing is loaded before the licence passes
        assertNull(viewer.getDocument());

        shadowViewer.receiveResult(verify.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(viewer.isFinishing());
        assertNull(viewer.getDocument());
    }
}
