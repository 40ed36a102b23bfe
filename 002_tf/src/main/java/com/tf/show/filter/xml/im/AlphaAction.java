/*
 * Reads an alpha value only when its third ancestor tag is "fill" and stores it on the current
 * table style context; in every other position it calls display().
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class AlphaAction extends TableStyleTagActions {

	public AlphaAction(String tagName, TableStyleTagActions parent, TableStyleReader parser) {
		super(tagName, parent, parser);
	}

	@Override
	public final void start(Attributes attributes) throws SAXException {
		
		if (parent.parent.parent.localName.equals("fill")){
			Float alpha = Float.valueOf(attributes.getValue("val"));
			
			// Float division: val 50000 gives 50000/100000*255 = 127.5, truncated to 127.
			int alpha256 = (int)(alpha/100000*255);
			reader.getTableStyleContext().setAlpha(alpha256);
		}else {
			display();
		}
		
	}
}
