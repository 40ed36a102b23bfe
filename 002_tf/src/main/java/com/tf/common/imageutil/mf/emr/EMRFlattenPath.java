/*
 * Record that keeps the loading it inherits and whose playback leaves the device context
 * unchanged.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.JDC;

public class EMRFlattenPath extends EMRRecords {

	@Override
	public void play(JDC jdc) {
		
	}

}
