/*
 * Reads a tint value for a table style fill; the val attribute is scaled down by 100000, so
 * "50000" becomes 0.5f.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * tag: a:tint
 *
 */
final class TintAction extends TableStyleTagActions {

	public TintAction(String localName, TableStyleTagActions parent, TableStyleReader reader) {
		super(localName, parent, reader);
	}

	public final void start(Attributes atts) throws SAXException {
		// The context is judged from the local names of the parent's parent and, for fill, one
		// level further up.
		String pTagName = parent.parent.localName;
		//ln, lnRef tag안에서 쓰일 때는 TintAction으로 처리하지 않음
		if( pTagName.equals("ln") || pTagName.equals("lnRef") ) {
			
		} else if (parent.parent.parent.localName.equals("fill")) {
			String value = atts.getValue("val");
			float v = Float.valueOf(value) / 100000;
			reader.getTableStyleContext().setTint(v);
		} else {
			// Contexts other than ln, lnRef or fill are passed to display().
			display();
		}
	}
}
