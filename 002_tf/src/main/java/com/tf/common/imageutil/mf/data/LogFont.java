/*
 * Reads a logical font: five 32-bit metrics, three flags, the unsigned charset, four signed bytes
 * and a face name of up to 16 UTF-16 units.
 */
package com.tf.common.imageutil.mf.data;

import com.tf.common.imageutil.mf.LittleEndianInputStream;

import java.io.IOException;

public final class LogFont {
    public int lfHeight;
    public int lfWidth;
    public int lfEscapement;
    public int lfOrientation;
    public int lfWeight;
    public boolean lfItalic;
    public boolean lfUnderline;
    public boolean lfStrikeOut;
    public int lfCharSet; 
    int lfOutPrecision;
    int lfClipPrecision;
    int lfQuality;
    public int lfPitchAndFamily;
    public String lfFaceName;
	        
    public LogFont(final LittleEndianInputStream in) throws IOException {
        this.lfHeight = in.readInt();
        this.lfWidth = in.readInt();
        this.lfEscapement  = in.readInt();
        this.lfOrientation = in.readInt();
        this.lfWeight  = in.readInt();
        this.lfItalic = in.readBoolean();
        this.lfUnderline = in.readBoolean();
        this.lfStrikeOut = in.readBoolean();
        this.lfCharSet  = in.readUnsignedByte();
        this.lfOutPrecision = in.readByte() ;
        this.lfClipPrecision = in.readByte();
        this.lfQuality = in.readByte();
        // Read as a signed byte, so stored values above 127 come out negative, unlike lfCharSet.
        this.lfPitchAndFamily = in.readByte();
        char lfFaceNameChar[] = new char[16];
        int j =0;
        // Stops at the first zero unit, so "Arial" followed by a zero reads six WORDs and keeps
        // five characters; a name that fills all 16 units has no zero.
        for (int i = 0; i < 16; i++) {
        	// The shift pair zero-extends the short WORD to 0..65535 before the char cast.
        	int val = in.readWORD()<<16>>>16;
            if ((char) val != 0) {
                lfFaceNameChar[j++] = (char) val;
            } else {
                if ((char) val == 0) break;
            }
        }
        lfFaceName = new String(lfFaceNameChar, 0, j);
    }
}
