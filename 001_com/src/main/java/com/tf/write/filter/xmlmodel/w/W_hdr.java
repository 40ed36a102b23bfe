package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.wx.WX_pBdrGroup;

import java.io.IOException;
import java.util.Vector;

/**
 * A header (w:hdr) or footer (w:ftr) of a section. _type tells the pages it is used on: 1 odd
 * (the default), 2 even, 4 first page.
 */
public class W_hdr implements IAddpBdrGroup, IXMLExporter {

    /** true for a header, false for a footer */
    public final boolean _is_header;

    /** 1 odd, 2 even, 4 first */
    public int _type = 1;

    /** the open paragraph border group that new paragraphs go into, if any */
    public WX_pBdrGroup _pBdrGroup = null;

    protected Vector<IParaLevelElement> _paras = new Vector<IParaLevelElement>();

    /**
     * The same class writes both headers and footers; which one is fixed at construction.
     */
    public W_hdr(boolean isHeader) {
        _is_header = isHeader;
    }

    /**
     * Only debug builds check the range; every value is stored.
     */
    public final void set_type(int type) {
        if (Debug.DEBUG) {
            Debug.ASSERT(type == 1 || type == 2 || type == 4, "Invalid hdr/ftr type : " + type, true);
        }
        _type = type;
    }

    public final boolean isBdrGroupBegun() {
        return _pBdrGroup != null;
    }

    /**
     * Adds a paragraph or table; while a border group is open it goes into that group.
     */
    public final void addParaLevelElement(IParaLevelElement paraElt) {
        // While a border group is open, the element goes to that group and _paras receives
        // nothing.
        if (isBdrGroupBegun()) {
            _pBdrGroup.addParaLevelElement(paraElt);
        } else {
            _paras.addElement(paraElt);
        }
    }

    /**
     * Returns the live list, so changes the caller makes alter this header's content directly.
     */
    public final Vector<IParaLevelElement> getParaLevelElement() {
        return _paras;
    }

    public void exportXML(W_wordDocument document, SimpleXmlSerializer serializer)
            throws InvalidFormatException, IOException {
        if (Debug.DEBUG) {
            Debug.ASSERT(!isBdrGroupBegun(), "The last pBdrGroup is not closed...", true);
        }
        serializer.writeStartElement(_is_header ? "w:hdr" : "w:ftr");
        // Any value other than 1, 2 or 4 writes no w:type and asserts even outside debug builds.
        switch (_type) {
        case 1:
            serializer.writeAttribute("w:type", "odd");
            break;
        case 2:
            serializer.writeAttribute("w:type", "even");
            break;
        case 4:
            serializer.writeAttribute("w:type", "first");
            break;
        default:
            Debug.ASSERT(false, "Invalid hdr/ftr type : " + _type, true);
            break;
        }
        // Only _paras is written; elements held in an open border group are not.
        for (int i = 0; i < _paras.size(); i++) {
            _paras.elementAt(i).exportXML(document, serializer);
        }
        serializer.writeEndElement();
    }
}
