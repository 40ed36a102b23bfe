/*
 * Holds per-context state as two parallel byte tables indexed by context number: a value and an
 * MPS bit. Both tables have contextSize entries and are zeroed on creation and on reset. copy
 * makes an independent duplicate. copyFrom overwrites this object's tables and needs a source of
 * at least equal size.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Arrays;

public final class JArithmeticDecoderStats {
	byte[]	iCxTab;
	byte[]	mpsCxTab;

	int		contextSize;

	JArithmeticDecoderStats(int contextSizeA) {
		contextSize = contextSizeA;
		iCxTab = new byte[contextSize];
		mpsCxTab = new byte[contextSize];
		reset();
	}

	final JArithmeticDecoderStats copy() {
		JArithmeticDecoderStats s = new JArithmeticDecoderStats(contextSize);
		System.arraycopy(iCxTab, 0, s.iCxTab, 0, s.contextSize);
		System.arraycopy(mpsCxTab, 0, s.mpsCxTab, 0, s.contextSize);
		return s;
	}

	final void copyFrom(JArithmeticDecoderStats s) {
		System.arraycopy(s.iCxTab, 0, iCxTab, 0, contextSize);
		System.arraycopy(s.mpsCxTab, 0, mpsCxTab, 0, contextSize);
	}

	final void reset() {
		Arrays.fill(iCxTab, (byte)0);
		Arrays.fill(mpsCxTab, (byte)0);
	}

	/**
	 * Stores the iCxTab entry and the MPS bit for context cx.
	 */
	final void setEntry(int cx, int i, int mps) {
		iCxTab[cx] = (byte)i;
		mpsCxTab[cx] = (byte)mps;
	}
}
