/*
 * When this tag starts, makes Band_2_Horizontal the table style element being read and stores a
 * new, empty TableStyleContext for it on the current table style. This replaces any context
 * already stored under that element.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class Band2HAction extends TableStyleTagActions {

	public Band2HAction(String tagName, TableStyleTagActions parent, TableStyleReader parser) {
		super(tagName, parent, parser);
	}

	@Override
	public final void start(Attributes attributes) throws SAXException {
		
		reader.setStyleElement(TableStyleElement.Band_2_Horizontal);
		reader.getTableStyle().putTableStyleContext(TableStyleElement.Band_2_Horizontal, new TableStyleContext());

	}
}
