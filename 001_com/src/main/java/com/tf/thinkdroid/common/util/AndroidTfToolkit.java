/*
 * A toolkit that stores the screen resolution once and refuses to read it before it is set.
 */
package com.tf.thinkdroid.common.util;

import com.tf.common.awt.TFToolkit;

public final class AndroidTfToolkit extends TFToolkit {
	private int dpi;

	/**
	 * Only a positive stored value blocks later calls, so storing zero or a negative value leaves
	 * the resolution settable again.
	 */
	protected final void setScreenResolutionImpl(int userDPI) {
		if (dpi > 0) {
			throw new IllegalStateException("resolution can be set only once");
		}
		dpi = userDPI;
	}

	protected final int getScreenResolutionImpl() {
		if (dpi <= 0) {
			throw new IllegalStateException("resolution is not set");
		}
		return dpi;
	}
}
