/*
 * One Robolectric test runs the activity's full setup with a VIEW intent for a PDF path and takes
 * the first intent it started from the shadow. It then hands that intent back a cancelled result
 * and checks that no further start is queued and that the activity is finishing.
 */
package com.tf.thinkdroid.pdf.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The PDF entry point asks for the licence check first; a refusal starts no viewer. */
@RunWith(RobolectricTestRunner.class)
public class StartTfpActivityTest {

    private static final Uri DOC = Uri.parse("file:///sdcard/a.pdf");

    @Test
    public void aRefusedLicenceStartsNoViewer() {
        Intent view = new Intent(Intent.ACTION_VIEW, DOC);
        ActivityController<StartTfpActivity> c = Robolectric.buildActivity(StartTfpActivity.class, view).setup();
        // This takes the first started intent off the shadow's queue, so the later empty check
        // sees only what was started after the cancelled result.
        Intent check = shadowOf(c.get()).getNextStartedActivity();
        assertEquals("com.tf.intent.action.VERIFY_LICENSE", check.getAction());
        // the check refuses: nothing else starts
        shadowOf(c.get()).receiveResult(check, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        assertTrue(c.get().isFinishing());
    }
}
