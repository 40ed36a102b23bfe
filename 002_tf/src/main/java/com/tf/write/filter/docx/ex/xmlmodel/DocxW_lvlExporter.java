/*
 * Writes one w:lvl element for a numbering level. Its children follow a fixed sequence: ilvl,
 * tplc, tentative, start, numFmt, lvlRestart, pStyle, isLgl, suff, lvlText, lvlPicBulletId,
 * legacy, lvlJc, pPr, rPr. Each optional part is skipped when its value is null. Both the
 * abstract-definition exporter and the override exporter call it.
 */
package com.tf.write.filter.docx.ex.xmlmodel;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.docx.ex.DocxDirectExporter;
import com.tf.write.filter.docx.ex.DocxExportException;
import com.tf.write.filter.docx.ex.type.StJc;
import com.tf.write.filter.docx.ex.type.StNumberFormat;
import com.tf.write.filter.docx.types.ST_LevelSuffix;
import com.tf.write.filter.xmlmodel.w.W_lvl;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

public final class DocxW_lvlExporter {

	public static void exportDocx(DocxDirectExporter exporter, SimpleXmlSerializer writer, W_lvl lvl, W_wordDocument wordDocument) throws InvalidFormatException, DocxExportException, IllegalArgumentException, IllegalStateException, IOException
	{			
		writer.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lvl");
		
    	lvl.write_ilvl(writer);
    	
    	lvl.write_tplc(writer);
    	
    	lvl.write_tentative(writer);
    	
    	lvl.write_start(writer);
		
		if (lvl.get_nfc() != null) {
			writer.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numFmt");
			// The numeric format code is translated by StNumberFormat into the DOCX format name.
			String val = StNumberFormat.toDocxValue(lvl.get_nfc().intValue());
			writer.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val", val);
            writer.writeEndElement();
		}

        lvl.write_lvlRestart(writer);
		
		lvl.write_pStyle(writer);
		
		lvl.write_isLgl(writer);
		
		if (lvl.get_suff() != null) {
			writer.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "suff");
			String val = null;
			String suff = lvl.get_suff();
			// "Space" and "Nothing" match ignoring case, so "space" yields space. Every other
			// value, "Tab" included, ends up as tab.
			if (suff == "Tab")
			{
				val = ST_LevelSuffix.tab.toString();
			} 
			else if ("Space".equalsIgnoreCase(suff))
			{
				val = ST_LevelSuffix.space.toString();
			}
			else if ("Nothing".equalsIgnoreCase(suff))
			{
				val = ST_LevelSuffix.nothing.toString();
			}
			else
			{
				// unknown suffixes fall back to tab
				val = ST_LevelSuffix.tab.toString();
			}
			writer.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val", val);
            writer.writeEndElement();
		}

		lvl.write_lvlText(writer);

		lvl.write_lvlPicBulletId(writer);
		
		// legacy:
		if( lvl.get_legacy() != null ) {
			// The legacy settings serialize themselves and receive the word document for context.
			lvl.get_legacy().exportXML(wordDocument, writer);
		}

		if (lvl.get_lvlJc() != null) {
			writer.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lvlJc");
			// This uses the same integer-to-name alignment mapping as DocxW_jcExporter.
			String val = StJc.toDocxValue(lvl.get_lvlJc().intValue());
			writer.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val", val);
            writer.writeEndElement();
		}
		
		if( lvl.get_pPr() != null )
		{
			// Paragraph properties need the exporter as well, while run properties below need only
			// the writer and the document.
			DocxW_pPrExporter.exportDocx(exporter, writer, lvl.get_pPr(), wordDocument);
		}
	
		if(lvl.get_rPr() != null )
		{
			DocxW_rPrExporter.exportDocx(writer, lvl.get_rPr(), wordDocument);
		}
		
		writer.writeEndElement();
	}
}
