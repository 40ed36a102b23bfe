package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;
import java.util.Vector;

/**
 * <b>footnotePr (Collection of Footnote Properties)</b>
 * <p>
 * This element specifies the collection of default footnote properties to be used throughout this document. The properties for this
 * collection may be overridden at the section level using the &lt;sectPr&gt; footnote properties functionality.
 * <p>
 */
public final class W_footnotePr extends HFtnEdnPropsElt implements IXMLExporter {
    /**
     * The collection of footnote objects which exist as a part of this footnote documentation location in the document. Each witness of the
     * W_footnote class represents a single footnote object within a document's overall properties.
     */
    public Vector<W_footnote> _footnotes = new Vector<W_footnote>();

    /**
     * This function adds a single new footnote object defined on a collection of footnotes within the document's properties to the overall
     * collection.
     * 
     * @param footnote The new footnote to be added to this document.
     */
    public final void addFootnote(W_footnote footnote) {
        // Notes are written in insertion order; duplicates and nulls are not rejected, and a null
        // entry fails at export.
        _footnotes.addElement(footnote);
    }

    /**
     * Writes the inherited properties first, then each note in list order. An empty list leaves
     * only the element and its attributes.
     */
    public final void exportXML(W_wordDocument w_doc, SimpleXmlSerializer xmlWriter)
            throws InvalidFormatException, IOException {

        xmlWriter.writeStartElement("w:footnotePr");

        // The inherited attributes have to come before the nested footnote elements are written.
        super.exportXML(w_doc, xmlWriter); // element attributes

        // Each footnote is written as a child of w:footnotePr, after the inherited properties.
        for (int i = 0; i < _footnotes.size(); i++) {
            W_footnote footnote = _footnotes.elementAt(i);
            // Each note writes a complete w:footnote element of its own.
            footnote.exportXML(w_doc, xmlWriter);
        }

        xmlWriter.writeEndElement();
    }
}
