package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * This class controls data for the WMR_CREATEFONTINDIRECT record. This function creates a logical font that has the characteristics specified in a structure.
 */
public final class CreateFontIndirect implements MetaFileRecord
{
	/// The height of the font, in logical units, to create. A stored height of zero is read as 12. */
	private int height; 

	/// The width of the font, in logical units, to create. If this is zero, the width value is determined from the font metrics as usual. */
	private int width; 

	/// The escapement angle, in tenths of degrees, for the line along which characters are written relative to the x-axis. */
	private int escapement;  
	
	/// The orientation angle, in tenths of degrees, for characters relative to the x-axis.  */
	private int orientation;  
	
	/// This member specifies the weight of the font in the range 0 through 1000. For example, 400 is normal and 700 is bold. */
	private int weight;   
	
	/// This member is set equal to one for an italic font and zero if not. */
	private boolean italic; 
	
	/// This member is set equal to one for a underlined font and zero if not. */
	private boolean underline; 
	
	/// This member is set equal to one for a strikeout font and zero if not. */
	private boolean strikeout; 
	
	/// This member specifies the character set used when mapping Unicode characters to glyph indices in the font. */
	private int charset;  
	
	/// This member specifies the output precision. (The output precision defines how closely the output must match the desired font's height, width, character orientation, escapement, pitch, font type, and family.) */
	private byte outPrecision;   
	
	/// This member specifies the clipping precision. (The clipping precision defines how to clip characters that are partially outside the clipping region.) */
	private byte clipPrecision;   
	
	/// This field specifies the output quality. The output quality defines how carefully GDI must attempt to match the logical-font attributes to those of an actual physical font. */
	private byte Quality;   
	
	/// This member specifies the pitch and family of the font. The two low-order bits specify the pitch of the font, and may be one of the following values: FIXED_PITCH, VARIABLE_PITCH, MONO_FONT. */
	private byte familyAndPitch; 
	
	/// This field specifies the textual name of the desired font. */
	private String fontName; 
	
	/**
	 * The handle stays -1, so play never names a fixed slot and the device context picks where the
	 * font goes.
	 */
	public CreateFontIndirect() {
		super();
		handle = -1;
	}

	private int handle;
	
    /* (non-Javadoc)
     * @see MetaFileRecord#load(LittleEndianInputStream)
     */
    public final void load(LittleEndianInputStream in) throws IOException {
    	
    	// A stored height of zero is replaced with 12 so the font never has zero size; negative
    	// heights are kept as read.
    	short h = in.readWORD();
        if(h==0){
       		height = 12;
        }else{
        	height = h; 
        }

        width = in.readWORD();
        escapement = in.readWORD();

        orientation = in.readWORD();
        weight = in.readWORD();
        // Any nonzero byte counts as set, not only the value one.
        italic = in.readByte()==0 ? false : true;
        underline = in.readByte()==0 ? false : true;
        strikeout = in.readByte()==0 ? false : true;
        // The shift pair turns the signed byte into its unsigned value 0 to 255, so a stored 0xFF
        // becomes 255 rather than -1.
        charset = in.readByte()<<24>>>24;
        outPrecision = in.readByte();
        clipPrecision = in.readByte();
        Quality = in.readByte();
        familyAndPitch = in.readByte();

        // The face name is zero-terminated within at most 32 bytes.
        int fontNameLength = 0;
        // The face name field holds at most 32 bytes; with no zero byte inside them fontName stays
        // null.
        byte[] n = new byte[32];
        for (fontNameLength = 0; fontNameLength < 32; fontNameLength++) {
            byte b = in.readByte();
            if (b == 0) {
            	// Only the bytes before the terminator are copied, so a name of five characters
            	// gives a five-byte array.
            	byte[] name = new byte[fontNameLength];
            	for (int i = 0; i < fontNameLength; i++) {
            		name[i] = n[i];
                }
            	// Bytes are decoded with the platform default charset.
            	fontName = new String(name);
                break;
            }
            // The shift pair leaves the low eight bits as they were, so the byte is stored
            // unchanged.
            n[fontNameLength] = (byte) (b<<24>>>24);
        }
        
    }

    /* (non-Javadoc)
     * @see MetaFileRecord#play(JDC)
     */    
    public final void play(JDC g) {
        // Escapement is passed on; orientation, precision and quality are read only to keep the
        // stream aligned.
        g.createFont(handle, height, width, escapement, weight, italic, underline, strikeout, charset, familyAndPitch, fontName);
    }
    
}
