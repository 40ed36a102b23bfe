/*
 * Gates entry to the Manager screen behind EULA acceptance and a market license check, chaining
 * child activities through request codes. onCreate sets up the environment, then does one of three
 * things: launches the EULA screen (request 9), starts license verification (request 13), or opens
 * the Manager and finishes at once. onActivityResult picks up each child result and records EULA
 * acceptance in ManagerPreferences. It then finishes this activity, unless it has just launched
 * license verification and must wait for that result.
 */
package com.tf.thinkdroid.manager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.tf.thinkdroid.common.activity.ActivationActivity;
import com.tf.thinkdroid.common.activity.EULAActivity;
import com.tf.thinkdroid.common.app.TFConfiguration;
import com.tf.thinkdroid.common.dex.MultiDexSupport;
import com.tf.thinkdroid.common.drm.ThinkdroidDRMHandler;
import com.tf.thinkdroid.common.util.DependencyInjector;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.util.MarketUtils;
import com.tf.thinkdroid.manager.Manager;
import com.tf.thinkdroid.manager.ManagerEnvironment;
import com.tf.thinkdroid.manager.ManagerPreferences;

import java.lang.reflect.Field;
import java.security.InvalidParameterException;

/**
 * Launch activity: checks EULA acceptance and the license, then starts the Manager.
 */
public class StartActivity extends Activity {

    /**
     * start Manager activity
     */
    private void startManager() {
        Manager.actionShowManager(this, getIntent());
    }

    /**
     * Start the license verification
     */
    private void verifyMarketLicense() {
        // The result returns to onActivityResult under request code 13, and that branch opens the
        // Manager.
        startActivityForResult(IntentUtils.createForLicenseVerification(), 13);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays true on every path except the one that launches license verification. A non-OK
        // result, a declined EULA or an unmatched request code therefore just finishes this
        // activity without opening the Manager.
        boolean finishIt = true;

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case 9: // EULA
                boolean eulaAccepted = data.getBooleanExtra("eula_accepted", false);
                if (eulaAccepted) {
                    ManagerPreferences.getInstance(this).setEULAAccepted(true); // remember that user accepted EULA.
                    ActivationActivity.isLicenseFileExist(this);
                    if (!MarketUtils.isLicensed(this)) {
                        // This activity is kept alive so the request-13 result can reach it;
                        // finishing here would drop that callback, and the Manager would never
                        // open.
                        verifyMarketLicense();
                        finishIt = false;
                    } else {
                        startManager(); // open Manager activity
                    }
                }

                break;

            case 10:
                startManager();
                break;

            // Any OK result opens the Manager; nothing from data is read on this path.
            case 13: // license verification
                startManager();
                break;
            }
        }

        if (finishIt) {
            finish(); // finish this activity
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MultiDexSupport.installDex(this);

        ManagerEnvironment.init(this);

        try {
            String str = "";

            if (str != null && str.length() > 0) {
                String[] strArray = str.split(":");
                try {
                    for (String s : strArray) {
                        int separatorIdx = s.indexOf('=');
                        String key = s.substring(0, separatorIdx);
                        String value = s.substring(separatorIdx + 1);

                        Field declaredField = Build.class.getDeclaredField(key);
                        if (!declaredField.get(null).toString().equals(value)) {
                            throw new InvalidParameterException("Invalid OS build");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new InvalidParameterException("Falid to verify hardware");
                }
            }
        } catch (InvalidParameterException e) {
            finish(); // finish this activity
        }

        DependencyInjector.ensureInit(this);
        TFConfiguration.update(this);
        ThinkdroidDRMHandler.getInstance(); // just need initialize TD-DRM

        // The saved flag can only turn acceptance on. A false preference with a true saved flag
        // yields true, while a true preference stays true whatever the bundle holds.
        boolean eulaAccepted = ManagerPreferences.getInstance(this).isEULAAccepted();
        if (savedInstanceState != null) {
            boolean eulaAcceptedInBundle = savedInstanceState.getBoolean("eula_accepted");
            eulaAccepted = eulaAccepted || eulaAcceptedInBundle;
        }

        // Returning here defers the license check until the EULA result arrives in
        // onActivityResult as request 9.
        if (!eulaAccepted) {
            Intent eulaIntent = new Intent(this, EULAActivity.class);
            startActivityForResult(eulaIntent, 9);
            return;
        }

        ActivationActivity.isLicenseFileExist(this);
        // When verification is needed this activity is not finished, because onActivityResult must
        // receive request code 13. Only the already-licensed path finishes right away.
        if (!MarketUtils.isLicensed(this)) {
            verifyMarketLicense();
        } else {
            startManager();
            finish();
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Copies the persisted EULA flag into the bundle under the same key that onCreate reads
        // from saved state.
        savedInstanceState.putBoolean("eula_accepted", ManagerPreferences.getInstance(this).isEULAAccepted());
    }
}
