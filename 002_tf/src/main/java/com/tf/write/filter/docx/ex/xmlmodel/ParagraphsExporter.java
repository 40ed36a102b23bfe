package com.tf.write.filter.docx.ex.xmlmodel;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.docx.ex.DocxDirectExporter;
import com.tf.write.filter.docx.ex.DocxExportException;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.w.IParaLevelElement;
import com.tf.write.filter.xmlmodel.w.IParaLevelElementContainer;
import com.tf.write.filter.xmlmodel.w.W_p;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_tbl;
import com.tf.write.filter.xmlmodel.wx.WX_pBdrGroup;

import java.io.IOException;
import java.util.Vector;

/**
 * Writes the block level content of a container (a cell, a text box, a header, a note, a
 * section): paragraphs, tables, and the bookmark and comment marks between them. Paragraph border
 * groups have no element of their own in the format, so their paragraphs are written in line.
 */
public final class ParagraphsExporter {

    private ParagraphsExporter() {
    }

    public static void exportDocx(DocxDirectExporter exporter, SimpleXmlSerializer serializer, IParaLevelElementContainer container)
            throws InvalidFormatException, DocxExportException, IOException {
        // This path passes no sectPr, so no section properties are written.
        exportDocx(exporter, serializer, container.getParaLevelElement(), null);
    }

    /**
     * Writes elements; sectPr, when given, goes into the paragraph properties of the last
     * paragraph, which ends that section.
     */
    public static void exportDocx(DocxDirectExporter exporter, SimpleXmlSerializer serializer, Vector<IParaLevelElement> elements,
            W_sectPr sectPr) throws InvalidFormatException, DocxExportException, IOException {
        // -1 matches no index. When sectPr is null or no paragraph exists, sectPr is written
        // nowhere.
        int lastPara = -1;
        if (sectPr != null) {
            // The search runs from the end, so trailing tables or annotations do not receive the
            // section properties.
            for (int i = elements.size() - 1; i >= 0; i--) {
                // A border group counts as a paragraph. sectPr is handed down to the group, where
                // the same search finds the group's own last paragraph.
                if (elements.elementAt(i) instanceof W_p || elements.elementAt(i) instanceof WX_pBdrGroup) {
                    lastPara = i;
                    break;
                }
            }
        }
        for (int i = 0; i < elements.size(); i++) {
            IParaLevelElement element = elements.elementAt(i);
            if (element instanceof W_p) {
                DocxW_pExporter.exportDocx(exporter, serializer, (W_p) element, exporter.wordDocument,
                        i == lastPara ? sectPr : null);
            } else if (element instanceof W_tbl) {
                DocxW_tblExporter.exportDocx(exporter, serializer, (W_tbl) element, exporter.wordDocument);
            } else if (element instanceof WX_pBdrGroup) {
                // The group's elements are written in place by recursion; nested groups are
                // flattened the same way.
                exportDocx(exporter, serializer, ((WX_pBdrGroup) element).getParaLevelElement(),
                        i == lastPara ? sectPr : null);
            } else if (element instanceof AML_annotation) {
                DocxW_pExporter.exportAml_annotation(exporter, serializer, (AML_annotation) element, exporter.wordDocument);
            }
        }
    }
}
