/*
 * Starts a text body by calling createShowText(true), and at its end converts character types,
 * then runs the steps that match the handler's current state.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TxBodyAction extends PptxTagAction {

	boolean placeholder;

	TxBodyAction(PresentationMLHandler pHandler) {
		super(pHandler, new String[] { "sp" });

		placeholder = false;
	}

	public final void start(String localName, Attributes attr) throws SAXException {
		pHandler.createShowText(true);
	}

	public final void end(String localName) throws SAXException {
		pHandler.convertTextCharType();

		// Each of the three checks is independent, so more than one step can run for the same text
		// body.
		if (pHandler.isLayoutParse()) {
			pHandler.setLayoutTextStyle();
		}

		if (pHandler.isInMakeText()) {
			pHandler.clearCurrentAttribue();
		}

		// Inside a table, the master text style for tables is set before the current text is
		// cleared.
		if (pHandler.isTableMaking()) {
			pHandler.setMasterTextStyleForTable();
			pHandler.clearCurrentText();
		}
	}
}
