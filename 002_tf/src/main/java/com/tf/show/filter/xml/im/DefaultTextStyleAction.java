/*
 * Binds a PptxTagAction to the presentation handler with the one tag name presentation.
 */
package com.tf.show.filter.xml.im;

final class DefaultTextStyleAction extends PptxTagAction {

	/**
	 * Constructor
	 */
	DefaultTextStyleAction(final PresentationMLHandler pHandler) {
		super(pHandler, new String[] {"presentation"});
	}
}
