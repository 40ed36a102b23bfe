package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.xmlmodel.util.XMLFilterUtil;

import java.io.IOException;

/**
 * <b>17.3.3.10&nbsp; delText (Deleted Text)</b>
 * <p>
 * This element specifies the actual string contents of text which has been marked as deleted. While this element has the same semantic
 * meaning as the &lt;t&gt; element, this element has been conditionally added simply to allow text to be easily differentiated (in the
 * raw XML) between standard text and text which has been deleted, without forcing the XML consumer into context-sensitive parsing for
 * such scenarios.
 * <p>
 * 
 */
final public class W_delText implements ITextRunContent {
    protected StringBuffer _text = null;

    public W_delText() {}

    public final void exportXML(W_wordDocument w_doc, SimpleXmlSerializer xmlWriter)
            throws IOException {
        // Escaping happens at export time, not in set_text, so get_text returns the unescaped
        // text.
        if (_text != null) {
            xmlWriter.writeStartElement("w:delText");
            xmlWriter.writeCharacters(XMLFilterUtil.toXMLString(_text.toString()));
            xmlWriter.writeEndElement();
        }
    }

    public final String get_text() {
        return (_text == null) ? null : _text.toString();
    }

    /**
     * @param string the deleted text; null is ignored
     */
    public final void set_text(String string) {
        // A null argument keeps the previous text rather than clearing it, so once set the text
        // cannot be reset to null.
        if (string != null) {
            _text = new StringBuffer(string);
        }
    }
}
