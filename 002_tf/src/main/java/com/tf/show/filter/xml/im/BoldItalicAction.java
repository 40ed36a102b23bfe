/*
 * Passes the single name "embeddedFont" to PptxTagAction and overrides nothing.
 */
package com.tf.show.filter.xml.im;

final class BoldItalicAction extends PptxTagAction {

	BoldItalicAction(PresentationMLHandler handler) {
		super(handler, new String[]{"embeddedFont"});
	}

}
