package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.data.MFRectF;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * This class controls data for the WMR_EXTTEXTOUT record. This function writes a character string within a rectangle using the currently selected font. 
 * If necessary, GDI will clip the text displayed to fit within the specified rectangle.
 */
public final class ExtTextOut implements MetaFileRecord{
	

	/// Logical y-coordinate of the reference point that the system uses to align the text. */
	private int y;
	/// Logical x-coordinate of the reference point that the system uses to align the text. */
	private int x;     
	/// The option bit-field specifying which rendering options to apply. */
	private int options;    
	/// Defines the text to display. */
    private byte[] text;   
	
	/// Defines the upper-left corner and lower-right corner of the opaque/clipping rectangle, in device units. */
	private MFRectF  bound = new MFRectF(0, 0, 1, 1);    
	
	public final void load(LittleEndianInputStream in) throws IOException {
		
		// Words are stored with y before x, the reverse of the call order in play.
		y    = in.readWORD();
		x   = in.readWORD();
		
		int num   = in.readWORD();
		// A negative length is rejected before any array of that size is created.
		if (num < 0) {
			throw new IOException("Invalid string length: " + num);
		}
		
		options  = in.readWORD();
		// The rectangle is only present when the opaque (2) or clipped (4) bit of the options is set.
		if((options&6)!=0){
			bound.left = in.readWORD();
			bound.top = in.readWORD();
			bound.right = in.readWORD();
			bound.bottom = in.readWORD();
		}
		
		// The text is read after the optional rectangle, so the options check must come first or
		// the text would start four words early.
		text    = new byte[num];
		in.readByteArray(text);
    }

    
	/* (non-Javadoc)
	 * @see MetaFileRecord#play(JDC)
	 */
	public final void play(JDC g) {
		g.extTextOut(x, y, text, options,bound);
	}

    public final String toString() {
        // The text is decoded with the platform default charset only for display.
        return "[" + getClass().getName() + "]\t y = " + y + " x = " + x + " bound.x = " + bound.left + " bound.y = "
                + bound.top + " bound.w = " + bound.width() + " bound.h = " + bound.height() + "\n\t\t option = "
                + this.options + " text = " + new String(text);
    }
}
