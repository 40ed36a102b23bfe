/*
 * Links a DefaultTextRec identifier to the TextDoc whose font record supplies the default font
 * index and the auto-scaling flag.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.DefaultTextRec;

public class DefaultTextDoc extends NodeDoc {
	private DefaultTextRec textIdentifier;
	private TextDoc textDoc;
	
	/**
	 * Fills both parts with fresh instances, so neither field starts out null.
	 */
	public DefaultTextDoc(ChartDoc chartDoc) {
		this(chartDoc, new DefaultTextRec(), new TextDoc(chartDoc));
	}

	public DefaultTextDoc(ChartDoc chartDoc, DefaultTextRec textIdentifier, TextDoc textDoc) {
		super(chartDoc);
		this.textIdentifier = textIdentifier;
		this.textDoc = textDoc;
	}
	
	public final short getDefaultFontIndex() {
		return textDoc.getFontxRec().getFontIndex();
	}

	public final boolean isFontAutoScaling() {
		return textDoc.getFontxRec().isFontAutoScaling();
	}
	
	public final DefaultTextRec getTextIdentifier() {
		return this.textIdentifier;
	}
	
	public final TextDoc getTextDoc() {
		return this.textDoc;
	}

	public final void setTextDoc(TextDoc textDoc) {
		this.textDoc = textDoc;
	}
	
	/**
	 * The fresh parts made by the short constructor are immediately replaced by clones of this
	 * doc's identifier and text doc.
	 */
	public final Object clone(ChartDoc chartDoc) {
		DefaultTextDoc defaultTextDoc = new DefaultTextDoc(chartDoc);
		defaultTextDoc.textIdentifier = (DefaultTextRec)this.textIdentifier.clone();
		defaultTextDoc.textDoc = (TextDoc)this.textDoc.clone(chartDoc);
		return defaultTextDoc;
	}
}
