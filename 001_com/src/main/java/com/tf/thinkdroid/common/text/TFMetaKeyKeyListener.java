package com.tf.thinkdroid.common.text;

import android.text.Spannable;
import android.text.method.MetaKeyKeyListener;

/**
 * The meta key (shift, alt) states of the editors, kept as spans of the edited text the way the
 * platform's MetaKeyKeyListener keeps them; this makes its locked-state reset public.
 */
public abstract class TFMetaKeyKeyListener extends MetaKeyKeyListener {

	/**
	 * Clears the meta states that were locked (pressed twice).
	 */
	public static void resetLockedMeta(Spannable content) {
		MetaKeyKeyListener.resetLockedMeta(content);
	}
}
