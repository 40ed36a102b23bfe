/*
 * Writes the numbering part from the document's lists. All list definitions are written first,
 * each through DocxW_listDefExporter with its own _listDefId as the id. All lists are then written
 * through DocxW_listExporter with the value of get_ilst. The lists object is taken from the
 * document once, in the constructor.
 */
package com.tf.write.filter.docx.ex.part;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.docx.ex.DocxDirectExporter;
import com.tf.write.filter.docx.ex.DocxExportException;
import com.tf.write.filter.docx.ex.XMLContentGenerator;
import com.tf.write.filter.docx.ex.xmlmodel.DocxW_listDefExporter;
import com.tf.write.filter.docx.ex.xmlmodel.DocxW_listExporter;
import com.tf.write.filter.xmlmodel.w.W_list;
import com.tf.write.filter.xmlmodel.w.W_listDef;
import com.tf.write.filter.xmlmodel.w.W_lists;

import java.io.IOException;

/**
 * Exporter of /word/numbering.xml: each list definition as an abstract numbering, each list as a
 * numbering instance referring to it by the definition's id.
 */
public final class NumberingExporter extends PartExporter implements XMLContentGenerator {

    public final W_lists lists;

    public NumberingExporter(DocxDirectExporter parent) {
        super(parent);
        // Read once at construction, so lists replaced on the document later are not seen by this
        // exporter.
        lists = parent.wordDocument._lists;
    }

	public final String getRootElement() {
		return "w:numbering";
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
	 * The two loops must stay in this order: all abstract numbering definitions come before any
	 * numbering instance in the part.
	 */
	public final void exportExceptRoot(SimpleXmlSerializer serializer) throws DocxExportException, InvalidFormatException, IOException {
        for (int i = 0; i < lists._listDefs.size(); i++) {
            // The vectors hold untyped elements, so each element is cast to the type this loop
            // expects.
            W_listDef listDef = (W_listDef) lists._listDefs.elementAt(i);
            // The definition's own _listDefId is boxed and passed as its id, so the id does not
            // depend on the definition's position in the vector.
            DocxW_listDefExporter.exportDocx(docxDirectExporter, serializer, listDef, docxDirectExporter.wordDocument,
                    Integer.valueOf(listDef._listDefId));
        }
        for (int i = 0; i < lists._lists.size(); i++) {
            W_list list = (W_list) lists._lists.elementAt(i);
            // Each list is written with the value of its get_ilst, not with its index in the
            // vector.
            DocxW_listExporter.exportDocx(docxDirectExporter, serializer, list, docxDirectExporter.wordDocument, list.get_ilst());
        }
	}
}
