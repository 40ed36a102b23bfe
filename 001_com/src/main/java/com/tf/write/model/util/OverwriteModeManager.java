/*
 * Holds a process-wide overwrite-mode flag, read through a synchronized static getter; the flag
 * starts false and the listener list starts null.
 */
package com.tf.write.model.util;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;

public final class OverwriteModeManager {
    
    private static boolean fMode = false;
    
    
    private static ArrayList<PropertyChangeListener> listeners = null;
    
    public synchronized static boolean isOverwriteMode() {
        return fMode;
    }
    
}
