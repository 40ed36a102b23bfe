/*
 * Serializes a W_trPr model object into a w:trPr element through SimpleXmlSerializer. exportDocx
 * writes the children one after another in a fixed order. It hands single-value children to
 * writeVal and width children to writeWidth, and both skip absent values. A null trPr produces no
 * output; otherwise the trPr start and end tags are written even when no child qualifies. Numeric
 * type and alignment codes become names by indexing the ITableValue name arrays.
 */
package com.tf.write.filter.docx.ex.xmlmodel;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.ITableValue;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.w.HTableWidthProperty;
import com.tf.write.filter.xmlmodel.w.W_trPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

/**
 * Writes table row properties as a WordprocessingML trPr element, children in the order of the
 * schema. Empty properties write nothing.
 */
public final class DocxW_trPrExporter {

    /**
     * Namespace given to every element and every attribute this class writes.
     */
    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    private DocxW_trPrExporter() {
    }

    public static void exportDocx(SimpleXmlSerializer ser, W_trPr trPr, W_wordDocument doc)
            throws InvalidFormatException, IOException {
        if (trPr == null) {
            return;
        }
        // Opened before any child and closed by the final writeEndElement, so all children land
        // inside it.
        ser.writeStartElement(W, "trPr");
        writeVal(ser, "cnfStyle", trPr.get_cnfStyle());
        // Null and zero are both omitted; gridBefore 2 gives gridBefore with val "2".
        if (trPr.get_gridBefore() != null && trPr.get_gridBefore().intValue() != 0) {
            writeVal(ser, "gridBefore", trPr.get_gridBefore());
        }
        if (trPr.get_gridAfter() != null && trPr.get_gridAfter().intValue() != 0) {
            writeVal(ser, "gridAfter", trPr.get_gridAfter());
        }
        writeWidth(ser, "wBefore", trPr.get_wBefore());
        writeWidth(ser, "wAfter", trPr.get_wAfter());
        // Written only when true; false and null both write nothing.
        if (trPr.get_cantSplit() != null && trPr.get_cantSplit().booleanValue()) {
            ser.writeEmptyElement(W, "cantSplit");
        }
        Integer height = trPr.get_trHeight_val();
        Integer rule = trPr.get_trHeight_h_rule();
        // The element appears when either part is set. Rule code 1 gives hRule "exact" and 2 gives
        // "auto"; any other code writes no hRule attribute.
        if (height != null || rule != null) {
            ser.writeStartElement(W, "trHeight");
            if (height != null) {
                ser.writeAttribute(W, "val", height.toString());
            }
            if (rule != null && rule.intValue() == 1) {
                ser.writeAttribute(W, "hRule", "exact");
            } else if (rule != null && rule.intValue() == 2) {
                ser.writeAttribute(W, "hRule", "auto");
            }
            ser.writeEndElement();
        }
        if (trPr.get_tblHeader() != null && trPr.get_tblHeader().booleanValue()) {
            ser.writeEmptyElement(W, "tblHeader");
        }
        if (trPr.get_tblCellSpacing() != null) {
            ser.writeStartElement(W, "tblCellSpacing");
            ser.writeAttribute(W, "w", trPr.get_tblCellSpacing().toString());
            Integer type = trPr.get_tblCellSpacingType();
            // An in-range code picks its name from W_TYPE_NAME; a null, negative or too-large code
            // falls back to "dxa".
            ser.writeAttribute(W, "type", type != null && type.intValue() >= 0 && type.intValue() < ITableValue.W_TYPE_NAME.length
                    ? ITableValue.W_TYPE_NAME[type.intValue()] : "dxa");
            ser.writeEndElement();
        }
        Integer jc = trPr.get_jc();
        // Code 0 is skipped here even though index 0 exists in JC_NAME, unlike the width type
        // lookup.
        if (jc != null && jc.intValue() > 0 && jc.intValue() < ITableValue.JC_NAME.length) {
            writeVal(ser, "jc", ITableValue.JC_NAME[jc.intValue()]);
        }
        ser.writeEndElement();
    }

    /**
     * Null writes nothing; any other value is written through String.valueOf.
     */
    private static void writeVal(SimpleXmlSerializer ser, String name, Object value) throws IOException {
        if (value != null) {
            ser.writeStartElement(W, name);
            ser.writeAttribute(W, "val", String.valueOf(value));
            ser.writeEndElement();
        }
    }

    /**
     * Needs a w value to write anything; its type is resolved the same way as the cell spacing
     * type.
     */
    private static void writeWidth(SimpleXmlSerializer ser, String name, HTableWidthProperty width) throws IOException {
        if (width == null || width.get_w() == null) {
            return;
        }
        ser.writeStartElement(W, name);
        ser.writeAttribute(W, "w", width.get_w().toString());
        Integer type = width.get_type();
        ser.writeAttribute(W, "type", type != null && type.intValue() >= 0 && type.intValue() < ITableValue.W_TYPE_NAME.length
                ? ITableValue.W_TYPE_NAME[type.intValue()] : "dxa");
        ser.writeEndElement();
    }
}
