/*
 * Treats master title and body placeholders and header and footer placeholders as hidden, and
 * every other shape as visible.
 */
package com.tf.thinkdroid.show;

import com.tf.drawing.IShape;
import com.tf.show.util.PlaceholderUtil;

public final class ShowSlideUtils {

	private ShowSlideUtils() {
	}

	public static boolean isVisibleShape(IShape shape) {
		boolean visible = true;
		if (PlaceholderUtil.isMasterTitleBodyPlaceholder(shape)) {
			visible = false;
		}
		if (visible && PlaceholderUtil.isHeaderFooterPlaceholder(shape)) {
			visible = false;
		}
		return visible;
	}
}
