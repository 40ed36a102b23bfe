/*
 * Builds a mailto destination from _mailto and the optional _subject, stores it in the inherited
 * _dest and lets W_hlink export it; nothing is written when _mailto is null.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;

import java.io.IOException;

public final class HHyperLinkMail extends W_hlink {
	public String _mailto = null;
	public String _subject = null;

	public final void exportXML(W_wordDocument document,
			SimpleXmlSerializer serializer) throws InvalidFormatException,
			IOException {
		if (Debug.DEBUG) {
			Debug.ASSERT(_dest == null, true);
		}
		if (Debug.DEBUG) {
			Debug.ASSERT(_mailto != null, true);
		}
		if (_mailto != null) {
			if (Debug.DEBUG) {
				Debug.ASSERT(_mailto.indexOf('@') > 0
						&& _mailto.indexOf('.') > 0, "invalid email address");
			}

			// HYPERLINK 값은 "mailto:<주소>?subject=<제목>" 형식이다.
			String hlinkValue = "mailto:" + _mailto;
			if (_subject != null) {
				hlinkValue += "?subject=" + _subject;
			}
			_dest = hlinkValue;
			super.exportXML(document, serializer);
		}
	}
}
