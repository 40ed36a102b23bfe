/*
 * Converts density-independent units to pixels, classifies the screen by its physical diagonal,
 * and guesses tablet or non-tablet from system build properties. The large and small checks both
 * depend on the private diagonal classifier, so they can never disagree.
 */
package com.tf.thinkdroid.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Miscellaneous Android related utility class.
 */
public final class AndroidUtils {
    /**
     * These are distinct bit values returned by the screen classifier and compared only by
     * equality.
     */
    public static int XLARGE_SCREEN = 0x10000000;
    public static int LARGE_SCREEN = 0x01000000;
    public static int SMALL_SCREEN = 0x00100000;

	public static int dipToPixel(Context c, int dip) {
        Resources res = c.getResources();
        float scale = res.getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results, e.g. 10 dip at density 1.5 gives
        // 15.5, which becomes 15.
        return (int) ((dip * scale) + 0.5);
    }
	
    public static float dipToPixelAccurate(Context c, float dip) {
        Resources res = c.getResources();
        float scale = res.getDisplayMetrics().density;
        return dip * scale;
    }

    private static int getDeviceScreenKind(Context context) {
        // A context that is not an Activity keeps -1, which matches none of the constants.
        int screenKind = -1;
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            
            // Get display metrics.
            DisplayMetrics dm = new DisplayMetrics();
            Display display = act.getWindowManager().getDefaultDisplay();
            display.getMetrics(dm);
            
            // Get screen physical (diag inch) size in inch.
            float dpi = act.getResources().getDisplayMetrics().density * 160;
            double x = Math.pow(dm.heightPixels, 2);
            double y = Math.pow(dm.widthPixels, 2);
            double screenInches = Math.sqrt(x + y) / dpi;
            if (screenInches > 5f) {
                // Diagonals above 8 inches map to LARGE_SCREEN, and those above 5 up to 8 map to
                // XLARGE_SCREEN.
                if (screenInches > 8f) screenKind = LARGE_SCREEN;
                else screenKind = XLARGE_SCREEN;
            } else {
                screenKind = SMALL_SCREEN;
            }
        }

        return screenKind;
    }

    public static int getDeviceType(){
        try {
            // The method returns 1 as soon as a line starts with the characteristics key and
            // contains "tablet"; if no such line exists or reading fails, it returns 2.
            Process process = Runtime.getRuntime().exec("cat /system/build.prop");
            BufferedReader r=new BufferedReader(new InputStreamReader(process.getInputStream()),1024);
            String s = null;
            while((s = r.readLine()) != null) {
                if(s.startsWith("ro.build.characteristics") && s.contains("tablet")){
                    return 1; //This is tablet
                }
            }
        }catch(IOException e) {
            e.printStackTrace();
        }
        return 2; //This is non-tablet
    }
    
    /**
     * A non-Activity context yields -1, which is not SMALL_SCREEN, so this returns true.
     */
    public static boolean isLargeScreen(Context context) {
        if(SMALL_SCREEN == getDeviceScreenKind(context))
            return false;
        else
            return true;
    }

    public static boolean isSmallScreen(Context context) {
        if(SMALL_SCREEN == getDeviceScreenKind(context))
            return true;
        else
            return false;
    }
}
