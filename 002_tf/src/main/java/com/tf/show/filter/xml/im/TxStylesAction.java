/*
 * At the end of the element, sets the master text style on the handler.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.SAXException;

final class TxStylesAction extends PptxTagAction {

	TxStylesAction(PresentationMLHandler pHandler) {
		super(pHandler, new String[] { "sldMaster" });
	}

	public final void end(String localName) throws SAXException {

		pHandler.setMasterTextStyle();
	}
}
