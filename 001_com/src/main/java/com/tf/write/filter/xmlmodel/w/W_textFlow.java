package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;

import java.io.IOException;

/**
 * Text flow direction of a section or a table cell, written as w:textFlow. The value indexes
 * TEXT_DIRECTION_NAME; a flow without a value writes nothing.
 */
public class W_textFlow extends TextDirectionProperty implements Cloneable {

    public W_textFlow() {
        super();
    }

    public W_textFlow(int val) {
        super(val);
    }

    public void exportXML(W_wordDocument document, SimpleXmlSerializer serializer) throws IOException {
        if (_val == null) {
            return;
        }
        int val = _val.intValue();
        // A value outside TEXT_DIRECTION_NAME writes no element rather than failing the whole
        // export. Debug builds also report it.
        if (val < 0 || val >= TEXT_DIRECTION_NAME.length) {
            if (Debug.DEBUG) {
                Debug.ASSERT(false, "Invalid text flow : " + val, true);
            }
            return;
        }
        serializer.writeStartElement("w:textFlow");
        serializer.writeAttribute("w:val", TEXT_DIRECTION_NAME[val]);
        serializer.writeEndElement();
    }

    @Override
    public Object clone() {
        W_textFlow clone = new W_textFlow();
        // The copy holds the same value, so it writes the same element as the original.
        clone._val = _val;
        return clone;
    }
}
