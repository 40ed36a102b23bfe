package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * This class controls data for the WMR_RESTOREDC record. This function restores a device context (DC) to a previous state.
 */
public final class RestoreDC implements MetaFileRecord{

	/// Specifies the instance of the saved DC that must be restored. */
	int handle;
	
    /* (non-Javadoc)
     * @see MetaFileRecord#load(LittleEndianInputStream)
     */
    public final void load(LittleEndianInputStream in) throws IOException {
        // The value is passed as read; the device context decides which saved state it means.
        handle = in.readWORD();

    }
    
    /* (non-Javadoc)
     * @see MetaFileRecord#play(JDC)
     */
    public final void play(JDC g) {
    	// The restored state replaces the current one, including the objects and modes saved by
    	// SaveDC.
    	g.restoreDC(handle);
    }
    
    /* (non-Javadoc)
     * @see Object#toString()
     */
    public final String toString() {
        return "[" + getClass().getName() + "] handle = " + handle;
    }
}
