/*
 * Callback that receives the new orientation value when it changes.
 */
package com.tf.thinkdroid.calc;

public interface OrientationChangeListener {
	
	void onOrientationChanged(int orientation);
}
