/*
 * Reads the def attribute of a table style list and stores the matching TableStyleIDList entry as
 * the list's default table style id.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.style.factory.TableStyleList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * tag: a:tblStyleLst, reads the default table style id of the style list
 *
 */
final class TblStyleLstAction extends TableStyleTagActions {

	public TblStyleLstAction(String localName, TableStyleTagActions parent, TableStyleReader reader) {
		super(localName, parent, reader);
	}

	public final void start(Attributes atts) throws SAXException {
		String defaultTableStyleID = atts.getValue("def");
		TableStyleIDList sDefaultTableStyleID = TableStyleIDList.getTableStyleID(defaultTableStyleID);
		// When the lookup returns null, the default table style id of the list is left as it was.
		if (sDefaultTableStyleID != null) {
			TableStyleList list = reader.getTableStyleList();
			list.defaultTableStyleID = sDefaultTableStyleID;
		}
	}
}
