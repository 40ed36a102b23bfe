package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.JDebug;

import java.io.IOException;
import java.util.Vector;

/**
 * <b>17.3.3.17&nbsp; fldSimple (Simple Field)</b>
 * <p>
 * This element specifies a simple field present within this run content region. This element defines the field present for this run
 * content and all of its run properties through the application of the attributes on this element and the run content contained within
 * its region.
 * <p>
 * This field is required to have entire run content contained within the same paragraph, hyperlink, sdt, or other container where this
 * field is located.
 * <p>
 * This element maps the Unicode XML formulated simple field definition and orders the run content into implicit runs. Since these fields
 * definitions have not been rationalized, document authors may incorrectly emit partial field definitions or other content which would
 * be contrary to Open XML determined definitions.
 * 
 * [Note: If Open XML is the only source of the fields within a particular document (thus that document''s overall fields are correct and
 * valid), then running the field resolution document normalization within the WordprocessingML processing requirements will yield a
 * definite list of field results, ordered in sequence, and containing known-good field definitions and all associated wrapping object
 * information. end note]
 * 
 * 
 */
public final class W_fldSimple implements IRunLevelElement {
    private String _fldData;
    private Boolean _fldLock;
    private boolean startFragment;
    private boolean endFragment;
    public Vector<IRunLevelElement> _runs;

    /**
     * Field type, written as the prefix of the instr (Field Code) attribute.
     */
    private int _type;

    /**
     * Field instruction text written after the field type in the instr attribute.
     */
    public StringBuffer _instr = null;

    public final void exportXML(W_wordDocument w_doc, SimpleXmlSerializer xmlWriter)
            throws InvalidFormatException, IOException {
        if (JDebug.DEBUG) {
            // contents validation
            boolean begin_field = false;

            // Same nesting rules as in W_endnote. The check at the end of the loop body runs for
            // every run, so any run inside an open field trips it, not only a field left open at
            // the end.
            for (int i = 0; i < _runs.size(); i++) {
                IRunLevelElement elt = _runs.elementAt(i);

                if (elt instanceof W_r) {
                    W_r subRun = (W_r) elt;

                    if (subRun.getContent() instanceof W_fldChar) {
                        W_fldChar fldChar = (W_fldChar) subRun.getContent();
                        // A fldChar with no type set throws a NullPointerException here in debug
                        // builds.
                        if (fldChar.get_fldCharType().intValue() == 0) {
                            if (JDebug.DEBUG) {
                                JDebug.ASSERT(begin_field == false);
                            }
                            begin_field = true;
                        } else if (fldChar.get_fldCharType().intValue() == 2) {
                            if (JDebug.DEBUG) {
                                JDebug.ASSERT(begin_field == true);
                            }
                            begin_field = false;
                        } else if (fldChar.get_fldCharType().intValue() == 1) {
                            if (JDebug.DEBUG) {
                                JDebug.ASSERT(begin_field == true);
                            }
                        }
                    }

                } else if (elt instanceof W_instrText) {
                    if (JDebug.DEBUG) {
                        JDebug.ASSERT(begin_field == true);
                    }
                }
                JDebug.ASSERT(begin_field == false);
            }
        }

        // The fragment marker is written outside the element, just before w:fldSimple starts.
        if (startFragment) {
            xmlWriter.writeProcessingInstruction("StartFragment");
        }

        xmlWriter.writeStartElement("w:fldSimple");

        String fldType = null;

        // Only types 1 and 21 have a name. Any other type gives an empty prefix, so instr starts
        // with a space, for example " PAGE".
        switch (_type) {
            case 1 :
                fldType = "ADDRESSBLOCK";
                break;
            case 21 :
                fldType = "FILENAME";
                break;
            default :
                fldType = "";
        }

        // _instr must be set before export, or this line throws a NullPointerException. Example:
        // type 21 with _instr "\p" gives "FILENAME \p".
        xmlWriter.writeAttribute("w:instr", new StringBuilder().append(fldType).append(" ")
                .append(_instr.toString()).toString());

        if (_fldLock != null) {
            xmlWriter.writeAttribute("w:fldLock", _fldLock.booleanValue() ? "on" : "off");
        }

        if (_fldData != null) {
            xmlWriter.writeStartElement("w:fldData");
            xmlWriter.writeCharacters(_fldData);
            xmlWriter.writeEndElement();
        }

        // _runs has to be set before export, as must _instr; neither is initialised in this class.
        for (int i = 0; i < _runs.size(); i++) {
            _runs.elementAt(i).exportXML(w_doc, xmlWriter);
        }

        xmlWriter.writeEndElement();

        if (endFragment) {
            xmlWriter.writeProcessingInstruction("EndFragment");
        }
    }

    public final void setStartFragment(boolean b) {
        // The argument is ignored: calling this always turns the marker on, and nothing here turns
        // it off.
        startFragment = true;

    }

    public final void setEndFragment(boolean b) {
        // Same as setStartFragment: the argument is ignored and the marker is always turned on.
        endFragment = true;
    }

}
