/*
 * Writes a single empty w:jc element whose val is the DOCX alignment name that StJc maps from the
 * integer code.
 */
package com.tf.write.filter.docx.ex.xmlmodel;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.docx.ex.type.StJc;

import java.io.IOException;

/**
 * A class for exporting W_jc element.
 */
public final class DocxW_jcExporter {

	/**
	 * A method to export W_jc element.
	 */
	public static void exportDocx(SimpleXmlSerializer out, int jc) throws IllegalArgumentException, IllegalStateException, IOException {
		out.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "jc");
		out.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val", StJc.toDocxValue(jc));
		out.writeEndElement();
    }
}
