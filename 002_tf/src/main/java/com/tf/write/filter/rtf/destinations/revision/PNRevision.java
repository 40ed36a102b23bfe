/*
 * Accumulates paragraph-number revision data in four byte lists, each filled one byte at a time,
 * and turns them into text. makeXmlString reads the xst bytes as 16-bit characters and expands
 * every character below 9 into a level token whose value and format come from the pnbr and nfc
 * lists.
 */
package com.tf.write.filter.rtf.destinations.revision;

import com.tf.write.filter.Debug;

import java.util.ArrayList;

/**
 * Collects paragraph number revision information.
 */
public class PNRevision {
    
    private ArrayList<Byte> xstArray = new ArrayList<Byte>();
    private ArrayList<Byte> rgbArray = new ArrayList<Byte>();
    private ArrayList<Byte> nfcArray = new ArrayList<Byte>();
    private ArrayList<Byte> pnbrArray = new ArrayList<Byte>();
    
    public PNRevision() {}
    
    public void append_xst(byte b) {
        xstArray.add(Byte.valueOf(b));
    }
    
    public void append_rgb(byte b) {
        rgbArray.add(Byte.valueOf(b));
    }
    
    public void append_nfc(byte b) {
        nfcArray.add(Byte.valueOf(b));
    }
    
    public void append_pnbr(byte b) {
        pnbrArray.add(Byte.valueOf(b));
    }
    
    public String makeXmlString() {
        StringBuffer sb = new StringBuffer();
        // little-endian 16-bit characters, skipping the first two bytes
        for (int i = 2 ; i < xstArray.size() ; i = i + 2) {
            // Bytes are signed, so each half is masked: low byte 0x41 with high byte 0x00 gives
            // 'A', and a high byte of 0x80 becomes 0x8000 rather than a negative value.
            int value = (0x00ff & xstArray.get(i).byteValue());

            int dh = xstArray.get(i + 1).byteValue();
            dh = dh << 8;
            dh = 0xff00 & dh;

            char c = (char) (dh | value);
            sb.append(c);
        }
        
        StringBuffer xml2 = new StringBuffer();
        for ( int i = 0; i < sb.length() ; i++ ) {
            char c = sb.charAt(i);
            // characters 0..8 are level placeholders
            if (c >= 0 && c < 9) {
                // A placeholder c becomes "%", c+1, the level value and the format, each followed
                // by a colon; character 0 with value 1 and format 0 gives %1:1:0:.
                xml2.append("%" + (c + 1) + ":");
                xml2.append(getLevelValue(c) + ":");
                xml2.append(getLevelNfc(c) + ":");
            } else {
                xml2.append(c);
            }
        }
        
        return xml2.toString();
    }

    private long getLevelValue(int level) {
        long value = 0;
        // Each level owns four pnbr bytes starting at level*4, read lowest byte first, so level 1
        // uses indices 4 to 7.
        level = level * 4;
        // Too few bytes for the level only raises an assertion, and the method then returns 0.
        if (pnbrArray.size() <= level + 3) {
            Debug.ASSERT(false, "paragraph number revision 정보가 잘못되었다!!");
        } else {
            value = pnbrArray.get(level + 3);
            value = value << 24;
            value = value & 0xff000000;

            int y3 = pnbrArray.get(level + 2);
            y3 = y3 << 16;
            y3 = y3 & 0x00ff0000;

            value = value | y3;

            int y2 = pnbrArray.get(level + 1);
            y2 = y2 << 8;
            y2 = y2 & 0x0000ff00;

            value = value | y2;

            int y1 = pnbrArray.get(level + 0);
            y1 = y1 & 0x000000ff;

            value = value | y1;
        }

        return value;
    }

    private int getLevelNfc(int level) {
        byte reval = 0;
        // Returns the signed byte for the level, so a stored 0xFF comes back as -1; a missing
        // entry gives 0 after an assertion.
        if (nfcArray.size() <= level) {
            Debug.ASSERT(false, "paragraph number revision 정보가 잘못되었다!!");
        } else {
            reval = nfcArray.get(level);
        }
        return reval;
    }
}
