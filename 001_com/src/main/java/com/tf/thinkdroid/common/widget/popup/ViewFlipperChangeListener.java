package com.tf.thinkdroid.common.widget.popup;

public interface ViewFlipperChangeListener
{
	/**
	 * Callback method to receive change view in KPopup (next page, previous page). 
	 *
	 * @param event - Mode value that changed to view
	 */
	void onFlipperViewChanged(ViewFlipperChangeEvent event);
}
