/*
 * Binds a PptxTagAction to the presentation handler with the one tag name embeddedFontLst.
 */
package com.tf.show.filter.xml.im;

final class EmbeddedFontAction extends PptxTagAction {
	/**
	 * Constructor
	 */
	EmbeddedFontAction(final PresentationMLHandler pHandler) {
		super(pHandler, new String[]{"embeddedFontLst"});
	}
}
