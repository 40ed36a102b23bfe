/*
 * Exports a bookmark hyperlink by copying _id into the inherited _bookmark and delegating to
 * W_hlink; nothing is written when _id is null.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;

import java.io.IOException;

public final class HHyperLinkBookmark extends W_hlink {
	public String _id = null;

	public final void exportXML(W_wordDocument document,
			SimpleXmlSerializer serializer) throws InvalidFormatException,
			IOException {
		if (Debug.DEBUG) {
			Debug.ASSERT(_bookmark == null, true);
		}
		if (Debug.DEBUG) {
			Debug.ASSERT(_id != null, true);
		}
		if (_id != null) {
			// Set just before export so the superclass writes it.
			_bookmark = _id;
			super.exportXML(document, serializer);
		}
	}
}
