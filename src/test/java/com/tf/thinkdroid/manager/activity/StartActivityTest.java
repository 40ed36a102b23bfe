package com.tf.thinkdroid.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import com.tf.thinkdroid.amarket.LicenseVerificationActivity;
import com.tf.thinkdroid.common.activity.EULAActivity;
import com.tf.thinkdroid.common.util.MarketUtils;
import com.tf.thinkdroid.manager.ManagerPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start of the app: the EULA, then the licence gate, which the stand-in licence server always
 * refuses, so the unlicensed copy closes without reaching the manager.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /** The manager keeps its preferences in one instance for the process; each test is a new app. */
    @org.junit.Before
    public void newPreferences() throws Exception {
        // Resets the singleton so an EULA accepted in one test is not remembered in the next.
        java.lang.reflect.Field f = ManagerPreferences.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }


    /**
     * Takes the next for-result start, checks it is the licence verification with request code 13,
     * and returns its intent.
     */
    private static Intent verifyingIntent(ShadowActivity start) {
        ShadowActivity.IntentForResult verify = start.getNextStartedActivityForResult();
        assertNotNull(verify);
        assertEquals("com.tf.intent.action.VERIFY_LICENSE", verify.intent.getAction());
        assertEquals(13, verify.requestCode);
        return verify.intent;
    }

    /** Of the screens this start opened (the EULA, the gate), none is the manager. */
    private static void assertNoManager(ShadowActivity start) {
        // Drains every start recorded so far. None of them may target the Manager class.
        for (Intent i = start.getNextStartedActivity(); i != null; i = start.getNextStartedActivity()) {
            assertFalse(i.toString(), i.getComponent() != null
                    && i.getComponent().getClassName().equals("com.tf.thinkdroid.manager.Manager"));
        }
    }

    @Test
    public void eulaThenRefusedLicenceClosesWithoutTheManager() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowActivity shadowStart = shadowOf(start);

        // the EULA comes first
        ShadowActivity.IntentForResult eula = shadowStart.getNextStartedActivityForResult();
        // The EULA must be the first for-result start.
        assertEquals(EULAActivity.class.getName(), eula.intent.getComponent().getClassName());

        // accepting it leads to the licence gate
        Intent accepted = new Intent().putExtra("eula_accepted", true);
        // Delivers the result as the EULA screen would. Acceptance is carried by the
        // "eula_accepted" extra.
        shadowStart.receiveResult(eula.intent, Activity.RESULT_OK, accepted);
        assertTrue(ManagerPreferences.getInstance(start).isEULAAccepted());
        Intent verify = verifyingIntent(shadowStart);

        // the gate is the licence verification screen of the app
        ResolveInfo handler = start.getPackageManager().resolveActivity(verify, 0);
        // Resolving through the package manager checks that the manifest routes the verify action
        // to this activity.
        assertEquals(LicenseVerificationActivity.class.getName(), handler.activityInfo.name);

        // the licence server refuses: the copy is recorded as unlicensed and the user is told
        LicenseVerificationActivity gate = Robolectric.buildActivity(LicenseVerificationActivity.class, new Intent(verify))
                .setup().get();
        // Lets the licence check's answer reach the main thread before checking its outcome.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MarketUtils.isLicensed(gate));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(gate.getString(com.tf.thinkdroid.amarket.R.string.msg_unlicensed),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button must finish the gate with RESULT_CANCELED.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gate.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gate).getResultCode());

        // the refusal reaches the start screen, which closes without opening the manager
        shadowStart.receiveResult(verify, Activity.RESULT_CANCELED, null);
        // A cancelled verification result must close the start screen.
        assertTrue(start.isFinishing());
        assertNoManager(shadowStart);
    }

    @Test
    public void acceptedEulaIsRememberedAndTheGateStaysInForce() {
        // The preferences singleton lives for the whole test, so the second start sees the EULA
        // accepted here.
        StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowActivity.IntentForResult eula = shadowOf(first).getNextStartedActivityForResult();
        shadowOf(first).receiveResult(eula.intent, Activity.RESULT_OK, new Intent().putExtra("eula_accepted", true));

        // a second start skips the EULA but still asks for the licence, because none was granted
        StartActivity second = Robolectric.buildActivity(StartActivity.class).setup().get();
        // This fails if the second start opens the EULA again instead of going straight to
        // verification.
        verifyingIntent(shadowOf(second));
        assertFalse(second.isFinishing());
    }

    @Test
    public void declinedEulaClosesTheApp() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowActivity.IntentForResult eula = shadowOf(start).getNextStartedActivityForResult();
        // The result code is RESULT_OK, yet the false flag still declines; the extra decides, not
        // the code.
        shadowOf(start).receiveResult(eula.intent, Activity.RESULT_OK, new Intent().putExtra("eula_accepted", false));
        assertTrue(start.isFinishing());
        assertFalse(ManagerPreferences.getInstance(start).isEULAAccepted());
        assertNoManager(shadowOf(start));
    }
}
