/*
 * Writes a w:characterSpacingControl element whose w:val comes from
 * IDocPrValue.CH_SPACING_CONTROL_STR at the stored index.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.IDocPrValue;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

public final class W_characterSpacingControl implements IXMLExporter {
  
    /**
     * Expected to be 0, 1 or 2, which are the indexes into CH_SPACING_CONTROL_STR.
     */
    public int _val; // enum
  
    public W_characterSpacingControl(int val) {
        set_val(val);
    }

    /**
     * {@inheritDoc}
     */
    public final void exportXML(W_wordDocument wordDoc, SimpleXmlSerializer writer) throws InvalidFormatException, IOException {
        // Values outside 0..2 write no element at all, so the string array is never indexed out of
        // range.
        switch (_val) {
        case 0:
        case 1:
        case 2:
        {
            writer.writeStartElement("w:characterSpacingControl");
            writer.writeAttribute("w:val", IDocPrValue.CH_SPACING_CONTROL_STR[_val]);
            writer.writeEndElement();
        }
        break;
        default:
            if (Debug.DEBUG) Debug.ASSERT(false, "invalid", true);
            break;
        }
    }

    public final void set_val(int val) {
        // The value is stored even when the debug check fails.
        if (Debug.DEBUG) Debug.ASSERT(val == 0 || val == 1 || val == 2, "invalid", true);
        _val = val;
    }
}
