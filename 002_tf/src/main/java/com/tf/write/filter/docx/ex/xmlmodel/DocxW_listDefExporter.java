/*
 * Writes one w:abstractNum list definition under the id supplied by the caller. Its children
 * follow a fixed order: optional nsid, multiLevelType, the template, name and style-link children
 * written by the model itself, optional numStyleLink, then up to nine levels. Each level is handed
 * to DocxW_lvlExporter.
 */
package com.tf.write.filter.docx.ex.xmlmodel;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.docx.ex.DocxDirectExporter;
import com.tf.write.filter.docx.ex.DocxExportException;
import com.tf.write.filter.docx.types.ST_MultiLevelType;
import com.tf.write.filter.xmlmodel.w.W_listDef;
import com.tf.write.filter.xmlmodel.w.W_lvl;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

public final class DocxW_listDefExporter {
		
	public static void exportDocx(DocxDirectExporter exporter, SimpleXmlSerializer writer, W_listDef listDef, W_wordDocument wordDocument, Integer abstractNumId) throws InvalidFormatException, DocxExportException, IllegalArgumentException, IllegalStateException, IOException
	{
		writer.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "abstractNum");
		// abstractNumId must be non-null. DocxW_listExporter writes the same kind of id into its
		// abstractNumId child to point a num at this definition.
		writer.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "abstractNumId", "" + abstractNumId.intValue());
    	if (listDef.get_lsid() != null) 
    	{
    		writer.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "nsid");
    		// The numeric lsid is converted to its text form by W_listDef.toLSID.
    		writer.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val", W_listDef.toLSID(listDef.get_lsid().intValue()));
    		writer.writeEndElement();
    	}
		if (listDef.get_plt() != null) 
		{
            writer.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "multiLevelType");
			String val = null;
			String plt = listDef.get_plt();
			// Matching is exact and case-sensitive. For example, "HybridMultilevel" maps to
			// hybridMultilevel, while "multilevel" in lower case aborts the export with
			// InvalidFormatException while the element is still open.
			if (plt.equals("Multilevel") ) {
				val = ST_MultiLevelType.multilevel.toString();
			} 
			else if (plt.equals("SingleLevel")) {
				val = ST_MultiLevelType.singleLevel.toString();
			}
			else if (plt.equals("HybridMultilevel")) {
				val = ST_MultiLevelType.hybridMultilevel.toString();
			}
			else {
				throw new InvalidFormatException("invalid multi level type : " + plt);
			}
			writer.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val", val);
            writer.writeEndElement();
		}
		
		// These children are written by the model itself, and their order here fixes their order
		// in the output.
		listDef.write_tmpl(writer);
		listDef.write_name(writer);
		listDef.write_styleLink(writer);
		
		if (listDef._listStyleLink != null) {
            writer.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numStyleLink");
			writer.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val", listDef._listStyleLink);
            writer.writeEndElement();
		}

        // Indices 0 to 8 are tried, and the loop stops at the first missing level. If level 2 is
        // null, levels 3 to 8 are not written even when present.
        for (int i = 0; i < 9; i++) {
            W_lvl lvl = listDef.getLVL(i);
            if (lvl == null) {
                // NO MORE DATA
                break;
            } else {
            	DocxW_lvlExporter.exportDocx(exporter, writer, lvl, wordDocument);
            }

        }
		
        writer.writeEndElement();
	}
}
