/*
 * Writes a table model as a WordprocessingML tbl element: properties first, then the column grid,
 * then each row with its cells, all through the one serializer. If the table holds its own grid,
 * that grid is written and rows export their cells as they are. Otherwise a list of column
 * positions is built from the rows and shared with every row, so each row can fit its cells to it.
 * Rows flagged as annotations are left out of the output.
 */
package com.tf.write.filter.docx.ex.xmlmodel;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.docx.ex.DocxDirectExporter;
import com.tf.write.filter.docx.ex.DocxExportException;
import com.tf.write.filter.xmlmodel.w.ITblRow;
import com.tf.write.filter.xmlmodel.w.W_tbl;
import com.tf.write.filter.xmlmodel.w.W_tr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;
import java.util.Vector;

public final class DocxW_tblExporter {

    public static void exportDocx(DocxDirectExporter docxDirectExporter, SimpleXmlSerializer xmlSerializer, W_tbl element, 
                                  W_wordDocument wordDocument)
                      throws InvalidFormatException, DocxExportException, IllegalArgumentException, IllegalStateException, IOException  {
        xmlSerializer.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tbl");
        // Stays null when the table has its own grid; whether it is null later decides how every
        // row's cells are written.
        Vector<Integer> posArray = null;

        // tblPr
        DocxW_tblPrExporter.exportDocx(xmlSerializer, element._tblPr, wordDocument);

        // tblGrid
        if(element._tblGrid != null) {
            DocxW_tblGridExporter.exportTableGrid(xmlSerializer, element);
        }
        else {
            posArray = new Vector<Integer>();

            // The first row is read without a size check, so a table with no stored grid needs at
            // least one row; if that row is an annotation, posArray stays empty and no tblGrid is
            // written.
            ITblRow firstTR = element.get_row(0);
            if (!firstTR.is_aml_annotation()) {
                // Whether the first row has grid column positions picks the one derivation used
                // for the whole table; posArray is filled here and reused by each row below.
                if (((W_tr)firstTR).get_gridColPos() != null) {
                    element.makeSpanInfo(posArray);
                    DocxW_tblGridExporter.exportDocx(xmlSerializer, element);

                }
                else {
                    element.makeSpanInfo_old(posArray);
                    DocxW_tblGridExporter.exportDocx(xmlSerializer, element, posArray);
                }
            }
        }

        // tr
        int rowCount = element._rows.size();
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            ITblRow tblRow = element.get_row(rowIndex);
            if(tblRow.is_aml_annotation()) continue;

            W_tr tr = (W_tr)tblRow;
            xmlSerializer.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tr");

            // tblPrEx
            if (tr.get_tblPrEx() != null) {
                tr.get_tblPrEx().exportXML(wordDocument, xmlSerializer);
            }

            // trPr
            if (posArray != null) {
                // A row with its own grid positions is adjusted to the shared posArray before its
                // properties and cells are written. A row without them takes the older path, where
                // the callee writes trPr itself and rewrites each cell's gridCol and gridSpan.
                if (tr.get_gridColPos() != null) {
                    tr.adjustGrid(posArray);

                    if (tr.get_trPr() != null) {
                        DocxW_trPrExporter.exportDocx(xmlSerializer, tr.get_trPr(), wordDocument);
                    }

                    DocxW_trExporter.exportCells(docxDirectExporter, xmlSerializer, tr, wordDocument);
                }
                else {
                    DocxW_trExporter.exportCellsWithPosArray_old(docxDirectExporter, xmlSerializer, tr, wordDocument, posArray);
                }
            }
            else {
                if (tr.get_trPr() != null) {
                    DocxW_trPrExporter.exportDocx(xmlSerializer, tr.get_trPr(), wordDocument);
                }

                DocxW_trExporter.exportCells(docxDirectExporter, xmlSerializer, tr, wordDocument);
            }

            xmlSerializer.writeEndElement();
        }

        xmlSerializer.writeEndElement();
    }

}
