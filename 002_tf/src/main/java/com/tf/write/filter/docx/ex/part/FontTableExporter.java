/*
 * Writes the font table from the document's fonts collection, one w:font per named font, with an
 * optional w:altName child. The collection is read once in the constructor. exportExceptRoot then
 * enumerates the collection's table and skips entries that cannot be written. A document without a
 * fonts collection gives an empty root.
 */
package com.tf.write.filter.docx.ex.part;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.docx.ex.DocxDirectExporter;
import com.tf.write.filter.docx.ex.DocxExportException;
import com.tf.write.filter.docx.ex.XMLContentGenerator;
import com.tf.write.filter.xmlmodel.w.W_font;
import com.tf.write.filter.xmlmodel.w.W_fonts;

import java.io.IOException;
import java.util.Enumeration;

/**
 * Exporter of /word/fontTable.xml: the fonts of the document by name.
 */
public final class FontTableExporter extends PartExporter implements XMLContentGenerator {

    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    private final W_fonts fonts;

    public FontTableExporter(DocxDirectExporter parent) {
        super(parent);
        // May be null; exportExceptRoot checks for that before touching the table.
        fonts = parent.wordDocument._fonts;
    }

	public final String getRootElement() {
		return "w:fonts";
	}

	/**
	 * Only r and w are bound because this part contains nothing but w elements.
	 */
	public final void initNamespaces(SimpleXmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.setPrefix("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
		serializer.setPrefix("w", "http://schemas.openxmlformats.org/wordprocessingml/2006/main");
	}

	public final void exportExceptRoot(SimpleXmlSerializer serializer) throws DocxExportException, InvalidFormatException, IOException {
        if (fonts == null) {
            return;
        }
        // Fonts come out in the order the table's enumeration yields them.
        Enumeration<W_font> e = fonts.__tbl.elements();
        while (e.hasMoreElements()) {
            W_font font = e.nextElement();
            // An entry that is null or has no name is skipped, since the name is the one attribute
            // every w:font here carries.
            if (font == null || font.get_name() == null) {
                continue;
            }
            serializer.writeStartElement(W, "font");
            serializer.writeAttribute(W, "name", font.get_name());
            String altName = font.get_altName();
            // A null or empty alternative name writes no altName element; a name such as "Arial"
            // gives a child with that val.
            if (altName != null && altName.length() > 0) {
                serializer.writeStartElement(W, "altName");
                serializer.writeAttribute(W, "val", altName);
                serializer.writeEndElement();
            }
            serializer.writeEndElement();
        }
	}
}
