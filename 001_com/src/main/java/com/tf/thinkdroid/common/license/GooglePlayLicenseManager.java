/*
 * Runs Google Play license checks. The constructor builds a server-managed policy whose locally
 * cached responses are encoded with the salt, the package name and the device's ANDROID_ID. It
 * then builds a checker bound to that policy and the app's licensing public key. doCheck hands the
 * caller's callback to that checker, and doDestroy releases it, so doDestroy belongs after the
 * last check.
 */
package com.tf.thinkdroid.common.license;

import android.content.Context;
import android.provider.Settings;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;

public final class GooglePlayLicenseManager implements LicenseManager {
    
    private Context mContext = null;
    private LicenseChecker mChecker = null;
    private ServerManagedPolicy mPolicy = null;
    
    /**
     * The salt is combined with the package name and the device ID, so the cached license data is
     * tied to this app on this device.
     */
    static final class BaseInfo {
        // Salt for obfuscating locally cached license data.
        static final byte[] SALT = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    }
    
    public GooglePlayLicenseManager(Context context) {
        mContext = context;
        
        String deviceID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        mPolicy = new ServerManagedPolicy(mContext,
                new AESObfuscator(BaseInfo.SALT, mContext.getPackageName(), deviceID));
        
        // The key string is the app's licensing public key, which the checker uses to verify the
        // signed responses from the server.
        mChecker = new LicenseChecker(mContext, mPolicy,
                "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAq+U5slisi37nOsky/bgI+m/FCZt6XkxYcMxyE1mGI/+d38IN1bzAVtFhvduX15+9dXgGFZlvan5zhtn8ejZnAewMU4NZCWCG39vfLv6oKEzoxx4nbVExIxwf1hXoe9l09QzeurW1DeyCkyJLhsTAOC0svg6kXAJj/B6wndh28Sdv69Kd37OwiAARx2v8YYr9OGhiabWTgHiEtuyPjiRjMNMaXX97EGdwVGo+uxrq6gWsdseHcKTyM29EONMkyy5fPOWloZ+Z33V7SEJkuWv72SZ40mZfbOp9yNwuf9tVn5ZYAxwm2NMFTyE5NH1enQNXp7em3if4HP0b7G1KUQHoPQIDAQAB" // publicKey
        );
    }
    
    @Override
    public final void doCheck(BaseLicenseCallback baseCallback) {
        try {
            // Only callbacks that also implement LicenseCheckerCallback can be checked; any other
            // BaseLicenseCallback throws ClassCastException here, which is only printed, so that
            // caller never receives a result.
            LicenseCheckerCallback callback = (LicenseCheckerCallback)baseCallback;
            mChecker.checkAccess(callback);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public final void doDestroy() {
        // Unbinds the checker from the licensing service, so this manager should not be used for
        // further checks afterwards.
        mChecker.onDestroy();
    }
}
