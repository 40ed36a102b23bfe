/*
 * Holds optional font names per script and writes them as attributes only, so the caller must open
 * the enclosing element before exportXML and close it afterwards. needToExport tells whether any
 * attribute would be written.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

public abstract class HFontsElt implements IXMLExporter {
	public String ascii;
	public String fareast;
	public String h_ansi;
	public String hint;
	public String cs;

	/**
	 * Attribute order is ascii, fareast, h-ansi, cs, hint, with each null field skipped.
	 */
	public void exportXML(W_wordDocument document,
			SimpleXmlSerializer serializer) throws IOException {
		write_ascii(serializer);
		if (fareast != null)
			serializer.writeAttribute("w:fareast", fareast);
		if (h_ansi != null)
			serializer.writeAttribute("w:h-ansi", h_ansi);
		write_cs(serializer);
		write_hint(serializer);
	}

	public final void write_ascii(SimpleXmlSerializer serializer)
			throws IOException {
		if (ascii != null)
			serializer.writeAttribute("w:ascii", ascii);
	}

	public final void write_cs(SimpleXmlSerializer serializer)
			throws IOException {
		if (cs != null)
			serializer.writeAttribute("w:cs", cs);
	}

	public final void write_hint(SimpleXmlSerializer serializer)
			throws IOException {
		if (hint != null)
			serializer.writeAttribute("w:hint", hint);
	}

	public final void set_ascii(String ascii) {
		this.ascii = ascii;
	}

	public final void set_fareast(String fareast) {
		this.fareast = fareast;
	}

	public final void set_h_ansi(String h_ansi) {
		this.h_ansi = h_ansi;
	}

	public final void set_hint(String hint) {
		this.hint = hint;
	}

	public final void set_cs(String cs) {
		this.cs = cs;
	}

	/**
	 * True when at least one of the five fields is set, meaning exportXML would write at least one
	 * attribute.
	 */
	public final boolean needToExport() {
		return (this.ascii != null || this.h_ansi != null
				|| this.fareast != null || this.cs != null || this.hint != null);
	}
}
