/*
 * Passes a fontRef tag to display unless the enclosing action's tag is tcTxStyle, where the tag is
 * accepted with no effect.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class FontRefAction extends TableStyleTagActions {

	public FontRefAction(final String localName, final TableStyleTagActions parent, final TableStyleReader reader) {
		super(localName, parent, reader);
	}
	
	@Override
	public final void start(final Attributes attrs) throws SAXException {
		if(!parent.localName.equals("tcTxStyle")) {
			display();
		}
	}
}
