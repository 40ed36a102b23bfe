package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;
import java.util.Vector;

/**
 * <b>17.11.6&nbsp; endnotePr (Collection of Endnote Properties)</b>
 * <p>
 * This element specifies the collection of default endnote properties to be used throughout this document. The properties for this
 * collection may be overridden at the section level using the &lt;sectPr&gt; endnote properties functionality.
 * <p>
 */
public final class W_endnotePr extends HFtnEdnPropsElt implements IXMLExporter {
    /**
     * The collection of endnote objects which exist as a part of this endnote documentation location in the document. Each witness of the
     * W_endnote class represents a single endnote object within a document's overall properties.
     */
    public Vector<W_endnote> _endnotes = new Vector<W_endnote>();

    /**
     * This function adds a single new endnote object defined on a collection of endnotes within the document's properties to the overall
     * collection.
     * 
     * @param endnote The new endnote to be added to this document.
     */
    public final void addEndnote(W_endnote endnote) {
        // Notes are written in insertion order; duplicates and nulls are not rejected, and a null
        // entry fails at export.
        _endnotes.addElement(endnote);
    }

    public final void exportXML(W_wordDocument w_doc, SimpleXmlSerializer xmlWriter)
            throws InvalidFormatException, IOException {

        xmlWriter.writeStartElement("w:endnotePr");

        // The inherited attributes have to come before the nested endnote elements are written.
        super.exportXML(w_doc, xmlWriter); // element attributes

        // Each endnote is written as a child of w:endnotePr, after the inherited properties.
        for (int i = 0; i < _endnotes.size(); i++) {
            W_endnote endnote = _endnotes.elementAt(i);
            endnote.exportXML(w_doc, xmlWriter);
        }

        xmlWriter.writeEndElement();
    }
}
