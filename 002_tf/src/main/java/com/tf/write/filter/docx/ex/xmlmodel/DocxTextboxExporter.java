/*
 * Serializes a VML textbox into a standalone UTF-8 XML string rather than writing into a shared
 * stream. The string is a v:textbox element with optional inset and fit-to-text attributes. It
 * wraps a w:txbxContent element whose paragraphs ParagraphsExporter writes. exportDocx stores the
 * given exporter on the instance before delegating, so the paragraph export sees the same
 * exporter.
 */
package com.tf.write.filter.docx.ex.xmlmodel;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.io.xml.XMLStreamWriterFactory;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.docx.ex.DocxDirectExporter;
import com.tf.write.filter.docx.ex.DocxExportException;
import com.tf.write.filter.xmlmodel.vml.V_textbox;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public final class DocxTextboxExporter
{
	private V_textbox textbox;
	private W_wordDocument doc;
    private DocxDirectExporter docxDirectExporter;

	public DocxTextboxExporter(V_textbox a_textbox) {
		this.textbox = a_textbox;
	}

	public final String exportDocx(DocxDirectExporter docxDirectExporter) 
			throws DocxExportException, InvalidFormatException, IllegalArgumentException, IllegalStateException, IOException {
		
		// Kept on the instance so that the call to ParagraphsExporter receives the exporter handed
		// to this call.
		this.docxDirectExporter = docxDirectExporter;
        String s = null;
        doc = docxDirectExporter.wordDocument;
        try
        {
        	
            // The fragment is built in memory so that it can be returned as a string.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            SimpleXmlSerializer out = XMLStreamWriterFactory.createXMLStreamWriter(baos);
            // Prefixes are registered before any element is started, so the prefixed names written
            // below resolve to these namespaces.
            out.setPrefix("ve", "http://schemas.openxmlformats.org/markup-compatibility/2006");
            out.setPrefix("o", "urn:schemas-microsoft-com:office:office");
            out.setPrefix("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
            out.setPrefix("m", "http://schemas.openxmlformats.org/officeDocument/2006/math");
            out.setPrefix("v", "urn:schemas-microsoft-com:vml");
            out.setPrefix("wp", "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing");
            out.setPrefix("w10", "urn:schemas-microsoft-com:office:word");
            out.setPrefix("w", "http://schemas.openxmlformats.org/wordprocessingml/2006/main");
            out.setPrefix("wne", "http://schemas.microsoft.com/office/word/2006/wordml");
            out.writeStartElement("v:textbox");
            // Only the left inset is null-checked, so when it is set, top, right and bottom must
            // also be non-null. For example, insets 5, 3, 5, 3 produce "5,3,5,3,".
            if(textbox.get_inset_left() != null)
            	out.writeAttribute("inset", "" + textbox.get_inset_left().intValue() + "," 
            			   + textbox.get_inset_top().intValue() + "," 
            			   + textbox.get_inset_right().intValue() + "," 
            			   + textbox.get_inset_bottom().intValue() + ",");
            
            // Attributes must come before the first child element, which is why both are written
            // ahead of txbxContent.
            if(textbox.is_mso_fit_shape_to_text())
            	out.writeAttribute("style", "mso-fit-shape-to-text:t");
            
            out.writeStartElement("w:txbxContent");
            
            ParagraphsExporter.exportDocx(this.docxDirectExporter, out, textbox);
            // The first call closes txbxContent and the second closes v:textbox.
            out.writeEndElement();
            out.writeEndElement();
            // Flushing pushes any buffered output into baos before its bytes are read.
            out.flush();
            s = new String(baos.toByteArray(), "UTF-8");
        }
        catch(UnsupportedEncodingException e)
        {
            // If UTF-8 decoding is unavailable, the trace is printed and the method returns null.
            e.printStackTrace();
        }
        return s;
	}
}
