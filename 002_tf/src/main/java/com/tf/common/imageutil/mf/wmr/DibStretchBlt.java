package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.gdi.JDC;
import com.tf.common.imageutil.mf.gdi.MetaBMP;

import java.io.IOException;

/**
 * This class controls data for the WMR_DIBSTRETCHBLT record. This function copies the contents of 
 * a source rectangle in a DIB to a rectangle in the output device interface context.
 */
public class DibStretchBlt implements MetaFileRecord{
	
	/// Height of the destination rectangle. */
	private int dHeight; 
	/// Width of the destination rectangle. */
	private int dWidth; 
	/// Logical x-coordinate of the upper-left corner of the destination rectangle.  */
	private int dx; 
	/// Logical y-coordinate of the upper-left corner of the destination rectangle.  */
	private int dy; 
	/// Specifies a raster-operation code. These codes define how the color data for the source rectangle 
	/// is to be combined with the color data for the destination rectangle to achieve the final output color.  */
	private int rop2; 
	///  Height of the source rectangle. */
	private int sHeight; 
	/// Width of the source rectangle.  */
	private int sWidth; 
	/// Logical x-coordinate of the upper-left corner of the source rectangle.  */
	private int sx; 
	/// Logical y-coordinate of the upper-left corner of the source rectangle.  */
	private int sy; 
    private MetaBMP bmp;

    /* (non-Javadoc)
     * @see MetaFileRecord#load(LittleEndianInputStream)
     */
    public void load(LittleEndianInputStream in) throws IOException {
        // The raster operation is a 32-bit value read before the eight word fields.
        rop2 = in.readInt();
        // Word fields are stored in reverse order, source before destination, with height before
        // width and y before x.
        sHeight = in.readWORD();
        sWidth = in.readWORD();
        sy = in.readWORD();
        sx = in.readWORD();
        dHeight = in.readWORD();
        dWidth = in.readWORD();
        dy = in.readWORD();
        dx = in.readWORD();

        // The bitmap follows the rectangle fields directly and must be read last, or its header
        // would take coordinate bytes.
        bmp.load(in);
    }

    /**
     * The caller supplies the bitmap object, which load fills; it must not be null before load
     * runs.
     */
    public DibStretchBlt(MetaBMP bmp) {
        this.bmp = bmp;
    }

    /* (non-Javadoc)
     * @see MetaFileRecord#play(JDC)
     */
    public void play(JDC g) {
        // Differing source and destination sizes make the image stretch or shrink.
        g.stretchDIBBits(dx, dy, dWidth, dHeight, sx, sy, sWidth, sHeight, bmp, rop2);
    }
}
