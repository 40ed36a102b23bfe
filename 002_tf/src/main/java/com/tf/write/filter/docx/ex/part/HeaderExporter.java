/*
 * Writes one header or footer part from the W_hdr it was built with. The same class serves both
 * kinds: the root element depends on the header flag, and the content always goes through
 * ParagraphsExporter. rId starts null and is set from outside once the part's relationship exists.
 */
package com.tf.write.filter.docx.ex.part;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.docx.ex.DocxDirectExporter;
import com.tf.write.filter.docx.ex.DocxExportException;
import com.tf.write.filter.docx.ex.XMLContentGenerator;
import com.tf.write.filter.docx.ex.xmlmodel.ParagraphsExporter;
import com.tf.write.filter.xmlmodel.w.W_hdr;

import java.io.IOException;

/**
 * Exporter of a header or footer part. rId gets the id of the relationship to the part once it is
 * written.
 */
public final class HeaderExporter extends PartExporter implements XMLContentGenerator {

    public final W_hdr hdr;

    /**
     * Stays null until the relationship is created; code that writes a reference to this part has
     * to read it only after that.
     */
    public String rId;

    public HeaderExporter(DocxDirectExporter parent, W_hdr hdr) {
        super(parent);
        this.hdr = hdr;
    }

	public final String getRootElement() {
		// The flag picks the root: true gives w:hdr and false gives w:ftr. The content below is
		// written the same way in both cases.
		return hdr._is_header ? "w:hdr" : "w:ftr";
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

	public final void exportExceptRoot(SimpleXmlSerializer serializer) throws DocxExportException, InvalidFormatException, IOException {
        // The whole header or footer is passed as one paragraph container, so its content is
        // written directly under the root.
        ParagraphsExporter.exportDocx(docxDirectExporter, serializer, hdr);
	}
}
