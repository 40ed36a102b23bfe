/*
 * Serializes one section-properties model into a WordprocessingML sectPr element, writing its
 * parts in the fixed sequence of the blocks below. Most blocks are guarded by a null check, so
 * absent parts produce no output. Internal integer codes for section type, grid type, line-number
 * restart, page-border options and chapter separators are mapped to schema enum names by local
 * switches. Footnote, endnote and page-number formats go through the StFtnPos, StEdnPos,
 * StNumberFormat and StRestartNumber converters. Columns, paper source, margins, page size and
 * vertical alignment export themselves, headers and footers go to DocxW_hdrExporter, and a tracked
 * revision recurses to write the earlier properties inside sectPrChange.
 */
package com.tf.write.filter.docx.ex.xmlmodel;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.docx.ex.DocxDirectExporter;
import com.tf.write.filter.docx.ex.DocxExportException;
import com.tf.write.filter.docx.ex.type.StEdnPos;
import com.tf.write.filter.docx.ex.type.StFtnPos;
import com.tf.write.filter.docx.ex.type.StNumberFormat;
import com.tf.write.filter.docx.ex.type.StRestartNumber;
import com.tf.write.filter.docx.types.ST_ChapterSep;
import com.tf.write.filter.docx.types.ST_DocGrid;
import com.tf.write.filter.docx.types.ST_LineNumberRestart;
import com.tf.write.filter.docx.types.ST_PageBorderDisplay;
import com.tf.write.filter.docx.types.ST_PageBorderOffset;
import com.tf.write.filter.docx.types.ST_PageBorderZOrder;
import com.tf.write.filter.docx.types.ST_SectionMark;
import com.tf.write.filter.xmlmodel.aml.HSectPropContent;
import com.tf.write.filter.xmlmodel.w.W_docGrid;
import com.tf.write.filter.xmlmodel.w.W_endnotePr;
import com.tf.write.filter.xmlmodel.w.W_footnotePr;
import com.tf.write.filter.xmlmodel.w.W_hdr;
import com.tf.write.filter.xmlmodel.w.W_lnNumType;
import com.tf.write.filter.xmlmodel.w.W_pgBorders;
import com.tf.write.filter.xmlmodel.w.W_pgNumType;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;
import java.util.Vector;

/**
 * Holds only a static method and keeps no state between calls.
 */
public final class DocxW_sectPrExporter {
    /**
     * Writes one complete sectPr element at the serializer's current position. self must be
     * non-null, and its header and footer vectors must be non-null because their size() is called
     * unconditionally. exporter is passed only to the header/footer exporter and to the nested
     * call, and wordDocument only to parts that export themselves. An InvalidFormatException from
     * an unknown grid, line-number restart or chapter separator code leaves sectPr and any inner
     * elements opened so far unclosed.
     */
    public static void exportDocx(DocxDirectExporter exporter, SimpleXmlSerializer ser, W_sectPr self, W_wordDocument wordDocument) throws InvalidFormatException, DocxExportException, IOException {
        ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "sectPr");
        {
            {
                // The type element is written only when a code is present; its start tag is opened
                // before the code is mapped, so the val attribute lands on it.
                if (self.get_type() != null) {
                    String docx_value = null;
                    int v = self.get_type().intValue();
                    ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type");
                    {
                        // Codes 0 to 4 map in order to nextPage, nextColumn, continuous, evenPage
                        // and oddPage; for example a stored 3 yields evenPage.
                        switch (v) {
                        case 0:
                            docx_value = ST_SectionMark.nextPage.toString();
                            break;
                        case 1:
                            docx_value = ST_SectionMark.nextColumn.toString();
                            break;
                        case 2:
                            docx_value = ST_SectionMark.continuous.toString();
                            break;
                        case 3:
                            docx_value = ST_SectionMark.evenPage.toString();
                            break;
                        case 4:
                            docx_value = ST_SectionMark.oddPage.toString();
                            break;
                        // Any other code asserts only when Debug.DEBUG is set, and in either case
                        // falls back to continuous, so the export carries on instead of failing.
                        default:
                            if (Debug.DEBUG) {
                                Debug.ASSERT(false, "Invalid section break type : " + v, true);
                            }
                            docx_value = ST_SectionMark.continuous.toString();
                        }
                    }
                    ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val", docx_value);
                    ser.writeEndElement(); // type
                }
            }
            {
                // Delegated to the model object, which writes this part itself; its place in the
                // sequence fixes where it appears, right after the type element.
                self.write_bidi(ser);
            }
            {
                // Columns serialize themselves and receive wordDocument as context.
                if (self.get_cols() != null) {
                    self.get_cols().exportXML(wordDocument, ser);
                }
            }
            {
                if (self.get_docGrid() != null) {
                    W_docGrid docGrid = self.get_docGrid();
                    ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "docGrid");
                    // The docGrid start tag is written even when none of its attributes is set,
                    // giving an empty element.
                    if (docGrid.get_type() != null) {
                        int type = docGrid.get_type().intValue();
                        String docx_value = null;
                        // Grid codes 0 to 3 become Default, linesAndChars, lines and snapToChars;
                        // for example a stored 2 gives lines.
                        switch (type) {
                        case 0:
                            docx_value = ST_DocGrid.Default.toString();
                            break;
                        case 1:
                            docx_value = ST_DocGrid.linesAndChars.toString();
                            break;
                        case 2:
                            docx_value = ST_DocGrid.lines.toString();
                            break;
                        case 3:
                            docx_value = ST_DocGrid.snapToChars.toString();
                            break;
                        // Unlike the section type, an unknown grid code aborts with
                        // InvalidFormatException rather than falling back, after docGrid and
                        // sectPr have already been opened.
                        default:
                            throw new InvalidFormatException();
                        }
                        ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type", docx_value);
                    }
                    // linePitch and charSpace are written as the values' own toString text, with
                    // no unit conversion here.
                    if (docGrid.get_line_pitch() != null) {
                        ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "linePitch", docGrid.get_line_pitch().toString());
                    }
                    if (docGrid.get_char_space() != null) {
                        ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "charSpace", docGrid.get_char_space().toString());
                    }
                    ser.writeEndElement(); // docGrid
                }
            }
            {
                // footnotePr is opened even when none of its four fields is set, producing an
                // empty element; its fields are emitted in the order pos, numFmt, numStart,
                // numRestart.
                if (self.get_footnotePr() != null) {
                    W_footnotePr footnotePr = self.get_footnotePr();
                    ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footnotePr");
                    {
                        {
                            if (footnotePr._pos_val != null) {
                                ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pos");
                                // The position code is converted by StFtnPos; the endnote block
                                // uses StEdnPos for the same slot.
                                ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val", StFtnPos.toDocxValue(footnotePr._pos_val.intValue()));
                                ser.writeEndElement(); // pos
                            }
                        }
                        {
                            if (footnotePr._numFormat_val != null) {
                                ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numFmt");
                                ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val", StNumberFormat.toDocxValue(footnotePr._numFormat_val.intValue()));
                                ser.writeEndElement(); // numFmt
                            }
                        }
                        {
                            if (footnotePr._numStart_val != null) {
                                ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numStart");
                                // The start number is written as plain decimal text, so a stored 1
                                // becomes val="1".
                                ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val", footnotePr._numStart_val.intValue() + "");
                                ser.writeEndElement(); // numStart
                            }
                        }
                        {
                            if (footnotePr._numRestart_val != null) {
                                ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numRestart");
                                // Restart codes go through StRestartNumber, which the endnote
                                // block also uses.
                                ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val", StRestartNumber.toDocxValue(footnotePr._numRestart_val.intValue()));
                                ser.writeEndElement(); // numRestart
                            }
                        }
                    }
                    ser.writeEndElement(); // footnotePr
                }
            }
            {
                // Mirrors the footnote block field for field, differing only in the element name
                // and the position converter.
                if (self.get_endnotePr() != null) {
                    W_endnotePr endnotePr = self.get_endnotePr();
                    ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "endnotePr");
                    {
                        {
                            if (endnotePr._pos_val != null) {
                                ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pos");
                                ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val", StEdnPos.toDocxValue(endnotePr._pos_val.intValue()));
                                ser.writeEndElement(); // pos
                            }
                        }
                        {
                            if (endnotePr._numFormat_val != null) {
                                ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numFmt");
                                ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val", StNumberFormat.toDocxValue(endnotePr._numFormat_val.intValue()));
                                ser.writeEndElement(); // numFmt
                            }
                        }
                        {
                            if (endnotePr._numStart_val != null) {
                                ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numStart");
                                ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val", endnotePr._numStart_val.intValue() + "");
                                ser.writeEndElement(); // numStart
                            }
                        }
                        {
                            if (endnotePr._numRestart_val != null) {
                                ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numRestart");
                                ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val", StRestartNumber.toDocxValue(endnotePr._numRestart_val.intValue()));
                                ser.writeEndElement(); // numRestart
                            }
                        }
                    }
                    ser.writeEndElement(); // endnotePr
                }
            }
            {
                // Headers are written in vector order, then footers; an empty vector writes
                // nothing, and every element must be a W_hdr or the cast throws
                // ClassCastException.
                Vector headers = self.get_headers();
                for (int i = 0; i < headers.size(); i++) {
                    DocxW_hdrExporter.exportDocx(exporter, ser, (W_hdr) headers.elementAt(i));
                }
            }
            {
                Vector footers = self.get_footers();
                for (int i = 0; i < footers.size(); i++) {
                    // Footers reuse the header exporter, so one W_hdr model type and one writer
                    // serve both kinds.
                    DocxW_hdrExporter.exportDocx(exporter, ser, (W_hdr) footers.elementAt(i));
                }
            }
            {
                // Delegated to the model like the other write_ calls; only its position in the
                // sequence is decided here.
                self.write_formProt(ser);
            }
            {
                if (self.get_lnNumType() != null) {
                    W_lnNumType lnNumType = self.get_lnNumType();
                    ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lnNumType");
                    // Each lnNumType attribute appears only when set; countBy, start and distance
                    // are copied as their toString text.
                    if (lnNumType.get_count_by() != null) {
                        ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "countBy", lnNumType.get_count_by().toString());
                    }
                    if (lnNumType.get_start() != null) {
                        ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "start", lnNumType.get_start().toString());
                    }
                    if (lnNumType.get_distance() != null) {
                        ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "distance", lnNumType.get_distance().toString());
                    }
                    if (lnNumType.get_restart() != null) {
                        int type = lnNumType.get_restart().intValue();
                        String docx_value = null;
                        // Restart codes 0, 1 and 2 give newPage, newSection and continuous; any
                        // other code throws InvalidFormatException while lnNumType is still open.
                        switch (type) {
                        case 0:
                            docx_value = ST_LineNumberRestart.newPage.toString();
                            break;
                        case 1:
                            docx_value = ST_LineNumberRestart.newSection.toString();
                            break;
                        case 2:
                            docx_value = ST_LineNumberRestart.continuous.toString();
                            break;
                        default:
                            throw new InvalidFormatException();
                        }
                        ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "restart", docx_value);
                    }
                    ser.writeEndElement(); // lnNumType
                }
            }
            {
                self.write_noEndnote(ser);
            }
            {
                // Paper source serializes itself with the document as context.
                if (self.get_paperSrc() != null) {
                    self.get_paperSrc().exportXML(wordDocument, ser);
                }
            }
            {
                if (self.get_pgBorders() != null) {
                    W_pgBorders pgBorders = self.get_pgBorders();
                    // The three option attributes are written while the pgBorders start tag is
                    // still open, before any border child element, because attributes cannot
                    // follow child content.
                    ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pgBorders");
                    {
                        if (pgBorders.get_z_order() != null) {
                            {
                                String docx_value = null;
                                {
                                    int v = pgBorders.get_z_order().intValue();
                                    // Code 0 gives front and 1 gives back; any other code asserts
                                    // in debug builds and falls back to front.
                                    switch (v) {
                                    case 0:
                                        docx_value = ST_PageBorderZOrder.front.toString();
                                        break;
                                    case 1:
                                        docx_value = ST_PageBorderZOrder.back.toString();
                                        break;
                                    default:
                                        if (Debug.DEBUG) {
                                            Debug.ASSERT(false, "Invalid page border z-order : " + v, true);
                                        }
                                        docx_value = ST_PageBorderZOrder.front.toString();
                                    }
                                }
                                ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "zOrder", docx_value);
                            }
                        }
                        {
                            if (pgBorders.get_display() != null) {
                                String docx_value = null;
                                {
                                    int v = pgBorders.get_display().intValue();
                                    // Code 1 produces firstPage and code 2 produces notFirstPage.
                                    // An unknown code falls back to
                                    // allPages.
                                    switch (v) {
                                    case 0:
                                        docx_value = ST_PageBorderDisplay.allPages.toString();
                                        break;
                                    case 1:
                                        docx_value = ST_PageBorderDisplay.firstPage.toString();
                                        break;
                                    case 2:
                                        docx_value = ST_PageBorderDisplay.notFirstPage.toString();
                                        break;
                                    default:
                                        if (Debug.DEBUG) {
                                            Debug.ASSERT(false, "Invalid page border display : " + v, true);
                                        }
                                        docx_value = ST_PageBorderDisplay.allPages.toString();
                                    }
                                }
                                ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "display", docx_value);
                            }
                        }
                        {
                            if (pgBorders.get_offset_from() != null) {
                                String docx_value = null;
                                {
                                    int v = pgBorders.get_offset_from().intValue();
                                    // Code 0 measures the border from the page and 1 from the
                                    // text; unknown codes assert in debug builds and fall back to
                                    // page.
                                    switch (v) {
                                    case 0:
                                        docx_value = ST_PageBorderOffset.page.toString();
                                        break;
                                    case 1:
                                        docx_value = ST_PageBorderOffset.text.toString();
                                        break;
                                    default:
                                        if (Debug.DEBUG) {
                                            Debug.ASSERT(false, "Invalid page border offset : " + v, true);
                                        }
                                        docx_value = ST_PageBorderOffset.page.toString();
                                    }
                                }
                                ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "offsetFrom", docx_value);
                            }
                        }
                        {
                            // Sides are emitted in the fixed order top, left, bottom, right, each
                            // only when present, through the shared border-side exporter, which
                            // takes the child element name as its last argument.
                            if (pgBorders.getTopBorder() != null) {
                                DocxBorderSideExporter.exportDocx(ser, pgBorders.getTopBorder(), "top");
                            }
                        }
                        {
                            if (pgBorders.getLeftBorder() != null) {
                                DocxBorderSideExporter.exportDocx(ser, pgBorders.getLeftBorder(), "left");
                            }
                        }
                        {
                            if (pgBorders.getBottomBorder() != null) {
                                DocxBorderSideExporter.exportDocx(ser, pgBorders.getBottomBorder(), "bottom");
                            }
                        }
                        {
                            if (pgBorders.getRightBorder() != null) {
                                DocxBorderSideExporter.exportDocx(ser, pgBorders.getRightBorder(), "right");
                            }
                        }
                    }
                    ser.writeEndElement(); // pgBorders
                }
            }
            {
                // Margins, like page size and vertical alignment further down, are written by the
                // part's own exportXML.
                if (self.get_pgMar() != null) {
                    self.get_pgMar().exportXML(wordDocument, ser);
                }
            }
            {
                if (self.get_pgNumType() != null) {
                    W_pgNumType pgNumType = self.get_pgNumType();
                    ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pgNumType");
                    {
                        {
                            // The format code goes through the same StNumberFormat converter as
                            // footnote and endnote numFmt, so all three share one code table.
                            if (pgNumType.get_fmt() != null) {
                                String docx_value = null;
                                int v = pgNumType.get_fmt().intValue();
                                docx_value = StNumberFormat.toDocxValue(v);
                                ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fmt", docx_value);
                            }
                        }
                        {
                            if (pgNumType.get_start() != null) {
                                // start and chapStyle are written as their toString text without
                                // range checks.
                                ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "start", pgNumType.get_start().toString());
                            }
                        }
                        {
                            if (pgNumType.get_chap_style() != null) {
                                ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "chapStyle", pgNumType.get_chap_style().toString());
                            }
                        }
                        {
                            if (pgNumType.get_chap_sep() != null) {
                                String docx_value = null;
                                {
                                    int chapsep = pgNumType.get_chap_sep().intValue();
                                    // The cases are listed out of numeric order. By code the
                                    // mapping is 0 hyphen, 1 period, 2 colon, 3 emDash, 4 enDash,
                                    // so a stored 2 writes colon, and any other code throws
                                    // InvalidFormatException.
                                    switch (chapsep) {
                                    case 2:
                                        docx_value = ST_ChapterSep.colon.toString();
                                        break;
                                    case 1:
                                        docx_value = ST_ChapterSep.period.toString();
                                        break;
                                    case 4:
                                        docx_value = ST_ChapterSep.enDash.toString();
                                        break;
                                    case 3:
                                        docx_value = ST_ChapterSep.emDash.toString();
                                        break;
                                    case 0:
                                        docx_value = ST_ChapterSep.hyphen.toString();
                                        break;
                                    default:
                                        throw new InvalidFormatException();
                                    }
                                }
                                ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "chapSep", docx_value);
                            }
                        }
                    }
                    ser.writeEndElement(); // pgNumType
                }
            }
            {
                if (self.get_pgSz() != null) {
                    self.get_pgSz().exportXML(wordDocument, ser);
                }
            }
            {
                // Delegated to the model; placed between page size and text flow in the output.
                self.write_rtfGutter(ser);
            }
            {
                // Text flow is handed to a dedicated exporter instead of a self-export method on
                // the part.
                if (self.get_textFlow() != null) {
                    DocxW_textDirectionExporter.exportDocx(ser, self.get_textFlow());
                }
            }
            {
                self.write_titlePg(ser);
            }
            {
                if (self.get_vAlign() != null) {
                    self.get_vAlign().exportXML(wordDocument, ser);
                }
            }
            // A present annotation marks a tracked change to the section properties; its id,
            // author and creation value become attributes of sectPrChange.
            if (self.get_annotation() != null) {
                ser.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "sectPrChange");
                {
                    ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id", self.get_annotation()._id);
                }
                {
                    ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "author", self.get_annotation().get_author());
                }
                {
                    // The creation value is converted with String.valueOf, so its text is whatever
                    // that conversion yields; no date formatting happens here.
                    ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "date", String.valueOf(self.get_annotation()._createdate));
                }
                // the previous section properties are written nested inside sectPrChange
                exportDocx(exporter, ser, ((HSectPropContent)(self.get_annotation().content)).sectPr, wordDocument);
                // The recursive call has already closed its own sectPr before this end tag. If the
                // nested properties carry an annotation too, recursion goes one level deeper each
                // time. Annotation content that is not an HSectPropContent makes the cast throw
                // ClassCastException.
                ser.writeEndElement(); // sectPrChange
            }
        }
        // Closes the outer sectPr; it is reached only when no exception was thrown above.
        ser.writeEndElement(); // sectPr
    }
}
