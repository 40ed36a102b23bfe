package com.tf.thinkdroid.show;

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
	
}
