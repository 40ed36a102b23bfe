/*
 * Writes a w:sym run element naming a font and a character code; both must be set, or exportXML
 * throws InvalidFormatException after asserting in debug builds.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;

import java.io.IOException;

public final class W_sym implements IRunContent {

	public String _font = null;
	public Character _char = null;

	public final void exportXML(W_wordDocument wordDoc, SimpleXmlSerializer wt)
			throws InvalidFormatException, IOException {

		if (Debug.DEBUG)
			Debug.ASSERT(_font != null, "need fontname", true);
		if (_font == null)
			throw new InvalidFormatException();
		if (Debug.DEBUG)
			Debug.ASSERT(_char != null, "need char code", true);
		if (_char == null)
			throw new InvalidFormatException();

		wt.writeStartElement("w:sym");
		wt.writeAttribute("w:font", _font);
		// The code is written as upper-case hex without padding: set_char('(') stores 0xF028,
		// which is written as "F028".
		wt.writeAttribute("w:char", Integer.toHexString(_char.charValue())
				.toUpperCase());
		wt.writeEndElement();
	}

	// symbol characters are stored in the 0xF000 private use range
	public final void set_char(char c) {
		_char = new Character((char) (c | 0xf000));
	}
}
