/*
 * Reads a bit-block-transfer record and replays it on a JDC as an image copy. load reads the
 * raster operation, the source origin and a word that, when nonzero, is the height; the bitmap
 * then follows the destination origin and is loaded into the MetaBMP given to the constructor,
 * which must be set before load.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.gdi.JDC;
import com.tf.common.imageutil.mf.gdi.MetaBMP;

import java.io.IOException;

public final class DIBBitBlt implements MetaFileRecord{
	
	private int     height;
	private int     width;
	private int     dwRop;
	private MetaBMP bmp;
	private int		xDestOrg;
	private int		yDestOrg;
    private int		xSrcOrg;
    private int		ySrcOrg;
	
	
	
    public final void load(LittleEndianInputStream in) throws IOException {
		
		dwRop    = in.readInt();
		ySrcOrg   = in.readWORD();
		xSrcOrg  = in.readWORD();
		height    = in.readWORD();
		if(height==0){
			// A zero word here means the record carries no bitmap.
			height        = in.readWORD();
			width       = in.readWORD();
			yDestOrg      = in.readWORD();
			xDestOrg     = in.readWORD();
			
			
		}else{
			
			width       = in.readWORD();
			yDestOrg      = in.readWORD();
			xDestOrg     = in.readWORD();
			
			bmp.load(in);
		}
    }

    public DIBBitBlt(MetaBMP bmp){
    	this.bmp = bmp;
    }
    
    /* (non-Javadoc)
     * @see MetaFileRecord#play(JDC)
     */
    public final void play(JDC g) {
    	// Width and height serve as both source and destination size, so the copy is never scaled;
    	// when the record had no bitmap, bmp is passed without being loaded.
    	g.stretchImage(xDestOrg, yDestOrg, width, height, xSrcOrg, ySrcOrg, width , height , bmp, dwRop, null);
    }
}
