/*
 * Lists the two target modes; getDefault returns Internal whichever constant it is called on.
 */
package com.tf.common.openxml.types;

public enum ST_TargetMode {
	Internal, External;
	
	public final ST_TargetMode getDefault() {
		return ST_TargetMode.Internal;
	}
}
