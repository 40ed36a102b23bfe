/*
 * Holds run text in a buffer and writes it as a w:t element after converting it through
 * XMLFilterUtil.toXMLString.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.xmlmodel.util.XMLFilterUtil;

import java.io.IOException;

public final class W_t implements ITextRunContent {

	protected StringBuffer _text = null; // PCDATA

	public final void exportXML(W_wordDocument wordDoc, SimpleXmlSerializer wt)
			throws IOException {

		//<w:t>
		if( _text != null ){
			wt.writeStartElement("w:t");
			
			String text = XMLFilterUtil.toXMLString(_text.toString());
			// A null buffer writes nothing at all, while an empty buffer or an empty converted
			// string still writes an empty w:t.
			if( text != null && !text.equals("") ){
				wt.writeCharacters(text);
			}

			wt.writeEndElement();
		}
	}

	final public String get_text() {
		return _text == null ? null : _text.toString();
	}

	final public void set_text(String text) {
		if (text != null)
			_text = new StringBuffer(text);
	}

	final public void append_text(String text) {
		// The buffer is created even when text is null, so append_text(null) turns a null text
		// into an empty one that exports as an empty w:t.
		if (_text == null)
			_text = new StringBuffer();
		if (text != null)
			_text.append(text);
	}
}
