/*
 * Exports a web hyperlink by copying _address unchanged into the inherited _dest for W_hlink;
 * nothing is written when _address is null.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;

import java.io.IOException;

public final class HHyperLinkWeb extends W_hlink {
	public String _address = null;

	public final void exportXML(W_wordDocument document,
			SimpleXmlSerializer serializer) throws InvalidFormatException,
			IOException {
		if (Debug.DEBUG) {
			Debug.ASSERT(_dest == null, true);
		}
		if (Debug.DEBUG) {
			Debug.ASSERT(_address != null, true);
		}
		if (_address != null) {
			String lower = _address.toLowerCase();
			if (Debug.DEBUG) {
				Debug.ASSERT(lower.startsWith("http://"),
						"Invalid Address Type...", true);
			}
			_dest = _address;
			super.exportXML(document, serializer);
		}
	}
}
