/*
 * Binds a PptxTagAction to the presentation handler with the one tag name embeddedFont.
 */
package com.tf.show.filter.xml.im;

final class FontAction extends PptxTagAction {
	/**
	 * Constructor
	 */
	FontAction(final PresentationMLHandler pHandler) {
		super(pHandler, new String[]{"embeddedFont"});
	}
}
