/*
 * Writes a w:sig element whose six attributes are each built from four bytes shown as eight
 * uppercase hex digits.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

public final class W_sig implements IXMLExporter {
    /**
     * Each array must hold at least four bytes, and only the first four are exported.
     */
    public byte [] _csb_0;
    public byte [] _csb_1;
    public byte [] _usb_0;
    public byte [] _usb_1;
    public byte [] _usb_2;
    public byte [] _usb_3;

    @Override
    public final void exportXML(W_wordDocument doc, SimpleXmlSerializer ser)
        throws IOException
    {
        ser.writeStartElement("w:sig");
        ser.writeAttribute("w:usb-0", toString(_usb_0).toUpperCase());
        ser.writeAttribute("w:usb-1", toString(_usb_1).toUpperCase());
        ser.writeAttribute("w:usb-2", toString(_usb_2).toUpperCase());
        ser.writeAttribute("w:usb-3", toString(_usb_3).toUpperCase());
        ser.writeAttribute("w:csb-0", toString(_csb_0).toUpperCase());
        ser.writeAttribute("w:csb-1", toString(_csb_1).toUpperCase());
        ser.writeEndElement();
    }

    /**
     * Reads only src[0] to src[3], masking each to the range 0 to 255 and padding it to two
     * lowercase hex digits; for example, bytes 0x0A, 0xFF, 0x00, 0x01 give "0aff0001". A null
     * array, or one shorter than four bytes, throws.
     */
    private static String toString(byte[] src)
    {
        String ret = new String();
        for(int i = 0; i < 4 ; i++) {

            int tmp = src[i] & 0xFF;
        
            if (tmp < 16)
                ret = ret + "0" + Integer.toHexString(tmp);
            else
                ret = ret + Integer.toHexString(tmp);
        }

        return ret;
    }

}
