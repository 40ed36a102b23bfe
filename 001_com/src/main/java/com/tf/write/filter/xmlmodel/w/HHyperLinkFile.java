/*
 * Exports a file hyperlink by copying _filename into the inherited _dest before W_hlink writes it;
 * nothing is written when _filename is null.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;

import java.io.IOException;

public final class HHyperLinkFile extends W_hlink {
	public String _filename = null;

	public final void exportXML(W_wordDocument document,
			SimpleXmlSerializer serializer) throws InvalidFormatException,
			IOException {
		if (Debug.DEBUG) {
			Debug.ASSERT(_dest == null, true);
		}
		if (Debug.DEBUG) {
			Debug.ASSERT(_filename != null, true);
		}
		if (_filename != null) {
			_dest = _filename;
			super.exportXML(document, serializer);
		}
	}
}
