/*
 * Marks one slice of the pie-of-pie chart found for chartOrder as belonging to the second pie by
 * setting a bit in the BopPopCustomRec slice array. The val index is counted back from the end of
 * the slice list, and the byte index is also counted back from pieSliceCount / 8.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.rec.BopPopCustomRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * DrawingML - <secondPiePt>
 */
final class TagSecondPiePtAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagSecondPiePtAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public final void start(String parseDrawingMLTagName, Attributes attributes) throws SAXException {
        try {
            short val = Short.parseShort(attributes.getValue("val"));
            short idx;
            short idx2, idx3;
            byte array;
            BopPopCustomRec bopPopRec = drawingMLChartImporter.chartDoc.getChartFormatDoc(drawingMLChartImporter.axisInformation.chartOrder).getBopPopCustom();
            short pieSliceCount = bopPopRec.getPieSliceCount();
            // With 10 slices and val 2, idx is 7, which gives bit 7 of byte 10 / 8 - 0 = 1. With
            // val 0, idx is 9, which gives bit 1 of byte 1 - 1 = 0.
            idx = (short) (pieSliceCount - 1 - val);
            
            idx2 = (short) (idx % 8);
            idx3 = (short) (idx / 8);
            array = (byte) (1 << idx2);

            idx2 = (short) (pieSliceCount / 8 - idx3);

            bopPopRec.getPieSliceArray()[idx2] |= array;
        } catch (NumberFormatException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        } catch (ArrayIndexOutOfBoundsException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }
}
