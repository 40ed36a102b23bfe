/*
 * Reads a luminance modulation and stores it on the reader's table style context when it sits
 * inside a fill; in any other position it calls display instead.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class LumModAction extends TableStyleTagActions{

    public LumModAction(String localName, TableStyleTagActions parent, TableStyleReader reader) {
        super(localName, parent, reader);
    }

	public final void start (Attributes attrs)
			throws SAXException {
        // val is in thousandths of a percent, so 75000 becomes 0.75; a missing val makes
        // Float.valueOf throw.
        Float lumMod = Float.valueOf(attrs.getValue("val"))/100000f;

        // The grandparent is checked: fill directly, or solidFill whose own parent is fill.
        String startTagName = parent.parent.localName;
        if (startTagName.equals("solidFill")) {
            String psPSTagName = parent.parent.parent.localName;
            if (psPSTagName.equals("fill")) {
                this.reader.getTableStyleContext().setLumMod(lumMod);
            }else{
                display();
            }
        } else if (startTagName.equals("fill")) {
            this.reader.getTableStyleContext().setLumMod(lumMod);
        } else {
            display();
		}

	}
}
