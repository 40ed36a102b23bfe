/*
 * Opens the license agreement screen with an empty intent and checks that it shows the agreement
 * text. It also checks that accept and decline each report the choice through the result intent's
 * "eula_accepted" extra.
 */
package com.tf.thinkdroid.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EULAActivityTest {

    /**
     * Each test builds a fresh activity through create, start and resume, so no state carries over
     * between them.
     */
    private EULAActivity start() {
        ActivityController<EULAActivity> c = Robolectric.buildActivity(EULAActivity.class, new Intent()).setup();
        return c.get();
    }

    @Test
    public void showsTheAgreementAndReportsAcceptance() {
        EULAActivity activity = start();
        TextView content = activity.findViewById(R.id.eula_content);
        assertTrue(content.getText().toString().contains("LICENSE AGREEMENT"));

        activity.findViewById(R.id.accept).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        // The default of false makes the test fail if the extra is missing, not only if it is
        // false.
        assertTrue(org.robolectric.Shadows.shadowOf(activity).getResultIntent().getBooleanExtra("eula_accepted", false));
    }

    @Test
    public void declineReportsNotAccepted() {
        EULAActivity activity = start();
        activity.findViewById(R.id.decline).performClick();
        // The default here is true, so only an explicit false passes; a missing extra would fail.
        assertFalse(org.robolectric.Shadows.shadowOf(activity).getResultIntent().getBooleanExtra("eula_accepted", true));
    }
}
