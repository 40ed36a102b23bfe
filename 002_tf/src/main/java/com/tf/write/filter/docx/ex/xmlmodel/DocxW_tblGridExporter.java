package com.tf.write.filter.docx.ex.xmlmodel;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.w.W_tbl;

import java.io.IOException;
import java.util.Vector;

/**
 * - W_tblGrid: 0. exists
 * 
 *
 */
public final class DocxW_tblGridExporter {

    /**
     * Exports the element.
     *  
     * @param xmlSerializer The is the export target.
     * @param element The export source element.
     * 
     * @throws InvalidFormatException
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @throws IOException 
     */
    public static void exportDocx(SimpleXmlSerializer xmlSerializer, W_tbl element)
                throws InvalidFormatException, IllegalArgumentException, IllegalStateException, IOException {
        exportTableGrid(xmlSerializer, element);
    }
    

    /**
     * Exports the element.
     *  
     * @param xmlSerializer The is the export target.
     * @param element The export source element.
     * @param posArray
     * 
     * @throws InvalidFormatException
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @throws IOException 
     */
    public static void exportDocx(SimpleXmlSerializer xmlSerializer, W_tbl element, Vector<Integer> posArray)
                throws InvalidFormatException, IllegalArgumentException, IllegalStateException, IOException  {
        // An empty posArray writes no tblGrid at all.
        if(posArray.size() != 0) {
            int currentVal = posArray.elementAt(0);
            // Widths are the gaps between neighbouring positions, e.g. positions 0, 1440, 2880
            // give widths 1440 and 1440; the array is not passed on, and the grid comes from
            // element._tblGrid.
            int[] tableGrid = new int[posArray.size() - 1];

            for(int i=1, arrayIndex=0; i<posArray.size(); i++, arrayIndex++) {
                int nextVal = posArray.elementAt(i);
                tableGrid[arrayIndex] = (nextVal - currentVal);
                currentVal = nextVal;
            }
            exportTableGrid(xmlSerializer, element);
        }
    }
    

    /**
     * Needs element._tblGrid to be non-null, or this throws; each entry of getTableGrid becomes
     * one w:gridCol with its w:w value.
     */
    public static void exportTableGrid(SimpleXmlSerializer xmlSerializer, W_tbl element)
            throws InvalidFormatException, IllegalArgumentException, IllegalStateException, IOException {
		xmlSerializer.writeStartElement("w:tblGrid");

		int[] gridCol = element._tblGrid.getTableGrid();

		for (int u : gridCol) {
			xmlSerializer.writeStartElement("w:gridCol");
			xmlSerializer.writeAttribute("w:w", Integer.toString(u));
			xmlSerializer.writeEndElement();
		}

		// AML Tags - TBD.
		element._tblGrid.get_annotation();

		xmlSerializer.writeEndElement();
	}
}
