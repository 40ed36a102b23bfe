package com.tf.write.filter.docx.ex.xmlmodel;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.docx.ex.DocxDirectExporter;
import com.tf.write.filter.docx.ex.DocxExportException;
import com.tf.write.filter.xmlmodel.w.W_tc;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

/**
 * - W_tc: 1. W_tcPr, 2. "W_p, or W_tbl (?)"
 * 
 *
 */
public final class DocxW_tcExporter {

    /**
     * Exports the element.
     *  
     * @param xmlSerializer The is the export target.
     * @param element The export source element.
     * 
     * @throws InvalidFormatException
     * @throws DocxExportException 
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @throws IOException 
     */
    public static void exportDocx(DocxDirectExporter docxDirectExporter, SimpleXmlSerializer xmlSerializer, W_tc element, 
                                  W_wordDocument wordDocument)
                throws InvalidFormatException, DocxExportException, IllegalArgumentException, IllegalStateException, IOException {
        // tcPr goes before the cell content, and is left out when absent.
        xmlSerializer.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tc");

        // tcPr
        if(element.get_tcPr() != null) { 
            DocxW_tcPrExporter.exportDocx(xmlSerializer, element.get_tcPr(), wordDocument);
        }

        // paragraphs
        ParagraphsExporter.exportDocx(docxDirectExporter, xmlSerializer, element);

        xmlSerializer.writeEndElement();
    }

}
