/*
 * Reads an extended logical font in stream order: a LogFont, two fixed-size name fields, several
 * DWORDs, a four-byte vendor id, a culture value and Panose data.
 */
package com.tf.common.imageutil.mf.data;

import com.tf.common.imageutil.mf.LittleEndianInputStream;

import java.io.IOException;

public final class ExtLogFontW {
    public LogFont elfLogFont;
    String elfFullName;
    String elfStyle;
    int elfVersion;
    int elfStyleSize;
    int elfMatch;
    int elfCulture;
    Panose panose;

	byte[] elfVendorId = {0,0,0,0};
    public ExtLogFontW(final LittleEndianInputStream in) throws IOException {
        elfLogFont = new LogFont(in);
        elfFullName = readWChar(in, 64);
        elfStyle = readWChar(in,32);
        elfVersion = in.readDWORD();
        elfStyleSize=in.readDWORD();
        elfMatch = in.readDWORD();
        // Read and discarded; it still has to be read here, because each read advances the stream
        // for the fields that follow.
        in.readDWORD();
        for (int i = 0; i < 4; i++)
            elfVendorId[i] = in.readByte();
        elfCulture = in.readDWORD();
        panose = new Panose(in);
        in.readDWORD();
    }
    // Returns null when no zero terminator is found within len bytes.
    private String readWChar(final LittleEndianInputStream in, int len) throws IOException {
        // Collects bytes up to the first zero; the shift pair keeps the low 8 bits, so each stored
        // byte equals val, and new String decodes them with the platform default charset.
        byte[] books = new byte[len];
        int sz = 0;
        boolean terminated = false;
        for (int i=0; i<len; i++)
        {
            byte val=in.readByte();
            if (val == 0) {
                terminated = true;
                break;
            }
            byte y= (byte)((val<<24)>>>24);
            books[sz++] = y;
        }
        if (!terminated) {
            return null;
        }
        byte[] sarry = new byte[sz];
        for (int i=0; i<sz; i++) {
            sarry[i] = books[i];
        }
        return new String(sarry);
}

}
