/*
 * Reads an x and y offset from the record and replays them by shifting the JDC viewport origin
 * through offsetViewportOrg.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

public final class OffsetViewportOrg implements MetaFileRecord{
	
	private int x;
	private int y;

    /* (non-Javadoc)
     * @see MetaFileRecord#load(LittleEndianInputStream)
     */
    public final void load(LittleEndianInputStream in) throws IOException {
        // The record stores y before x, the reverse of the order passed to offsetViewportOrg.
        y = in.readWORD();
        x = in.readWORD();
        
    }

    public final void play(JDC g) {
        g.offsetViewportOrg(x, y);
    }

    /* (non-Javadoc)
     * @see Object#toString()
     */
    public final String toString() {
        return "[" + getClass().getName() + "]\t y = " + y + " x = " + x;
    }
    
}
