/*
 * Copies the name attribute onto the slide being read, unless that slide is a master, no slide is
 * current, or the attribute is missing.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.Slide;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class CSldAction extends PptxTagAction {

	CSldAction(PresentationMLHandler pHandler) {
		super(pHandler, new String[] { "handoutMaster", "notes", "notesMaster",
				"sld", "sldLayout", "sldMaster" });
	}

	@Override
	public final void start(String localName, Attributes attributes)
			throws SAXException {

		String valStr = attributes.getValue("name");

		if (valStr != null) {
			Slide slide = pHandler.getCurrentSlide();
			if (slide != null && !slide.isMaster()) {
				slide.setName(valStr);
			}
		}
	}
}
