/*
 * Clicks each of the three New buttons on the manager's start screen in turn on the same Manager
 * instance. Each click must lead to an EDIT launch for result on a non-empty file. The activity
 * that launch resolves to through the manifest must be the matching editor.
 */
package com.tf.thinkdroid.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.tf.thinkdroid.calc.s2.edit.S2CalcEditorActivity;
import com.tf.thinkdroid.common.app.TFActivities;
import com.tf.thinkdroid.show.S2ShowEditorActivity;
import com.tf.thinkdroid.write.editor.S2WriteEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/**
 * The manager's start screen: its New buttons make a blank document and open it in the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerTest {

    @Test
    public void newButtonsOpenABlankDocumentInItsEditor() throws Exception {
        Manager manager = Robolectric.buildActivity(Manager.class).setup().get();
        ShadowActivity shadow = shadowOf(manager);
        // Each row pairs a button id with the editor class its document must open in.
        Object[][] cases = {
                {R.id.new_write, S2WriteEditorActivity.class},
                {R.id.new_calc, S2CalcEditorActivity.class},
                {R.id.new_show, S2ShowEditorActivity.class},
        };
        for (Object[] c : cases) {
            manager.findViewById((Integer) c[0]).performClick();
            // the blank template is copied on a thread of its own, then opened
            ShadowActivity.IntentForResult open = null;
            // Polls up to 200 times at 25 ms, about 5 seconds in all. Each pass drains the main
            // looper so that work posted back from the copying thread runs, then checks for a
            // started activity.
            for (int i = 0; i < 200 && open == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                open = shadow.getNextStartedActivityForResult();
            }
            assertNotNull(open);
            assertEquals(Intent.ACTION_EDIT, open.intent.getAction());
            // A non-empty file shows the template copy had finished before the editor was opened
            // on it.
            assertTrue(new File(open.intent.getData().getPath()).length() > 0);
            // Resolving through the package manager checks the manifest's intent filters rather
            // than any component named on the intent.
            assertEquals(c[1], TFActivities.resolve(open.intent, Activity.class));
        }
    }
}
