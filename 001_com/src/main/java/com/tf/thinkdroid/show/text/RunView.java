package com.tf.thinkdroid.show.text;

import com.tf.common.renderer.Attr;

/**
 * A run of a {@link LineView}: its offsets relative to the paragraph, its renderer attributes and,
 * for a tab, its width (negative until measured).
 */
final class RunView {
	int startOffset;
	int endOffset;
	Attr attr;
	/**
	 * Negative until measured, so that a measured width of zero can be told apart from an
	 * unmeasured one.
	 */
	float width = -1;
}
