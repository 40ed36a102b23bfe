/*
 * Switches on bold or italic in the reader's font style context, according to the b and i
 * attributes of a table cell text style.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.text.ShowStyleConstants;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * tag: a:tcTxStyle, tag who is on text style information in one style
 *
 */
final class TcTxStyleAction extends TableStyleTagActions {

	public TcTxStyleAction(String localName, TableStyleTagActions parent, TableStyleReader reader) {
		super(localName, parent, reader);
	}
	
	public final void start(Attributes atts) throws SAXException {
		String bold = atts.getValue("b");
		String italic = atts.getValue("i");
		
		// Only the exact value "on" has an effect; any other value or a missing attribute does
		// nothing, and this code never sets either flag to false.
		if( bold != null && bold.equals("on") ) {
			ShowStyleConstants.setBold(reader.getFontStyleContext(), true);
		}
		if( italic != null && italic.equals("on") ) {
			ShowStyleConstants.setItalic(reader.getFontStyleContext(), true);
		}
	}
}
