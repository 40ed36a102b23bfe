/*
 * Record that keeps the loading it inherits and does nothing when played against the device
 * context.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.JDC;

public class EMRAbortPath extends EMRRecords {

	@Override
	public void play(JDC jdc) {
	}
}
