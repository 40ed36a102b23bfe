package com.tf.thinkdroid.show.event;

import java.util.EventListener;

/**
 * Listens to changes of the slides of a document.
 */
public interface DocumentChangeListener extends EventListener {

	/**
	 * Called once for each event; getType tells the kind of change.
	 */
	void documentChanged(DocumentChangeEvent event);
}
