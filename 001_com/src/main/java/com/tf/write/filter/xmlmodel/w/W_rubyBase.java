/*
 * Holds the base-text runs of a ruby element and writes them, in the order added, inside a
 * w:rubyBase element. Callers fill it through addRunLevelElement and may inspect it with
 * getRunCount and getRunElt. exportXML checks the run sequence under the debug flag, and then each
 * run serializes itself.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.xmlmodel.IRunLevelElementContainer;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;
import java.util.Vector;

public final class W_rubyBase implements IRunLevelElementContainer,IXMLExporter {

    /**
     * Only addRunLevelElement in this class adds to the list, and its order is the export order.
     */
    protected Vector<IRunLevelElement> _runs;


    public W_rubyBase(){
        _runs = new Vector<IRunLevelElement>();
    }

    @Override
	public final void addRunLevelElement(IRunLevelElement run) {
        _runs.addElement(run);
    }

    @Override
	public final void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer) throws InvalidFormatException, IOException {

        // Under the debug flag an empty base is asserted against, as every exported base is
        // expected to carry at least one run.
        if (JDebug.DEBUG) {
            JDebug.ASSERT(_runs.size() != 0, "HRubyBase must have at least one run or more...", true);
        }

        if (JDebug.DEBUG) {
            // True between a field-begin fldChar (type 0) and its end (type 2). Separate markers
            // (type 1) and instruction-text runs are asserted to occur only while it is true, and
            // a begin only while it is false.
            boolean insert_InstrText = false;
            for (int i = 0; i < _runs.size(); i++) {
                IRunLevelElement run = _runs.elementAt(i);
                if (run instanceof W_r) {
                    W_r r = (W_r) run;
                    if (r.getContent() instanceof W_fldChar) {
                        W_fldChar fChar = (W_fldChar) r.getContent();
                        if (fChar.get_fldCharType().intValue() == 0) {
                            //"begin"
                            if (JDebug.DEBUG) {
                                JDebug.ASSERT(insert_InstrText == false);
                            }
                            insert_InstrText = true;
                        } else if (fChar.get_fldCharType().intValue() == 2) {
                            //"end"
                            if (JDebug.DEBUG) {
                                JDebug.ASSERT(insert_InstrText);
                            }
                            insert_InstrText = false;
                        } else if (fChar.get_fldCharType().intValue() == 1) {
                            //"separate"
                            if (JDebug.DEBUG) {
                                JDebug.ASSERT(insert_InstrText);
                            }
                        }
                    }
                } else if (run instanceof W_instrText) {
                    if (JDebug.DEBUG) {
                        JDebug.ASSERT(insert_InstrText);
                    }
                }
                if (JDebug.DEBUG) {
                    JDebug.ASSERT(insert_InstrText == false);
                }
            }
        }

        serializer.writeStartElement("w:rubyBase");
        // Runs write their own serialization, so this loop adds no markup between them.
        for (int i = 0; i < _runs.size(); i++) {
            IRunLevelElement elt = _runs.elementAt(i);
            elt.exportXML(doc, serializer);
        }
        serializer.writeEndElement();
    }

    public final int getRunCount() {
        return _runs.size();
    }

    public final IRunLevelElement getRunElt(int index) {
        if (Debug.DEBUG) {
            Debug.ASSERT(index < _runs.size(), "run 개수보다 index가 크면 안됩니다!!!!", true);
        }
        // Indexes at or past the count return null rather than throwing, so callers can test the
        // result; negative indexes are not guarded.
        return index < _runs.size() ? _runs.elementAt(index) : null;
    }
}
