/*
 * Handles a fonts tag during table style reading by calling display when it starts and doing
 * nothing else with it.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class FontsAction extends TableStyleTagActions {

	public FontsAction(final String localName, final TableStyleTagActions parent, final TableStyleReader reader) {
		super(localName, parent, reader);
	}
	
	@Override
	public final void start(final Attributes attrs) throws SAXException {
		display();
	}
}
