/*
 * Reads the idx attribute of a fillRef tag and stores it as the cell style's fill reference or the
 * table background fill reference, chosen by the enclosing action's tag. A missing or non-numeric
 * idx makes Integer.valueOf throw NumberFormatException.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * fillRef
 *
 */
final class FillRefAction extends TableStyleTagActions {

	/**
	 * Constructor
	 */
	public FillRefAction(String localName, TableStyleTagActions parent, TableStyleReader reader) {
		super(localName, parent, reader);
	}

	@Override
	public final void start(final Attributes attributes) throws SAXException {
		//get the index and fill in fillRef
		final Integer index = Integer.valueOf(attributes.getValue("idx"));
		final String localName = parent.localName;
		if(localName.equals("tcStyle")) {
			reader.getTableStyleContext().setFillRef(index);
		} else if(localName.equals("tblBg")) {
			reader.getTableStyle().setBackgroundFillRef(index);			
		} else {
			// Under any other parent the tag is only passed to display.
			display();
		}
	}
}
