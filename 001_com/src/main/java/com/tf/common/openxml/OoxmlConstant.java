/*
 * Holds one application version string as a public compile-time constant.
 */
package com.tf.common.openxml;

public class OoxmlConstant {
	
    public static final String APP_VERSION = "04.2000";
}
