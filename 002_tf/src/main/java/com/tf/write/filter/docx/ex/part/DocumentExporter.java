/*
 * Writes the main body of the document by walking the sections of the body in order and exporting
 * each section's paragraph-level content through ParagraphsExporter. A section that is not the
 * last hands its section properties to ParagraphsExporter. The last section's properties are
 * written afterwards as a direct child of the body. The body element is opened before the loop and
 * closed after it, so an empty body still gives an empty w:body.
 */
package com.tf.write.filter.docx.ex.part;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.docx.ex.DocxDirectExporter;
import com.tf.write.filter.docx.ex.DocxExportException;
import com.tf.write.filter.docx.ex.XMLContentGenerator;
import com.tf.write.filter.docx.ex.xmlmodel.DocxW_sectPrExporter;
import com.tf.write.filter.docx.ex.xmlmodel.ParagraphsExporter;
import com.tf.write.filter.xmlmodel.w.W_body;
import com.tf.write.filter.xmlmodel.wx.WX_sect;

import java.io.IOException;

/**
 * Exporter of /word/document.xml: the body, section by section. A section that is not the last
 * goes into the properties of its last paragraph; the last one ends the body.
 */
public final class DocumentExporter extends PartExporter implements XMLContentGenerator {

    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    public DocumentExporter(DocxDirectExporter parent) {
        super(parent);
    }

	public final String getRootElement() {
		return "w:document";
	}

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

	/**
	 * Only the body is written here; the w:document root around it comes from getRootElement.
	 */
	public final void exportExceptRoot(SimpleXmlSerializer serializer) throws DocxExportException, InvalidFormatException, IOException {
        serializer.writeStartElement(W, "body");
        W_body body = docxDirectExporter.wordDocument._body;
        // The count is read once, so the loop sees the sections the body has when the export
        // starts.
        int count = body.countSection();
        for (int i = 0; i < count; i++) {
            WX_sect sect = body.getSection(i);
            // For three sections, sections 0 and 1 pass their sectPr into the paragraph export and
            // section 2 passes null, so each section's properties are written exactly once.
            boolean last = (i == count - 1);
            ParagraphsExporter.exportDocx(docxDirectExporter, serializer, sect.getParaLevelElement(), last ? null : sect._sectPr);
            // When the last section has no sectPr, the body simply ends after its paragraphs with
            // no section properties.
            if (last && sect._sectPr != null) {
                DocxW_sectPrExporter.exportDocx(docxDirectExporter, serializer, sect._sectPr, docxDirectExporter.wordDocument);
            }
        }
        serializer.writeEndElement();
	}
}
