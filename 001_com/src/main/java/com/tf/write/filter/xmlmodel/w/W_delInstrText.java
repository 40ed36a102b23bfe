package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.util.XMLFilterUtil;

import java.io.IOException;

/**
 * <b>17.3.3.9&nbsp; delInstrText (Deleted Field Code)</b>
 * <p>
 * This element specifies a deleted field code within a given set of run content, as a part of run content which has been marked for
 * deletion via an &lt;del&gt; element. [Note: Legacy versions of the Open XML formats also contained a move delete type of instruction
 * text that was specified via the delInstrText element, but was removed to simplify the consumer implementation complexity as it could be
 * entirely represented in other ways. end note]
 * 
 */
final public class W_delInstrText implements IXMLExporter, ITextRunContent {
    /**
     * Stays null when the no-argument constructor is used, and then exportXML writes nothing.
     */
    private StringBuffer _delInstrText = null;

    public W_delInstrText() {}

    public W_delInstrText(String instrText) {
        // The text is escaped once here, at construction, so exportXML writes the stored string as
        // given. A null instrText throws a NullPointerException on this line.
        final String xmlStr = XMLFilterUtil.toXMLString(instrText.toString());
        if (Debug.DEBUG) {
            Debug.ASSERT(xmlStr != null, "delInstrText null", true);
        }
        _delInstrText = new StringBuffer(xmlStr);
    }

    @Override
    public final void exportXML(W_wordDocument w_doc, SimpleXmlSerializer xmlWriter)
            throws InvalidFormatException, IOException {
        // Without a field code no element is written at all, so an empty instance leaves no trace
        // in the output.
        if (get_instrText() != null) {
            xmlWriter.writeStartElement("w:delInstrText");
            xmlWriter.writeCharacters(get_instrText());
            xmlWriter.writeEndElement();
        }
    }

    /**
     * Get a string which specifies the text should be represented in this element.
     * 
     * @return the deleted field code, or null if none is set
     */
    public final String get_instrText() {
        return (_delInstrText != null) ? _delInstrText.toString() : null;
    }
}
