package com.tf.thinkdroid.show;

import android.view.View;

import com.tf.thinkdroid.common.widget.TFScrollView;

/**
 * This class handles slide scrolling.
 *
 */
final class ScrollHandler
{
	/** references ShowViewHandler */
	final ShowViewHandler showViewHandler;
	
	ScrollHandler(final ShowViewHandler showViewHandler) {
		this.showViewHandler = showViewHandler;
	}

	/**
	 * Returns the centre of the visible area relative to the scrolled content: {x, y}, each from 0
	 * (left/top) to 1 (right/bottom); {0.5, 0.5} when there is no content.
	 */
	final float[] getCenterPositionRelativeAreaSize() {
		final float[] result = {0.5f, 0.5f};
		final TFScrollView scroller = showViewHandler.scroller();
		final View content = scroller != null ? scroller.getChildAt(0) : null;
		if (content != null && content.getWidth() > 0 && content.getHeight() > 0) {
			result[0] = (scroller.getScrollX() + scroller.getWidth() / 2f) / content.getWidth();
			result[1] = (scroller.getScrollY() + scroller.getHeight() / 2f) / content.getHeight();
		}
		return result;
	}

	/**
	 * Scrolls, once the content has been laid out again, so that the given relative position of
	 * the content (see {@link #getCenterPositionRelativeAreaSize()}) is in the centre, as far as
	 * the view stays inside the content.
	 */
	final void scrollTo(final float relativeX, final float relativeY) {
		final TFScrollView scroller = showViewHandler.scroller();
		if (scroller == null) {
			return;
		}
		scroller.post(new Runnable() {
			public void run() {
				final View content = scroller.getChildAt(0);
				if (content != null) {
					int x = Math.round(relativeX * content.getWidth() - scroller.getWidth() / 2f);
					int y = Math.round(relativeY * content.getHeight() - scroller.getHeight() / 2f);
					scroller.scrollTo(Math.max(0, Math.min(x, content.getWidth() - scroller.getWidth())),
							Math.max(0, Math.min(y, content.getHeight() - scroller.getHeight())));
				}
			}
		});
	}
}
