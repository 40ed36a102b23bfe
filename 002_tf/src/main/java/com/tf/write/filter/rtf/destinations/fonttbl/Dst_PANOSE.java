package com.tf.write.filter.rtf.destinations.fonttbl;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.w.W_font;
import com.tf.write.filter.xmlmodel.w.W_panose_1;

/**
 * Panose class which applies the font info into the W_font.
 */
public class Dst_PANOSE extends Destination 
{
    /**
     * Panose class which applies the font info into the W_font.
     * 
     * @param reader reference of reader.
     */
    public Dst_PANOSE(RTFReader reader, W_font font)
    {
        super(reader);
        
        this.font = font;
    }
    
    /** @see com.tf.write.filter.rtf.destinations.Destination#handleText(java.lang.String) */
    public void handleText(String str)
    {
        // split PANOSE data into hex byte pairs
        int segCnt = str.length() / 2;
        
        byte[] buf = new byte[segCnt];
        
        for (int i = 0; i < segCnt; i += 1)
        {
            String subStr = str.substring(i * 2, i * 2 + 2);
            try
            {
                // A pair above 7F, such as "FF" (255), fails Byte.parseByte. That byte stays 0 and
                // only a message is printed.
                buf[i] = Byte.parseByte(String.valueOf(Integer.parseInt(subStr, 16)));
            }
            catch (NumberFormatException nfe)
            {
                System.out.println("PANOSEDestination::handleText > NumberFomratException : " + str);
            }
        }
        
        W_panose_1 panose_1 = new W_panose_1(buf);
        font.set_panose(panose_1);
    }
 
    /** the font receiving the panose data */
    private W_font font = null;
}
