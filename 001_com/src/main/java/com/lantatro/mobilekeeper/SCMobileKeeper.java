/*
 * Offers two device-protection helpers for an Activity: toggling FLAG_SECURE on its window, which
 * blocks screenshots and screen recording, and a heuristic check for a rooted device.
 */
package com.lantatro.mobilekeeper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.WindowManager;

import java.io.File;

public class SCMobileKeeper {

	private Context mContext;

	private BroadcastReceiver mReceiver;
	private boolean mUSBConnected = false;
	
	/**
	 * constructor
	 * @param context = activity context
	 */
	public SCMobileKeeper(Context context) {
		mContext = context;
	}
	
	/**
	 * set capture lock
	 * @param secure (true = secure, false = allow)
	 */
	public void enableCaptureLock(boolean secure)
	{
		// The constructor's context must be an Activity, otherwise this cast throws
		// ClassCastException.
		Activity activity = (Activity)mContext;
		
		if(secure)
		{
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
			Log.i("SCMobileKeeper", "[enableCaptureLock] enable Capture Lock");
		}
		else
		{

	        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
	        Log.i("SCMobileKeeper", "[enableCaptureLock] disable Capture Lock");
		}
	}
	
	/**
	 * check rooted
	 */
	public boolean isRooted()
	{
	    boolean root = false;

	    try {
	        // A successful exec of "su" alone counts as rooted; only when it throws are the build
	        // tags and the Superuser.apk path checked.
	        Runtime.getRuntime().exec("su");
	        root = true;
	    }
	    catch(Exception e)
	    {
	    	String tags = Build.TAGS;
	    	  if (tags != null 
	                  && tags.contains("test-keys")) {
	                root = true;
	            } else {
	                try {
	                    File file = new File("/system/app/Superuser.apk");
	                    if (file.exists()) {
	                    	root = true;
	                    }
	                } catch (Throwable th) {
	                	;
	                }
	                }
	    }
	    
	    return root;
	}


	
}
