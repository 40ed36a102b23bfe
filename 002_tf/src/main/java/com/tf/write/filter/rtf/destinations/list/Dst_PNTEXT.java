/*
 * Collects the text of a list-number text group and, when the group closes, stores it as the t
 * value of the list properties given at construction.
 */
package com.tf.write.filter.rtf.destinations.list;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.w.W_listPr;

/**
 * ...\ls1\ilvl1\pntext[text] ...
 * 
 */
public class Dst_PNTEXT extends Destination {
	private W_listPr listPr = null;

	public Dst_PNTEXT(final RTFReader reader, final W_listPr listPr) {
		super(reader);
		this.listPr = listPr;
	}

	@Override
	public void handleText(final String str) {
		super.appendText(str);
	}
	
	public W_listPr get_listPr() {
		return listPr;
	}

	@Override
	public void close() {

		listPr.set_t(super.getText());

	}

}
