/*
 * Defines no handling of its own beyond the presentationPr name it is built with.
 */
package com.tf.show.filter.xml.im;

final class WebPrAction extends PptxTagAction {

	WebPrAction(PresentationMLHandler handler) {
		super(handler, new String[] { "presentationPr" });
	}
}
