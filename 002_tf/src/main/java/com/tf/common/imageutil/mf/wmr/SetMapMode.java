/*
 * Reads a one-WORD mapping mode in load and hands it unchanged to the device context's setMapMode
 * in play.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

public final class SetMapMode implements MetaFileRecord {
	private int mapMode;
	public final void load(LittleEndianInputStream decoder) throws IOException {
		mapMode = decoder.readWORD();  // mapping mode
	}
	public final void play(JDC dc) {
		dc.setMapMode(mapMode);
	}
	
    public final String toString(){
        // The array index equals the mode value, so slot 0 is a filler and names exist only for
        // values 0 through 8; for example, mapMode 8 prints "MM_ANISOTROPIC( 8 )".
        String[] mapModeStr = new String[]{
        	"MM_NOT_USED",		
        	"MM_TEXT", 
        	"MM_LOMETRIC", 
        	"MM_HIMETRIC", 
        	"MM_LOENGLISH", 
        	"MM_HIENGLISH", 
        	"MM_TWIPS", 
        	"MM_ISOTROPIC", 
        	"MM_ANISOTROPIC"
        };
        return "[" + this.getClass().getName() + "]" +
                	"\t mapMode = " + mapModeStr[mapMode] + "( " + mapMode + " )";
    }
}
