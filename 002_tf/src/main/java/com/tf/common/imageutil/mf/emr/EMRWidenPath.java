package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.JDC;

/**
 * <img src="doc-files/emf.jpg"r="border: 0px solid ;">
 * <p>
 * This class is EMR_WIDENPATH Record.
 * <p>
 * Refer <a href="http://msdn.microsoft.com/en-us/library/dd145120(VS.85).aspx">http://msdn.microsoft.com/en-us/library/dd145120(VS.85).aspx</a>
 *
 */
public class EMRWidenPath extends EMRRecords {
	
	/**
	 * <p>
	 * Default constructor.
	 *
	 */
	public EMRWidenPath() {
		// The record has no parameters beyond type and size, so nothing further is read.
		super();
	}
	
    /**
     * {@inheritDoc}
     */
    public void play(JDC dc) {
        // Path widening is not supported; the record is ignored.
    }
 }
