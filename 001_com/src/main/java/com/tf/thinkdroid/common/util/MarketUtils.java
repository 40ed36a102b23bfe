package com.tf.thinkdroid.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.tf.thinkdroid.common.R;

/**
 * This class provides various methods willing to handle the Android Market License mechanism.
 */
public final class MarketUtils {

    /**
     * Every read and write goes through the application context with MODE_MULTI_PROCESS, so other
     * processes' writes are picked up when the preferences are fetched again.
     */
    private static SharedPreferences getLicensePref(Context context) {
        return context.getApplicationContext().getSharedPreferences("MarketLicenseState", Context.MODE_MULTI_PROCESS);
    }

    /**
     * Checks if the package is licensed.
     *
     * @param context the context to use to check.
     */
    public static boolean isLicensed(Context context) {
        // Returns false when the flag has never been stored.
        return getLicensePref(context).getBoolean("MarketLicense", false);
    }

    /**
     * Updates the Market License's state.
     *
     * @param context the context to use to update.
     * @param isLicensed the license state.
     */
    public static void updateLicenseDBState (Context context, boolean isLicensed) {
        final SharedPreferences.Editor editor = getLicensePref(context).edit();
        editor.putBoolean("MarketLicense", isLicensed);
        // commit writes synchronously before returning; its boolean result is ignored.
        editor.commit();
    }

    /**
     * Shows a dialog usually used when the corresponding features are not supported.
     *
     * @param context    the context to use to show the dialog.
     * @param supportSet the type of feature: 2 for print, 4 for HWP. For any other
     * value the dialog only has a cancel button.
     */
    public static void showPurchaseDialog(Context context, int supportSet) {
        AlertDialog alertDlg;
        // The dialog is created first so each case can set its own message and positive button.
        // Any supportSet other than 2 or 4 gets no message and only the cancel button.
        alertDlg = (new AlertDialog.Builder(context)).create();
        switch (supportSet) {
            case 4:
                alertDlg.setMessage(context.getText(R.string.inducement_to_purchase_hwp));
                alertDlg.setButton(AlertDialog.BUTTON_POSITIVE, context.getText(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // call for Android Market to search the publisher's apps
                                Intent goMarket = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://search?q=pub:HANCOM"));
                                // startActivity throws ActivityNotFoundException if no installed
                                // app handles market: URIs. If context is not an activity, the
                                // intent also needs FLAG_ACTIVITY_NEW_TASK.
                                context.startActivity(goMarket);
                            }
                        });
                break;
            case 2:
                alertDlg.setMessage(context.getText(R.string.inducement_to_purchase_print));
                alertDlg.setButton(AlertDialog.BUTTON_POSITIVE, context.getText(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Seltatec Print
                                // call for Android Market to show the appStore detail of the
                                // corresponding app selected
                                Intent goMarket = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.softwareimaging.seltatec"));
                                context.startActivity(goMarket);
                            }
                        });
                break;
            default:
                break;
        }
        // The cancel button is added for every supportSet. The listener does nothing itself,
        // because AlertDialog already dismisses on any button press.
        alertDlg.setButton(AlertDialog.BUTTON_NEGATIVE, context.getText(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
        alertDlg.show();
    }

}
