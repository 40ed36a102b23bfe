/*
 * Runs the activation work off the UI thread. It asks the activity to show a progress dialog,
 * reads the device brand, model, board and Android ID, registers them through Registrator to get a
 * serial key, and writes that key to the app's private "license" file. Results are reported
 * through finishActivation with ActivationActivity's result codes, and checks of isInterrupted
 * between steps let a cancelled progress dialog stop the thread without reporting a result.
 */
package com.tf.thinkdroid.common.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tf.thinkdroid.manager.registration.Registrator;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class Activater extends Thread {
    /**
     * The activity whose dialogs and files this thread uses; its startActivation and
     * finishActivation post their work to the UI thread.
     */
    private final ActivationActivity activationActivity;
    
    Activater(ActivationActivity activationActivity) {
        this.activationActivity = activationActivity;
    }

    @Override
    public final void run() {
        activationActivity.startActivation();

        String brand = Build.BRAND;
        Log.i(activationActivity.getPackageName(), "brand : " + brand);
        String model = Build.MODEL;
        Log.i(activationActivity.getPackageName(), "model : " + model);
        String board = Build.BOARD;
        Log.i(activationActivity.getPackageName(), "board : " + board);
        // The same fixed version and hardware-id type strings are sent to the registration call
        // below.
        Log.i(activationActivity.getPackageName(), "version : " + "10");
        Log.i(activationActivity.getPackageName(), "hwidType : " + "ADID");
        
        String hwid = null;
        if ("ADID".equals("IMEI")) {
            TelephonyManager manager = 
                    (TelephonyManager)activationActivity.getSystemService(Context.TELEPHONY_SERVICE);
            hwid = manager.getDeviceId();
        } else if ("ADID".equals("WIFI")) {
            WifiManager manager = (WifiManager)activationActivity.getSystemService(Context.WIFI_SERVICE);            
            hwid = manager.getConnectionInfo().getMacAddress();
        } else if ("ADID".equals("ADID")) {
            ContentResolver cr = activationActivity.getContentResolver();
            // Settings.Secure.getString returns null when the Android ID is not set, and that case
            // is reported below as invalid hardware.
            hwid = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
        } else if ("ADID".endsWith("NONE")) {
            hwid = "";
        }
        Log.i(activationActivity.getPackageName(), "hwid : " + hwid);
        
        // An interrupt comes from cancelling the progress dialog; the thread then stops without
        // posting any result dialog.
        if (isInterrupted()) {
            return;
        }

        if (hwid == null) {
            activationActivity.finishActivation(ActivationActivity.ACTIVATION_RESULT_FAILED_INVALID_HARDWARE);
            return;            
        }

        if (isInterrupted()) {
            return;
        }

        // 제조사, 모델 정보로 서버에 등록하고 일련번호를 발급받는다.
        String serialKey = null;
        try {
            serialKey = Registrator.registerAndGetSerialKey(brand, model, board, "10", "ADID", hwid);
        } catch (Exception e) {
            // The exception message carries the server's code: "-10" maps to a network error, "9"
            // to invalid hardware, and any other value to a server error.
            String error = e.getMessage();
            // map the server error code to an activation result
            if (error.equals("-10")) {
                activationActivity.finishActivation(ActivationActivity.ACTIVATION_RESULT_FAILED_NETWORK_ERROR);
                return;
            }
            else if (error.equals("9")) {
                activationActivity.finishActivation(ActivationActivity.ACTIVATION_RESULT_FAILED_INVALID_HARDWARE);
                return;
            }
            activationActivity.finishActivation(ActivationActivity.ACTIVATION_RESULT_FAILED_SERVER_ERROR);
            return;
        }
        if (isInterrupted()) {
            return;
        }

        // A null or empty key ends the thread without writing the license or posting a result.
        if (serialKey == null || serialKey.equals("")) {
            return;
        }
        
        // store license information.
        FileOutputStream out = null;
        try {
            // MODE_PRIVATE replaces any earlier key; this is the file that AboutActivity shows and
            // isLicenseFileExist checks.
            out = activationActivity.openFileOutput("license", Context.MODE_PRIVATE);
            out.write(serialKey.getBytes());
            out.close();
        } catch (FileNotFoundException e) {
            // Write failures are only printed, and the OK result below is still posted unless the
            // thread was interrupted.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } 
        
        if (isInterrupted()) {
            return;
        }

        activationActivity.finishActivation(ActivationActivity.ACTIVATION_RESULT_OK);
    }
    
}
