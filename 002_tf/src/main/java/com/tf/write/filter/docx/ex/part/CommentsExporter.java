/*
 * Writes the comments held in the comments list as the children of the w:comments root. The list
 * is filled before the export runs. exportExceptRoot then walks it in list order and writes one
 * w:comment per entry. Its content is written through the shared paragraph exporter.
 * getRootElement names the root and initNamespaces binds the prefixes, while exportExceptRoot
 * writes only what goes inside the root.
 */
package com.tf.write.filter.docx.ex.part;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.docx.ex.DocxDirectExporter;
import com.tf.write.filter.docx.ex.DocxExportException;
import com.tf.write.filter.docx.ex.XMLContentGenerator;
import com.tf.write.filter.docx.ex.xmlmodel.ParagraphsExporter;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.w.IParaLevelElementContainer;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Exporter of /word/comments.xml: the comments referred to from the main document, under their
 * own ids, with author, initials and date.
 */
public final class CommentsExporter extends PartExporter implements XMLContentGenerator {

    /**
     * Namespace URI that every element and attribute below is written in; it is the URI that
     * initNamespaces binds to the prefix w.
     */
    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    /** the comments met while the main document was written */
    public final ArrayList<AML_annotation> comments = new ArrayList<AML_annotation>();

    public CommentsExporter(DocxDirectExporter parent) {
        super(parent);
    }

	public final String getRootElement() {
		return "w:comments";
	}

	/**
	 * The drawing, picture and VML prefixes are bound even though this class writes only w
	 * elements, because comment content goes through ParagraphsExporter and may contain such
	 * markup.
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
        // Comments are written in the order they were added, so the part lists them in the order
        // the main document met them.
        for (int i = 0; i < comments.size(); i++) {
            AML_annotation comment = comments.get(i);
            serializer.writeStartElement(W, "comment");
            // The id is taken from the comment itself rather than from its list position, unlike
            // the footnote and endnote parts, so it has to match the id used where the comment is
            // referred to.
            serializer.writeAttribute(W, "id", comment._id);
            // Author, date and initials are each optional; a null value simply leaves its
            // attribute out, and the attributes are written in the order id, author, date,
            // initials.
            if (comment.get_author() != null) {
                serializer.writeAttribute(W, "author", comment.get_author());
            }
            if (comment._createdate != null) {
                // The Z in the pattern is quoted, so it is written as a fixed letter after the
                // seconds.
                serializer.writeAttribute(W, "date", comment._createdate.format("yyyy-MM-dd'T'HH:mm:ss'Z'"));
            }
            if (comment.get_initials() != null) {
                serializer.writeAttribute(W, "initials", comment.get_initials());
            }
            // Content that is not a paragraph-level container is not written at all, and the
            // comment element is closed empty.
            if (comment.content instanceof IParaLevelElementContainer) {
                ParagraphsExporter.exportDocx(docxDirectExporter, serializer, (IParaLevelElementContainer) comment.content);
            }
            serializer.writeEndElement();
        }
	}
}
