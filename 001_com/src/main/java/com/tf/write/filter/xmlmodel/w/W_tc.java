/*
 * Models one table cell that gathers paragraph-level elements and writes them out as a w:tc
 * element. addParaLevelElement sends each new element into the open border group if there is one,
 * and otherwise into the cell's own list. exportXML writes the cell properties first, then every
 * stored element in the order it was added, or an empty w:p when nothing was added. In debug
 * builds, export also checks three things: that it runs only once per instance, that no border
 * group is still open, and that field begin, separate and end markers and instruction text are
 * correctly paired across all paragraphs.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.wx.WX_pBdrGroup;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * <w:tc>
 */
public final class W_tc implements IAddpBdrGroup, ITblCell {

    /**
     * Cell properties, written before the paragraphs when non-null; debug builds assert that this
     * is set by the time of export.
     */
    protected W_tcPr         _tcPr = null;
    /**
     * Children in insertion order. getParaLevelElement hands out this same Vector, so changes made
     * through it change what gets exported.
     */
    protected Vector<IParaLevelElement> _paras = new Vector<IParaLevelElement>();

    /**
     * While this is non-null, addParaLevelElement routes elements here instead of into _paras.
     */
    private WX_pBdrGroup     _pBdrGroup = null;

    /**
     * Set only under Debug.DEBUG on the first export, so a second exportXML call on the same
     * instance trips the assertion.
     */
    private boolean          __exported = false;

    public final void set_tcPr(W_tcPr tcPr) {
        this._tcPr = tcPr;
    }

    public final W_tcPr get_tcPr() {
        return this._tcPr;
    }

    @Override
    public final void addParaLevelElement(IParaLevelElement elt) {
        if (Debug.DEBUG) {
            Debug.ASSERT(!(elt instanceof WX_pBdrGroup), "HPBdrGroup instances cannot be inserted into " +
                                "the HParagraphVector directly, though they implement IParaElt. " +
                                "Use method beginBdrGroup in order to insert a new HPBdrGroup instance...", true);
        }
        if (this.isBdrGroupBegun()) {
            _pBdrGroup.addParaLevelElement(elt);
        }
        else {
            _paras.addElement(elt);
        }
    }

    @Override
    public final void exportXML(W_wordDocument wordDoc, SimpleXmlSerializer xmlExp)
                throws InvalidFormatException, IOException {
        if (Debug.DEBUG) {
            Debug.ASSERT(!__exported, "이미 사용된 instance입니다.", true);
            __exported = true;
        }
        if (Debug.DEBUG) {
            Debug.ASSERT(!isBdrGroupBegun(), "The last pBdrGroup is not closed...", true);
        }

        xmlExp.writeStartElement("w:tc");

        if (Debug.DEBUG) {  // exporter state check
            Debug.ASSERT(_tcPr != null, "Null Pointer : tcPr", true);
        }
        if (_tcPr != null) {
            _tcPr.exportXML(wordDoc, xmlExp);
        }

        if (Debug.DEBUG) { // check paraElt
            // State 0 means outside a field and 1 means after a begin marker. For example, begin,
            // instrText, separate, end moves 0 to 1, stays at 1, stays at 1, then returns to 0; an
            // end or instrText seen in state 0 fails its assertion.
            int __state = 0; /// 0 : 판독전 상태.. 1 : begin 판독완료.
            __state = 0;

            for (int k = 0; k < _paras.size(); k++) {
                IParaLevelElement hp = _paras.elementAt(k);

                if (hp instanceof W_p) {
                    for (Enumeration enu = ((W_p) hp).runElements(); enu.hasMoreElements();) {
                        IRunLevelElement re = (IRunLevelElement) enu.nextElement();
                        if (re instanceof W_r) {
                            W_r r = (W_r) re;
                            if (r.getContent() instanceof W_fldChar) {
                                W_fldChar fc = (W_fldChar) r.getContent();

                                // field char types: 0 = begin, 1 = separate, 2 = end
                                if (fc.get_fldCharType().intValue() == 0) {
                                    if (Debug.DEBUG) {
                                        Debug.ASSERT(__state == 0);
                                    }
                                    __state = 1;
                                }
                                else if (fc.get_fldCharType().intValue() == 2) {
                                    if (Debug.DEBUG) {
                                        Debug.ASSERT(__state == 1);
                                    }
                                    __state = 0;
                                }
                                else if (fc.get_fldCharType().intValue() == 1) {
                                    if (Debug.DEBUG) {
                                        Debug.ASSERT(__state == 1);
                                    }
                                }
                            }
                        }
                        else if (re instanceof W_instrText) {
                            if (Debug.DEBUG) {
                                Debug.ASSERT(__state == 1);
                            }
                        }
                    }
                }
            }
            // Ending in state 1 means a field began in this cell but never ended.
            Debug.ASSERT(__state == 0);
        }
        // A cell with no children still gets an empty w:p, so the exported cell always contains at
        // least one paragraph element.
        if (_paras.size() > 0) {
            for (int k = 0; k < _paras.size(); k++) {
                IParaLevelElement hp = _paras.elementAt(k);
                hp.exportXML(wordDoc, xmlExp);
            }
        }
        else {
            xmlExp.writeEmptyElement("w:p");
        }

        xmlExp.writeEndElement();
    }

    private boolean isBdrGroupBegun() {
        return this._pBdrGroup != null;
    }

    @Override
    public final boolean is_aml_annotation() {
        return false;
    }

    public final int getParaCount() {
        return _paras.size();
    }

    public final IParaLevelElement getParaElt(int index) {
        // Only indexes past the last position return null; for example, with a size of 3, index 3
        // gives null.
        if (_paras.size() - 1 < index) {
            return null;
        }
        return _paras.elementAt(index);
    }

    @Override
    public final Vector<IParaLevelElement> getParaLevelElement() {
        return _paras;
    }
}
