/*
 * Drives the activation screen and then the purchase screen through their buttons in one test. It
 * checks the result each one leaves: choosing later finishes with RESULT_OK and an
 * "activate_later" flag but writes no license file. Buying only starts a VIEW intent for a market
 * details page, and the copy stays unlicensed.
 */
package com.tf.thinkdroid.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.MarketUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The activation and purchase screens: putting activation off makes no key, and buying only
 * leads to the market page; the copy stays unlicensed.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationPurchaseTest {

    @Test
    public void laterMakesNoKeyAndBuyingLeadsToTheMarket() {
        // setup() runs create, start and resume, so the views exist before they are clicked.
        ActivationActivity activation = Robolectric.buildActivity(ActivationActivity.class,
                new Intent("com.tf.intent.action.ACTIVATE").putExtra("title", "Office")).setup().get();
        activation.findViewById(R.id.activate_later).performClick();
        assertTrue(activation.isFinishing());
        // The result code and result intent are read through the shadow, which records what the
        // activity set before finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(activation).getResultCode());
        assertTrue(shadowOf(activation).getResultIntent().getBooleanExtra("activate_later", false));
        assertFalse(ActivationActivity.isLicenseFileExist(activation));

        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        purchase.findViewById(R.id.purchage_buy).performClick();
        // The started activity is taken from the shadow's record of started intents.
        Intent market = shadowOf(purchase).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The data string doubles as the failure message, so a wrong market link shows up in the
        // report.
        assertTrue(market.getDataString(), market.getDataString().contains("details?id="));
        assertFalse(MarketUtils.isLicensed(purchase));
        purchase.findViewById(R.id.purchage_close).performClick();
        assertTrue(purchase.isFinishing());
    }
}
