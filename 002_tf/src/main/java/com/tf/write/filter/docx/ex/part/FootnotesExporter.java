/*
 * Writes the collected footnotes as the children of the w:footnotes root. Each entry of the
 * footnotes list becomes one w:footnote, numbered by its position. Its paragraphs are written by
 * ParagraphsExporter. The list is filled while the main document is written, so this part must be
 * exported only after the main document is done.
 */
package com.tf.write.filter.docx.ex.part;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.docx.ex.DocxDirectExporter;
import com.tf.write.filter.docx.ex.DocxExportException;
import com.tf.write.filter.docx.ex.XMLContentGenerator;
import com.tf.write.filter.docx.ex.xmlmodel.ParagraphsExporter;
import com.tf.write.filter.xmlmodel.w.W_footnote;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Exporter of /word/footnotes.xml: the footnotes referred to from the main document.
 */
public final class FootnotesExporter extends PartExporter implements XMLContentGenerator {

    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    /** the notes met while the main document was written; the id of a note is its index */
    public final ArrayList<W_footnote> footnotes = new ArrayList<W_footnote>();

    public FootnotesExporter(DocxDirectExporter parent) {
        super(parent);
    }

	/**
	 * Names the root element; the generator writes it around what exportExceptRoot produces.
	 */
	public final String getRootElement() {
		return "w:footnotes";
	}

	/**
	 * The drawing, picture and VML prefixes are bound because a footnote's content can hold the
	 * same markup as body paragraphs.
	 */
	public final void initNamespaces(SimpleXmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.setPrefix("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
		serializer.setPrefix("w", "http://schemas.openxmlformats.org/wordprocessingml/2006/main");
		serializer.setPrefix("wp", "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing");
		serializer.setPrefix("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
		serializer.setPrefix("pic", "http://schemas.openxmlformats.org/drawingml/2006/picture");
		serializer.setPrefix("v", "urn:schemas-microsoft-com:vml");
		serializer.setPrefix("o", "urn:schemas-microsoft-com:office:office");
		serializer.setPrefix("w10", "urn:schemas-microsoft-com:office:word");
	}

	public final void exportExceptRoot(SimpleXmlSerializer serializer) throws DocxExportException, InvalidFormatException, IOException {
        // No footnotes gives a root with no children.
        for (int i = 0; i < footnotes.size(); i++) {
            serializer.writeStartElement(W, "footnote");
            // The id is the list position as text, e.g. "0" for the first note and "4" for the
            // fifth. Removing or reordering entries changes the ids of the notes after them.
            serializer.writeAttribute(W, "id", String.valueOf(i));
            // The note object serves as the container whose paragraph-level content fills the
            // footnote element.
            ParagraphsExporter.exportDocx(docxDirectExporter, serializer, footnotes.get(i));
            serializer.writeEndElement();
        }
	}
}
