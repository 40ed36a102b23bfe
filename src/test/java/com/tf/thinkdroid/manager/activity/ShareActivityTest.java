/*
 * Checks that the share screen rejects an invalid address and returns valid input. The activity
 * starts with a file name extra, and the test types a message. It first clicks share with text
 * that is not an address, expecting a toast and no finish. It then clicks again with a valid
 * address, expecting a RESULT_OK intent that carries the address list and the message.
 */
package com.tf.thinkdroid.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.tf.thinkdroid.manager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The share screen of the online storage: it takes the addresses and the message to share a file
 * with, and refuses an address that is not one.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void addressesAndMessageGoBackToTheStorage() {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("filename", "book.xlsx")).setup().get();
        EditText address = share.findViewById(R.id.email_data);
        ((EditText) share.findViewById(R.id.share_message)).setText("have a look");

        // With an invalid address, the click only shows msg_share_invalid_contact. The looper is
        // idled so the toast is shown before it is read, and the activity stays open.
        address.setText("not an address");
        share.findViewById(R.id.share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(share.getString(R.string.msg_share_invalid_contact), ShadowToast.getTextOfLatestToast());
        assertFalse(share.isFinishing());

        // The same EditText is reused, and the message set earlier is still there for the second
        // click.
        address.setText("bob@example.com");
        share.findViewById(R.id.share).performClick();
        // A valid click finishes at once, with no idle needed. The result holds a one-item list
        // with the address and the message under "return_email_massage".
        assertTrue(share.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        Intent result = shadowOf(share).getResultIntent();
        assertEquals(Arrays.asList("bob@example.com"), result.getStringArrayListExtra("return_email_list"));
        assertEquals("have a look", result.getStringExtra("return_email_massage"));
    }
}
