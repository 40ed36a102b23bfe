/*
 * Builds a paragraph by appending run-level elements in order after optional paragraph properties,
 * then writes it as a w:p element, optionally with StartFragment and EndFragment processing
 * instructions. Export may receive a section's properties, which are written through the paragraph
 * properties; empty ones are created if the paragraph has none. After writing, the paragraph drops
 * its properties and its run list, so each instance can be exported only once.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IEndFragmentElt;
import com.tf.write.filter.xmlmodel.IRunLevelElementContainer;
import com.tf.write.filter.xmlmodel.PropertyPoolManager;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/** <P>
 * <pre><b>p</b> (Paragraph)
 * 
 *       A paragraph made of optional paragraph properties (pPr) followed by
 *       a sequence of run level elements.
 * </pre></P>
 */
public final class W_p implements IEndFragmentElt, IRunLevelElementContainer, IParaLevelElement {

    protected W_pPr _pPr = null;

    protected Vector<IRunLevelElement> _runs = new Vector<IRunLevelElement>();

    /** written as processing instructions around the paragraph start */
    private boolean startFragment = false;

    public boolean endFragment = false;

    // paragraph를 만들 때 사용한다.
    public final void addRunLevelElement(IRunLevelElement run) {
        this._runs.addElement(run);
    }

    public final Enumeration runElements() {
        return this._runs.elements();
    }

    public final IRunLevelElement getLastRun() {
        // Returns null for a paragraph with no runs instead of throwing.
        return (this._runs.size() == 0) ? null : this._runs.elementAt(this._runs.size() - 1);
    }

    public final W_pPr get_pPr() {
        return this._pPr;
    }

    public final void set_pPr(W_pPr _pPr) {
        /** can process set only once */
        if (Debug.DEBUG) {
            Debug.ASSERT(this._pPr == null, "단 한번만 설정할 수 있다.", true);
        }

        PropertyPoolManager.getInstance();
        this._pPr = _pPr;
    }

    // ---- for IXMLExporter ----
    public final void exportXML(W_wordDocument doc, SimpleXmlSerializer ser) throws InvalidFormatException, IOException {
        exportXML(doc, ser, null);
    }

    /** exportXML */
    public final void exportXML(W_wordDocument doc, SimpleXmlSerializer ser, W_sectPr sectPr) throws IOException,
            InvalidFormatException {

        // __exported is set only inside this debug block, so without Debug.DEBUG there is no
        // guard, and a second export fails on the nulled run list instead.
        if (Debug.DEBUG) {
            Debug.ASSERT(this.__exported == false, "이미 사용된 instance입니다." + this, true);
            this.__exported = true;
        }

        // StartFragment goes before the w:p start tag, and EndFragment right after it, inside the
        // paragraph.
        if (startFragment) {
            ser.writeProcessingInstruction("StartFragment");
        }
        ser.writeStartElement("w:p");
        if (endFragment) {
            ser.writeProcessingInstruction("EndFragment");
        }

        // pPr이 있으면 pPr에 sectPr을 적용한다.
        if (this._pPr != null) {
            this._pPr.exportXML(doc, ser, sectPr);
        }
        // pPr이 없는데, sectPr이 있다면, 이곳에서 pPr을 생성해 sectPr을 적용해준다.
        else if (sectPr != null) {
            // The new W_pPr exists only to carry sectPr into the output; it is dropped again at
            // the end of export.
            this._pPr = new W_pPr();
            this._pPr.exportXML(doc, ser, sectPr);
        }

        int i = 0;
        int l = this._runs.size();
        while (i < l) {
            (this._runs.elementAt(i)).exportXML(doc, ser);
            i++;
        }

        ser.writeEndElement();

        // From here on _runs is null, so countOfRun, getRunElt, getFirstRun, getLastRun and
        // runElements throw NullPointerException.
        this._pPr = null;
        this._runs.removeAllElements();
        this._runs = null;
    }

    private boolean __exported = false;

    public final IRunLevelElement getFirstRun() {
        // Requires at least one run; on an empty paragraph Vector.elementAt throws
        // ArrayIndexOutOfBoundsException.
        return this._runs.elementAt(0);
    }

    public final void setStartFragment(boolean v) {
        this.startFragment = true;
    }

    public final void setEndFragment(boolean v) {
        this.endFragment = true;
    }

    public final int countOfRun() {
        return this._runs.size();
    }

    public final IRunLevelElement getRunElt(int index) {
        return this._runs.elementAt(index);
    }

}
