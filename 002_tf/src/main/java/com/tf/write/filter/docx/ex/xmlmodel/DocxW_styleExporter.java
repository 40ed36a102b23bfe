/*
 * Writes the properties shared by every style: the styleId and optional default attributes, then a
 * fixed sequence of delegated writers on the style model.
 */
package com.tf.write.filter.docx.ex.xmlmodel;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.docx.types.ST_OnOff;
import com.tf.write.filter.xmlmodel.w.W_style;

import java.io.IOException;

public final class DocxW_styleExporter {
    public static void exportGeneralStyleProperties(SimpleXmlSerializer ser, W_style self) throws IOException {
        {
            // Must run right after the caller opens the style element and before any child is
            // written, since styleId and default are attributes of that element.
            ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "styleId", self.get_styleId());
        }
        {
            // default="on" is written only for a true value; null and false both leave the
            // attribute out.
            if (self.is_default() != null) {
                if (self.is_default().booleanValue()) {
                    ser.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "default", ST_OnOff.on.toString());
                }
            }
        }
        {
            // The rest is written by the model's own writers, in this fixed order from name
            // through rsid.
            self.write_name(ser);
        }
        {
            self.write_aliases(ser);
        }
        {
            self.write_basedOn(ser);
        }
        {
            self.write_next(ser);
        }
        {
            self.write_link(ser);
        }
        {
            self.write_autoRedefine(ser);
        }
        {
            self.write_hidden(ser);
        }
        {
            self.write_semiHidden(ser);
        }
        {
            self.write_personal(ser);
        }
        {
            self.write_personalCompose(ser);
        }
        {
            self.write_personalReply(ser);
        }
        {
            self.write_rsid(ser);
        }
    }
}
