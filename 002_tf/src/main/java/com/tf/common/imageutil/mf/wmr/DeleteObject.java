package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * This class controls data for the WMR_DELETEOBJECT record. This function deletes a pen, or brush. 
 * Calling this function assumes that the object is no longer needed.
 */
public final class DeleteObject implements MetaFileRecord{

	/// This field specifies an index into the metafile handle table. */
	private int handle; 

    /* (non-Javadoc)
     * @see MetaFileRecord#load(LittleEndianInputStream)
     */
    public final void load(LittleEndianInputStream in) throws IOException {
        // The handle is an index into the metafile handle table and is passed on as read.
        handle = in.readWORD();
        
    }
    /* (non-Javadoc)
     * @see MetaFileRecord#play(JDC)
     */
    public final void play(JDC g) {
        // Deleting an index that is not in use is left to the device context.
        g.deleteObject(handle);
    }
    /* (non-Javadoc)
     * @see Object#toString()
     */
    public final String toString() {
        return "[DeleteObject] handle = " + handle;
    }
}
