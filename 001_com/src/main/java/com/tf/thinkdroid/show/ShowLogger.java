/*
 * Writes debug and error messages with a throwable to the Android log under one fixed tag.
 */
package com.tf.thinkdroid.show;

import android.util.Log;

public final class ShowLogger{
	/**TAG*/
	private static final String TAG = "SeltaTec Show";
	private ShowLogger(){
	}
	public static void d(String msg, Throwable e){
		Log.d(TAG,msg,e);
	}
	public static void e(String msg, Throwable e){
		Log.e(TAG,msg,e);
	}
}
