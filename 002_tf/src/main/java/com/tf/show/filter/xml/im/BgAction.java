/*
 * When a background tag starts, marks the slide being read as not using its master's background.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class BgAction extends PptxTagAction {

	BgAction(PresentationMLHandler handler) {
		super(handler, new String[]{"cSld"});
	}

	@Override
	public final void start(String localName, Attributes attributes)
	throws SAXException {
		pHandler.getCurrentSlide().setUseMasterBackground(false);
	}
}
