/*
 * Collects the destination's text through appendText; close stores that text as the attached
 * template of the given W_docPr, and get_path returns the same collected text.
 */
package com.tf.write.filter.rtf.destinations.template;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.w.W_docPr;

public class Dst_TEMPLATE extends Destination {
	
	private W_docPr docPr = null;
	
	/**
	 * @param rtfReader
	 */
	public Dst_TEMPLATE(RTFReader rtfReader, W_docPr docPr) {
		super(rtfReader);
		this.docPr = docPr;
	}

	/** append a text string.
	 * @param text
	 */
	public void handleText(String text) {
		appendText(text);
	}
	public void close() {
		docPr.set_attachedTemplate(getText());
	}
	public String get_path() {
	    return getText();
    }
}
