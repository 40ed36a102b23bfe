package com.tf.show.doc.table;

import com.tf.show.doc.text.DefaultStyledDocument;

/**
 * The text of a table cell (a:txBody).
 */
public class TextBody extends TableElement {

	/**
	 * The document is neither an attribute nor a child, so toString does not write it.
	 */
	private DefaultStyledDocument document;

	public TextBody(String name) {
		super(name);
	}

	public DefaultStyledDocument getDefaultStyledDocument() {
		return document;
	}

	public void setDefaultStyledDocument(DefaultStyledDocument document) {
		this.document = document;
	}

	/**
	 * Returns a copy holding a copy of the text.
	 */
	@Override
	public Object clone() {
		TextBody copy = (TextBody) super.clone();
		// The copy gets its own document, so editing the copy's text leaves the original
		// unchanged; a null document stays null.
		copy.document = document != null ? document.cloneDocument() : null;
		return copy;
	}
}
