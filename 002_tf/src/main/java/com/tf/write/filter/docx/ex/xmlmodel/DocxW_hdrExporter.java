/*
 * Writes a headerReference or footerReference element and, as a side effect, generates the
 * matching header or footer part. HeaderExporter content is rendered by XMLHelper and stored
 * through the package writer between start and end calls. The relationship id that the package
 * writer returns becomes the element's r:id. The type attribute maps code 4 to first, 1 to default
 * and 2 to even, and any other code raises InvalidFormatException.
 */
package com.tf.write.filter.docx.ex.xmlmodel;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.docx.ex.DocxDirectExporter;
import com.tf.write.filter.docx.ex.DocxExportException;
import com.tf.write.filter.docx.ex.WritePackageWriter;
import com.tf.write.filter.docx.ex.XMLHelper;
import com.tf.write.filter.docx.ex.part.HeaderExporter;
import com.tf.write.filter.docx.types.ST_HdrFtr;
import com.tf.write.filter.xmlmodel.w.W_hdr;

import java.io.IOException;

public final class DocxW_hdrExporter {

	public static void exportDocx(DocxDirectExporter exporter, SimpleXmlSerializer out, W_hdr hdr) 
			throws DocxExportException, InvalidFormatException, IllegalArgumentException, IllegalStateException, IOException {
    	String type;
    	// The start element is opened first, but its attributes are added only after the part has
    	// been written, because r:id is not known until then.
    	if (hdr._is_header) {
    		out.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "headerReference");
    	} else {
    		out.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footerReference");
    	}
		HeaderExporter hExporter = new HeaderExporter(exporter, hdr);
		WritePackageWriter pWriter = hExporter.docxDirectExporter.writePackageWriter;
    	if (hExporter.hdr._is_header) {
    		// The start/end calls bracket the write. The returned rId is kept on hExporter and
    		// read back when the id attribute is written.
    		pWriter.startHeader();
    		byte[] data = XMLHelper.generateXMLContent(hExporter);
    		hExporter.rId = pWriter.writeHeader(data);
    		pWriter.endHeader();
    	} else {      
    		pWriter.startFooter();
    		byte[] data = XMLHelper.generateXMLContent(hExporter);
    		hExporter.rId = hExporter.docxDirectExporter.writePackageWriter.writeFooter(data);
    		pWriter.endFooter();
    	}
    	
    	final int hdrFtrType = hdr._type;
    	// An unknown type is detected only after the part is already in the package and the
    	// element is open. For example, a type of 3 throws here.
    	switch (hdrFtrType) {
    	case 4:
    		type = ST_HdrFtr.first.toString();
    		break;
    	case 1:
    		type = ST_HdrFtr.Default.toString();
    		break;
    	case 2:
    		type = ST_HdrFtr.even.toString();
    		break;
    	default:
    		throw new InvalidFormatException("Invalid hdr/ftr type : " + hdrFtrType);
    	}
		
		// Both attributes are written while headerReference or footerReference is still the open
		// element, before its end tag.
		out.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type", type);
		out.writeAttribute("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id", hExporter.rId);
		
    	out.writeEndElement();
	}
}
