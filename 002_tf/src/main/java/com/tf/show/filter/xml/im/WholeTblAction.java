/*
 * Marks the whole table as the current table style element. It then stores a new TableStyleContext
 * under Whole_Table in the reader's current table style.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * tag: a:wholeTbl, tag who is on style info of the whole table
 *
 */
final class WholeTblAction extends TableStyleTagActions {

	public WholeTblAction(String localName, TableStyleTagActions parent, TableStyleReader reader) {
		super(localName, parent, reader);
	}
	
	public final void start(Attributes atts) throws SAXException {
		TableStyleElement tse = TableStyleElement.Whole_Table;
		
		// The element is set first, so the reader knows which part of the style the following tags
		// describe.
		reader.setStyleElement(tse);
		reader.getTableStyle().putTableStyleContext(tse, new TableStyleContext());
	}
}
