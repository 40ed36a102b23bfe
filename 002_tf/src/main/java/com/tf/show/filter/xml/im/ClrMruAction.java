/*
 * Passes the single name "presentationPr" to PptxTagAction and overrides nothing.
 */
package com.tf.show.filter.xml.im;

final class ClrMruAction extends PptxTagAction {

	ClrMruAction(PresentationMLHandler handler) {
		super(handler, new String[]{"presentationPr"});
	}
}
