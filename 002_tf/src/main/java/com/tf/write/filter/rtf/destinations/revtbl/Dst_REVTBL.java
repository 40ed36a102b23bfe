package com.tf.write.filter.rtf.destinations.revtbl;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

/**
 * REVTBL destination: the table of revision authors. Each entry is a group ending with ';'; the
 * entries are numbered from 0 in the order they come, and \revauthN, \crauthN, ... refer to them.
 * <pre>{\*\revtbl {Unknown;}{John Doe;}}</pre>
 */
public class Dst_REVTBL extends Destination {

	public Dst_REVTBL(RTFReader reader) {
		super(reader);
	}

	@Override
	public void handleText(String text) {
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (ch == ';') {
				addAuthor();
			} else {
				appendText(String.valueOf(ch));
			}
		}
	}

	@Override
	public void endgroup() {
		// an entry closed without ';'
		if (getLevel() == 1 && lengthOfText() > 0) {
			addAuthor();
		}
	}

	private void addAuthor() {
		getReader().addAuthor(getText().trim());
		deleteText();
	}
}
