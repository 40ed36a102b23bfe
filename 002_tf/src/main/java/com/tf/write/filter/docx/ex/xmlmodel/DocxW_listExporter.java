/*
 * Writes one w:num element. Its numId comes from the list's ilfo and its abstractNumId child
 * carries the id passed in. It then writes up to nine lvlOverride children, each of which may
 * embed a full level definition.
 */
package com.tf.write.filter.docx.ex.xmlmodel;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.docx.ex.DocxDirectExporter;
import com.tf.write.filter.docx.ex.DocxExportException;
import com.tf.write.filter.xmlmodel.w.W_list;
import com.tf.write.filter.xmlmodel.w.W_lvlOverride;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

/**
 * A class for exporting W_list element.
 */
public final class DocxW_listExporter {

	public static void exportDocx(DocxDirectExporter exporter, SimpleXmlSerializer writer, W_list list, W_wordDocument wordDocument, Integer abstractNumId) throws InvalidFormatException, DocxExportException, IllegalArgumentException, IllegalStateException, IOException {
			
		writer.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "num");
		// ilfo must be non-null because it is converted with toString.
		writer.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numId", list.get_ilfo().toString());
		
		writer.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "abstractNumId");
		writer.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val", abstractNumId.toString());
		writer.writeEndElement();
		
        // As with the levels of a definition, the override indices 0 to 8 are read in order and
        // the first null ends the loop.
        for (int i = 0; i < 9; i++) {
            W_lvlOverride lvl = list.get_lvlOverride(i);
            if (lvl == null) {
                // NO MORE DATA
                break;
            } else {
				writer.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lvlOverride");
				
				writer.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "ilvl", lvl.ilvl.toString());
 				
				// The override writes its own start value before any embedded level.
				lvl.write_startOverride(writer);
				// An override can carry only a start value, so a full lvl is written only when one
				// is attached.
				if(lvl.lvl != null)
				{
					DocxW_lvlExporter.exportDocx(exporter, writer, lvl.lvl, wordDocument);
				}
				writer.writeEndElement();
            }

        }
		writer.writeEndElement();
	}
}
