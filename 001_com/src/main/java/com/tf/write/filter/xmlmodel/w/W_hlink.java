package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IRunLevelElementContainer;

import java.io.IOException;
import java.util.Vector;

/**
 * A hyperlink (w:hlink) around runs of a paragraph. The destination is _dest (an address) or
 * _bookmark (a bookmark in this document).
 */
public class W_hlink implements IRunLevelElement, IRunLevelElementContainer {

    /** destination address */
    public String _dest = null;
    /** bookmark in this document */
    public String _bookmark = null;
    /** text shown as a tip over the link */
    public String _screenTip = null;
    /** frame the link opens in */
    public String _target = null;
    /** location inside the destination */
    public String _arbLocation = null;
    /** when set, the link is not added to the list of visited places */
    public Boolean _noHistory = null;

    protected Vector<IRunLevelElement> _runs = new Vector<IRunLevelElement>();

    private boolean startFragment = false;
    private boolean endFragment = false;

    /**
     * Runs are written in insertion order. Null is not rejected here, and a null entry fails at
     * export.
     */
    public final void addRunLevelElement(IRunLevelElement elt) {
        _runs.addElement(elt);
    }

    public final int getRunCount() {
        return _runs.size();
    }

    /**
     * Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside 0 to
     * getRunCount() - 1.
     */
    public final IRunLevelElement getRunElt(int index) {
        return _runs.elementAt(index);
    }

    public final void setStartFragment(boolean isStartFragment) {
        startFragment = isStartFragment;
    }

    public final void setEndFragment(boolean isEndFragment) {
        endFragment = isEndFragment;
    }

    public void exportXML(W_wordDocument document, SimpleXmlSerializer serializer)
            throws InvalidFormatException, IOException {
        // StartFragment is written before w:hlink opens, while EndFragment is written inside it,
        // just before it closes.
        if (startFragment) {
            serializer.writeProcessingInstruction("StartFragment");
        }
        serializer.writeStartElement("w:hlink");
        // Nothing here makes dest and bookmark exclusive; when both are set, both are written.
        // Attribute order is fixed: dest, bookmark, target, screenTip, arbLocation.
        if (_dest != null) {
            serializer.writeAttribute("w:dest", _dest);
        }
        if (_bookmark != null) {
            serializer.writeAttribute("w:bookmark", _bookmark);
        }
        if (_target != null) {
            serializer.writeAttribute("w:target", _target);
        }
        if (_screenTip != null) {
            serializer.writeAttribute("w:screenTip", _screenTip);
        }
        if (_arbLocation != null) {
            serializer.writeAttribute("w:arbLocation", _arbLocation);
        }
        // Written only when true; false and null both leave it out.
        if (_noHistory != null && _noHistory.booleanValue()) {
            serializer.writeAttribute("w:noHistory", "on");
        }
        for (int i = 0; i < _runs.size(); i++) {
            _runs.elementAt(i).exportXML(document, serializer);
        }
        if (endFragment) {
            serializer.writeProcessingInstruction("EndFragment");
        }
        serializer.writeEndElement();
    }
}
