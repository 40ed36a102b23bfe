/*
 * Writes a row's cells, either as stored or, on the older path, after fitting each cell to a
 * shared list of column positions. On that path each cell's gridCol and gridSpan are rewritten
 * before the cell is written.
 */
package com.tf.write.filter.docx.ex.xmlmodel;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.docx.ex.DocxDirectExporter;
import com.tf.write.filter.docx.ex.DocxExportException;
import com.tf.write.filter.xmlmodel.w.W_tc;
import com.tf.write.filter.xmlmodel.w.W_tr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.tf.write.util.Converter;

import java.io.IOException;
import java.util.Vector;

/**
 * - W_tr: 0. exists
 * 
 *
 */
public final class DocxW_trExporter {

    static void exportCellsWithPosArray_old(DocxDirectExporter docxDirectExporter, SimpleXmlSerializer xmlSerializer, W_tr element, 
                                            W_wordDocument wordDocument, Vector<Integer> posArray)
			throws InvalidFormatException, DocxExportException, IOException {
		if (element.get_trPr() != null) {
		    DocxW_trPrExporter.exportDocx(xmlSerializer, element.get_trPr(), wordDocument);
		}
		
        int pos = 0;
        // SIZE is half of the converted value and serves as the tolerance when a cell's running
        // right edge is compared with a column position.
        int SIZE = (int) (Converter.convert(5, 1.0f, 0) / 2.0f);
        int tcCount = element.getCellSize();
        
        int ti = 0, gw = 0, si = 0, pi;
        int prePos = 0;
        // Worked example with SIZE below 1000: posArray is [1000, 2000, 3000] and the cell widths
        // are 1000 then 2000. For cell one, gw is 1000 and matches index 0, so pi becomes 1, span
        // is 1 and gridCol is 1000. For cell two, gw is 3000; it skips 2000 and matches index 2,
        // so pi becomes 3, span is 2 and gridCol is 3000 minus 1000, which is 2000.
        while (ti < tcCount) {
            /*
             * Accumulates the cell widths in gw and looks for the matching position in posArray
             * (within a tolerance of SIZE) to derive each cell's gridCol and gridSpan.
             */
            W_tc tc = (W_tc)element.getCell(ti);
            if (tc != null) {
                gw += tc.get_tcPr() != null ? tc.get_tcPr().get_gridCol().intValue() : 0;

                // The search starts at si, one past the last match, so positions are used up from
                // left to right. If nothing matches, pi ends at the list's size and pos holds the
                // last position checked.
                for (pi = si; pi < posArray.size(); pi++) {
                    pos = posArray.elementAt(pi).intValue();

                    if (gw >= pos - SIZE && gw <= pos + SIZE) {
                        pi++;
                        break;
                    }
                }

                // gridCol
                if (tc.get_tcPr() != null) {
                	// The cell's gridCol was read as its width just above and is now replaced with
                	// the distance between matched positions, which changes the model.
                	tc.get_tcPr().set_gridCol(pos - prePos);
                }

                // gridSpan
                int span = pi - si;

                if (Debug.DEBUG) {
                    Debug.ASSERT(span > 0, "gridSpan: " + span, true); //$NON-NLS-1$ 
                }

                if (tc.get_tcPr() != null) {
                	tc.get_tcPr().set_gridSpan(span);
                }

                // tc
                DocxW_tcExporter.exportDocx(docxDirectExporter, xmlSerializer, tc, wordDocument);

                prePos = pos;
            }
            else {
                // A null cell is skipped and leaves si where it was, so the next cell searches
                // from the same position.
                pi = si;
            }
            ti++;
            si = pi;
        }
	}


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
    static void exportCells(DocxDirectExporter docxDirectExporter, SimpleXmlSerializer xmlSerializer, W_tr element, 
                                   W_wordDocument wordDocument)
                throws InvalidFormatException, DocxExportException, IllegalArgumentException, IllegalStateException, IOException {
        // Cells are written in index order with no grid fitting, and each one is cast to W_tc.
        int tcCount = element.getCellSize();

        for(int i=0; i<tcCount; i++) {
            DocxW_tcExporter.exportDocx(docxDirectExporter, xmlSerializer, (W_tc)element.getCell(i), wordDocument);
        }
    }
}
