package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * This class controls data for the WMR_SAVEDC record. This function saves the current state of a device context (DC) by copying data describing selected objects and graphic modes to a context stack.
 */
public final class SaveDC implements MetaFileRecord{
    
    /* (non-Javadoc)
     * @see MetaFileRecord#load(LittleEndianInputStream)
     */
    public final void load(LittleEndianInputStream in) throws IOException {
    }
    
    /* (non-Javadoc)
     * @see MetaFileRecord#play(JDC)
     */
    public final void play(JDC g) {
        // The record carries no parameters; each call pushes one state for a later RestoreDC.
        g.saveDC();
    }
    
    /* (non-Javadoc)
     * @see Object#toString()
     */
    public final String toString() {
        // The output holds only the class name because there are no fields to show.
        return "[" + getClass().getName() + "]";
    }
}
