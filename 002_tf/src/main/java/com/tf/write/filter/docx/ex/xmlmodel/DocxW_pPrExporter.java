/*
 * Turns a W_pPr, and optionally a section's W_sectPr, into one pPr element. The public exportDocx
 * opens pPr and calls small helpers, one per child. The helpers write nothing for a null value, so
 * only properties that are set reach the output. Integer codes become attribute names through the
 * static name tables, and codes outside a table are dropped. The order of the calls is the order
 * of the children in the output.
 */
package com.tf.write.filter.docx.ex.xmlmodel;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.docx.ex.DocxDirectExporter;
import com.tf.write.filter.docx.ex.DocxExportException;
import com.tf.write.filter.xmlmodel.w.BorderSide;
import com.tf.write.filter.xmlmodel.w.HTabVector;
import com.tf.write.filter.xmlmodel.w.W_framePr;
import com.tf.write.filter.xmlmodel.w.W_listPr;
import com.tf.write.filter.xmlmodel.w.W_pBdr;
import com.tf.write.filter.xmlmodel.w.W_pPr;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_tab;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

/**
 * Writes paragraph properties as a WordprocessingML pPr element, children in the order of the
 * schema. A section that ends with the paragraph is written inside it.
 */
public final class DocxW_pPrExporter {

    /**
     * Namespace URI that every element and attribute here is written in.
     */
    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    /**
     * In each table the index is the stored code: dropCap code 1 gives "drop", and code 3 has no
     * entry, so nothing is written for it.
     */
    private static final String[] DROP_CAP = { "none", "drop", "margin" };
    private static final String[] WRAP = { "auto", "notBeside", "around", "tight", "through", "none" };
    /**
     * Codes 0 and 2 both give "margin", so two different stored codes produce the same anchor
     * name.
     */
    private static final String[] ANCHOR = { "margin", "text", "margin", "page" };
    private static final String[] X_ALIGN = { "left", "center", "right", "inside", "outside" };
    private static final String[] Y_ALIGN = { "inline", "top", "center", "bottom", "inside", "outside" };
    private static final String[] H_RULE = { "atLeast", "exact", "auto" };
    private static final String[] TEXT_DIRECTION = { "lrTb", "tbRl", "btLr", "lrTbV", "tbRlV" };
    private static final String[] TEXT_ALIGNMENT = { "top", "center", "baseline", "bottom", "auto" };
    /**
     * Code 6 is "clear"; writeTabs uses that code to leave the leader off.
     */
    private static final String[] TAB_VAL = { "left", "center", "right", "decimal", "bar", "num", "clear" };
    /**
     * Index 0, "none", is never written, because writeTabs only writes a leader above 0.
     */
    private static final String[] TAB_LEADER = { "none", "dot", "hyphen", "underscore", "middleDot", "heavy" };

    /**
     * Only the static methods are used; no instance is made.
     */
    private DocxW_pPrExporter() {
    }

    /**
     * Writes paragraph properties with no section attached.
     */
    public static void exportDocx(DocxDirectExporter exporter, SimpleXmlSerializer ser, W_pPr pPr, W_wordDocument doc)
            throws InvalidFormatException, DocxExportException, IOException {
        exportDocx(exporter, ser, pPr, doc, null);
    }

    /**
     * @param pPr the properties; may be null when only sectPr is to be written
     */
    public static void exportDocx(DocxDirectExporter exporter, SimpleXmlSerializer ser, W_pPr pPr, W_wordDocument doc,
            W_sectPr sectPr) throws InvalidFormatException, DocxExportException, IOException {
        // With neither argument set, nothing is written, not even an empty pPr.
        if (pPr == null && sectPr == null) {
            return;
        }
        ser.writeStartElement(W, "pPr");
        // With pPr null and a sectPr given, the element holds only the section properties.
        if (pPr != null) {
            writeVal(ser, "pStyle", pPr.get_pStyle());
            writeOnOff(ser, "keepNext", pPr.get_keepNext());
            writeOnOff(ser, "keepLines", pPr.get_keepLines());
            writeOnOff(ser, "pageBreakBefore", pPr.get_pageBreakBefore());
            writeFramePr(ser, pPr.get_framePr());
            writeOnOff(ser, "widowControl", pPr.get_widowControl());
            writeNumPr(ser, pPr.get_listPr());
            writeOnOff(ser, "suppressLineNumbers", pPr.get_supressLineNumbers());
            writePBdr(ser, pPr.get_pBdr());
            // Shading, justification and run properties go through their own exporters and are
            // skipped when absent.
            if (pPr.get_shd() != null) {
                DocxW_shdExporter.exportDocx(ser, pPr.get_shd());
            }
            writeTabs(ser, pPr.get_tabs());
            writeOnOff(ser, "suppressAutoHyphens", pPr.get_suppressAutoHyphens());
            writeOnOff(ser, "kinsoku", pPr.get_kinsoku());
            writeOnOff(ser, "wordWrap", pPr.get_wordWrap());
            writeOnOff(ser, "overflowPunct", pPr.get_overflowPunct());
            writeOnOff(ser, "topLinePunct", pPr.get_topLinePunct());
            writeOnOff(ser, "autoSpaceDE", pPr.get_autoSpaceDE());
            writeOnOff(ser, "autoSpaceDN", pPr.get_autoSpaceDN());
            writeOnOff(ser, "bidi", pPr.get_bidi());
            writeOnOff(ser, "adjustRightInd", pPr.get_adjustRightInd());
            writeOnOff(ser, "snapToGrid", pPr.get_snapToGrid());
            writeSpacing(ser, pPr);
            writeInd(ser, pPr);
            writeOnOff(ser, "contextualSpacing", pPr.get_contextualSpacing());
            writeOnOff(ser, "suppressOverlap", pPr.get_suppressOverlap());
            if (pPr.get_jc() != null) {
                // The justification is unboxed here, so the exporter receives a plain int code.
                DocxW_jcExporter.exportDocx(ser, pPr.get_jc().intValue());
            }
            // A text direction code of 5 or above, or a negative one, writes nothing.
            writeName(ser, "textDirection", pPr.get_textDirection(), TEXT_DIRECTION);
            writeName(ser, "textAlignment", pPr.get_textAlignment(), TEXT_ALIGNMENT);
            writeVal(ser, "outlineLvl", pPr.get_outlineLvl());
            writeVal(ser, "cnfStyle", pPr.get_cnfStyle());
            // Run properties are written last among the paragraph's own properties, after
            // justification and the other children.
            if (pPr.get_rPr() != null) {
                DocxW_rPrExporter.exportDocx(ser, pPr.get_rPr(), doc);
            }
        }
        // The section properties come after every other child, so they are always the last child
        // of pPr.
        if (sectPr != null) {
            DocxW_sectPrExporter.exportDocx(exporter, ser, sectPr, doc);
        }
        ser.writeEndElement();
    }

    /**
     * Null writes nothing; true writes a bare element such as keepNext with no val; false writes
     * keepNext with val "0". A bare element already means on.
     */
    private static void writeOnOff(SimpleXmlSerializer ser, String name, Boolean value) throws IOException {
        if (value != null) {
            ser.writeStartElement(W, name);
            if (!value.booleanValue()) {
                ser.writeAttribute(W, "val", "0");
            }
            ser.writeEndElement();
        }
    }

    /**
     * Writes the value's text form, so Integer 2 gives val "2" and a String is written as it is.
     */
    private static void writeVal(SimpleXmlSerializer ser, String name, Object value) throws IOException {
        if (value != null) {
            ser.writeStartElement(W, name);
            ser.writeAttribute(W, "val", String.valueOf(value));
            ser.writeEndElement();
        }
    }

    /**
     * Maps a code through the table, e.g. textAlignment 4 gives "auto". A code of 5, a negative
     * code or null writes nothing.
     */
    private static void writeName(SimpleXmlSerializer ser, String name, Integer code, String[] names) throws IOException {
        if (code != null && code.intValue() >= 0 && code.intValue() < names.length) {
            writeVal(ser, name, names[code.intValue()]);
        }
    }

    /**
     * Writes a numeric attribute, or nothing when the value is null.
     */
    private static void attr(SimpleXmlSerializer ser, String name, Integer value) throws IOException {
        if (value != null) {
            ser.writeAttribute(W, name, String.valueOf(value));
        }
    }

    /**
     * Writes a table name as an attribute, or nothing when the code is null or outside the table.
     */
    private static void attrName(SimpleXmlSerializer ser, String name, Integer code, String[] names) throws IOException {
        if (code != null && code.intValue() >= 0 && code.intValue() < names.length) {
            ser.writeAttribute(W, name, names[code.intValue()]);
        }
    }

    /**
     * Once frame properties exist the framePr element is always written. It can come out empty
     * when every getter returns null.
     */
    private static void writeFramePr(SimpleXmlSerializer ser, W_framePr frame) throws IOException {
        if (frame == null) {
            return;
        }
        ser.writeStartElement(W, "framePr");
        attrName(ser, "dropCap", frame.get_drop_cap(), DROP_CAP);
        attr(ser, "lines", frame.get_lines());
        attr(ser, "w", frame.get_w());
        attr(ser, "h", frame.get_h());
        attr(ser, "vSpace", frame.get_vspace());
        attr(ser, "hSpace", frame.get_hspace());
        attrName(ser, "wrap", frame.get_wrap(), WRAP);
        attrName(ser, "hAnchor", frame.get_hanchor(), ANCHOR);
        attrName(ser, "vAnchor", frame.get_vanchor(), ANCHOR);
        attr(ser, "x", frame.get_x());
        attrName(ser, "xAlign", frame.get_x_align(), X_ALIGN);
        attr(ser, "y", frame.get_y());
        attrName(ser, "yAlign", frame.get_y_align(), Y_ALIGN);
        attrName(ser, "hRule", frame.get_h_rule(), H_RULE);
        // Only a true lock is written, as "1"; false and null both leave the attribute out.
        if (frame.get_anchor_lock() != null && frame.get_anchor_lock().booleanValue()) {
            ser.writeAttribute(W, "anchorLock", "1");
        }
        ser.writeEndElement();
    }

    /**
     * A negative level or list index leaves out that child. When both are negative an empty numPr
     * is still written.
     */
    private static void writeNumPr(SimpleXmlSerializer ser, W_listPr listPr) throws IOException {
        if (listPr == null) {
            return;
        }
        ser.writeStartElement(W, "numPr");
        if (listPr.get_ilvl() >= 0) {
            writeVal(ser, "ilvl", Integer.valueOf(listPr.get_ilvl()));
        }
        if (listPr.get_ilfo() >= 0) {
            // numId is written from the value of get_ilfo.
            writeVal(ser, "numId", Integer.valueOf(listPr.get_ilfo()));
        }
        ser.writeEndElement();
    }

    /**
     * The sides are written in the order top, left, bottom, right, between, bar, and a null side
     * is skipped. If all sides are null the pBdr is empty.
     */
    private static void writePBdr(SimpleXmlSerializer ser, W_pBdr pBdr) throws IOException {
        if (pBdr == null) {
            return;
        }
        ser.writeStartElement(W, "pBdr");
        writeSide(ser, pBdr.getTopBorder(), "top");
        writeSide(ser, pBdr.getLeftBorder(), "left");
        writeSide(ser, pBdr.getBottomBorder(), "bottom");
        writeSide(ser, pBdr.getRightBorder(), "right");
        writeSide(ser, pBdr.getBetweenBorder(), "between");
        writeSide(ser, pBdr.getBarBorder(), "bar");
        ser.writeEndElement();
    }

    private static void writeSide(SimpleXmlSerializer ser, BorderSide side, String name) throws IOException {
        if (side != null) {
            DocxBorderSideExporter.exportDocx(ser, side, name);
        }
    }

    /**
     * A null or empty vector writes no tabs element at all.
     */
    private static void writeTabs(SimpleXmlSerializer ser, HTabVector tabs) throws IOException {
        if (tabs == null || tabs.size() == 0) {
            return;
        }
        ser.writeStartElement(W, "tabs");
        for (int i = 0; i < tabs.size(); i++) {
            W_tab tab = tabs.elementAt(i);
            ser.writeStartElement(W, "tab");
            int val = tab.get_val();
            // A tab code outside the table falls back to "left", e.g. code 9 is written as left.
            ser.writeAttribute(W, "val", val >= 0 && val < TAB_VAL.length ? TAB_VAL[val] : "left");
            int leader = tab.get_leader();
            // A leader is written only for codes 1 to 5 and never for a clear tab (code 6). For
            // example, val 0 with leader 1 gives a left tab with a dot leader.
            if (leader > 0 && leader < TAB_LEADER.length && val != 6) {
                ser.writeAttribute(W, "leader", TAB_LEADER[leader]);
            }
            // The position is written as stored, with no conversion.
            ser.writeAttribute(W, "pos", String.valueOf(tab.get_pos()));
            ser.writeEndElement();
        }
        ser.writeEndElement();
    }

    private static void writeSpacing(SimpleXmlSerializer ser, W_pPr pPr) throws IOException {
        W_pPr.CUnitValue before = pPr.get_before();
        W_pPr.CUnitValue after = pPr.get_after();
        Boolean beforeAuto = pPr.get_before_autospacing();
        Boolean afterAuto = pPr.get_after_autospacing();
        W_pPr.CLineSpacing line = pPr.get_line();
        // Nothing is written unless at least one spacing value is set.
        if (before == null && after == null && beforeAuto == null && afterAuto == null && line == null) {
            return;
        }
        ser.writeStartElement(W, "spacing");
        if (before != null) {
            // Unit code 2 switches to the Lines attribute: before with unit 2 and value 100 gives
            // beforeLines "100". Any other unit gives before "100".
            ser.writeAttribute(W, before.unit == 2 ? "beforeLines" : "before", String.valueOf(before.value));
        }
        if (beforeAuto != null) {
            // Autospacing is written as "1" or "0", so an explicit false is kept rather than
            // dropped.
            ser.writeAttribute(W, "beforeAutospacing", beforeAuto.booleanValue() ? "1" : "0");
        }
        if (after != null) {
            ser.writeAttribute(W, after.unit == 2 ? "afterLines" : "after", String.valueOf(after.value));
        }
        if (afterAuto != null) {
            ser.writeAttribute(W, "afterAutospacing", afterAuto.booleanValue() ? "1" : "0");
        }
        if (line != null) {
            ser.writeAttribute(W, "line", String.valueOf(line.line));
            // Rule 1 gives atLeast and 2 gives exact; every other rule, including 0, gives auto.
            // lineRule is always written together with line.
            ser.writeAttribute(W, "lineRule", line.rule == 1 ? "atLeast" : line.rule == 2 ? "exact" : "auto");
        }
        ser.writeEndElement();
    }

    private static void writeInd(SimpleXmlSerializer ser, W_pPr pPr) throws IOException {
        W_pPr.CUnitValue left = pPr.get_left();
        W_pPr.CUnitValue right = pPr.get_right();
        W_pPr.CUnitValue firstLine = pPr.get_first_line();
        // Nothing is written unless at least one indent value is set.
        if (left == null && right == null && firstLine == null) {
            return;
        }
        ser.writeStartElement(W, "ind");
        if (left != null) {
            // For indents, unit code 1 selects the Chars attributes, unlike spacing, where code 2
            // selects Lines.
            ser.writeAttribute(W, left.unit == 1 ? "leftChars" : "left", String.valueOf(left.value));
        }
        if (right != null) {
            ser.writeAttribute(W, right.unit == 1 ? "rightChars" : "right", String.valueOf(right.value));
        }
        if (firstLine != null) {
            // A negative first line becomes a hanging indent with the sign removed, so -360 gives
            // hanging "360". Zero and positive values give firstLine, so 0 gives firstLine "0".
            if (firstLine.value < 0) {
                ser.writeAttribute(W, firstLine.unit == 1 ? "hangingChars" : "hanging", String.valueOf(-firstLine.value));
            } else {
                ser.writeAttribute(W, firstLine.unit == 1 ? "firstLineChars" : "firstLine", String.valueOf(firstLine.value));
            }
        }
        ser.writeEndElement();
    }
}
