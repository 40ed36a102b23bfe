package com.tf.thinkdroid.show.text;

import com.tf.thinkdroid.common.widget.TFScrollView;

/**
 * This interface is used for managing the container of the text editor
 *
 */
public interface ITextContainer {
	/** @return is dialog */
	public boolean isDialogMode();
	
	/**
	 * @return {@link TFScrollView}
	 */
	public TFScrollView getParentScrollView();

	/**
	 * @return startLocation[2]
	 */
	public abstract int[] getTextViewStartLocation();

	/**
	 * Refreshes the container's toolbar to match the current text state.
	 */
	public abstract void updateToolbar();
}
