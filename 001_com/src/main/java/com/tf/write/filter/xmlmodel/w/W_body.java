/*
 * Holds a document body's sections in order and writes them as a w:body element with one wx:sect
 * per section. For each section it writes an optional StartFragment processing instruction, then
 * the section's paragraph-level elements, then the section properties. Every section but the last
 * passes its properties to its final paragraph's export, while the last section writes them after
 * its paragraphs. Once a section is written, its paragraphs, properties and border group are
 * dropped, so export uses up the section content.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.wx.WX_sect;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public final class W_body implements IXMLExporter {

    /**
     * Sections in document order; getFirstSection and getSection throw
     * ArrayIndexOutOfBoundsException for an index outside 0..countSection()-1, including on an
     * empty body.
     */
    protected Vector<WX_sect> _sections;
  
    public W_body() {
        _sections = new Vector<WX_sect>();
    }

    public final void add_section(WX_sect sect) {
        _sections.addElement(sect);
    }

    public final WX_sect getFirstSection() {
        return _sections.elementAt(0);
    }

    public final int countSection() {
        return _sections.size();
    }

    public final WX_sect getSection(int idx) {
        return _sections.elementAt(idx);
    }

    /**
     * {@inheritDoc}
     */
    public final void exportXML(W_wordDocument wordDoc, SimpleXmlSerializer writer) throws com.tf.write.filter.InvalidFormatException, IOException {
        // Reset on the shared document object before any paragraph, each of which receives
        // wordDoc, is exported.
        wordDoc._area = 0;

        writer.writeStartElement("w:body");

        for (int sectionIdx = 0; sectionIdx < _sections.size(); sectionIdx++) {
            WX_sect sect = _sections.elementAt(sectionIdx);
            // Read on every pass and compared with sectionIdx + 1 below to pick out the last
            // section.
            int numSections = _sections.size();
            if (sect.startFragment) {
                writer.writeProcessingInstruction("StartFragment");
            }
            writer.writeStartElement("wx:sect");
            if (Debug.DEBUG) {
                Debug.ASSERT(sect._sectPr != null, true);
            }
            if (Debug.DEBUG) {
                Debug.ASSERT(sect._paras.size() > 0, true);
            }
            if (Debug.DEBUG) {
                Debug.ASSERT(!sect.isBdrGroupBegun(), "The last pBdrGroup is not closed...", true);
            }
            // verify that field begin/separate/end markers are balanced
            if (Debug.DEBUG) {
                // Tracks whether a field marker of type 0 is open: type 0 needs it closed and
                // opens it, type 2 needs it open and closes it, and type 1 and instrText runs need
                // it open.
                boolean instrText = false;
                for (int paraIdx = 0; paraIdx < sect._paras.size(); paraIdx++) {
                    IParaLevelElement paraTop = sect._paras.elementAt(paraIdx);
                    if (paraTop instanceof W_p) {
                        W_p para = (W_p)paraTop;
                        Enumeration enum2 = para.runElements();
                        while (enum2.hasMoreElements()) {
                            IRunLevelElement run = (IRunLevelElement)enum2.nextElement();
                            if (run instanceof W_r) {
                                W_r r = (W_r)run;
                                if (r.getContent() instanceof W_fldChar) {
                                    W_fldChar fldChar = (W_fldChar)r.getContent();
                                    if (fldChar.get_fldCharType().intValue() == 0) {
                                        if (Debug.DEBUG) {
                                            Debug.ASSERT(instrText == false);
                                        }
                                        instrText = true;
                                    } else if (fldChar.get_fldCharType().intValue() == 2) {
                                        if (Debug.DEBUG) {
                                            Debug.ASSERT(instrText == true);
                                        }
                                        instrText = false;
                                    } else if (fldChar.get_fldCharType().intValue() == 1) {
                                        Debug.ASSERT(instrText == true);
                                    }
                                }
                            } else if (run instanceof W_instrText) {
                                if (Debug.DEBUG) {
                                    Debug.ASSERT(instrText == true);
                                }
                            }
                        }
                    }
                }
                // The tracking state is not reset between paragraphs, so a field may span
                // paragraphs but must be closed by the section's end.
                Debug.ASSERT(instrText == false);
            }
            // With 3 sections, only sectionIdx 2 gives 3 == 2 + 1 and counts as last.
            boolean lastSection = (numSections == sectionIdx + 1);
            for (int paraIdx = 0; paraIdx < sect._paras.size(); paraIdx++) {
                IParaLevelElement paraTop = sect._paras.elementAt(paraIdx);
                // In a non-last section with 4 paragraphs, only paraIdx 3 takes the section
                // properties, so they are written with that paragraph rather than after it.
                if (!lastSection && paraIdx + 1 == sect._paras.size()) {
                    paraTop.exportXML(wordDoc, writer, sect._sectPr);
                } else {
                    paraTop.exportXML(wordDoc, writer);
                }
            }
            if (lastSection) {
                if (Debug.DEBUG) Debug.ASSERT(sect._sectPr != null);
                // Only the last section writes its properties here, and it skips them when they
                // are null.
                if (sect._sectPr != null) {
                    sect._sectPr.exportXML(wordDoc, writer);
                }
            }
            writer.writeEndElement();

            // release the exported section content
            sect._paras.clear();
            // Content is released only after the closing wx:sect tag has been written.
            sect._paras = null;
            sect._sectPr = null;
            sect._pBdrGroup = null;
        }
        writer.writeEndElement();
    }
}
