/*
 * Keeps a per-thread flag that tells export code whether the current operation is a save. Each
 * thread sees only the value it set itself.
 */
package com.tf.write.export;

public final class WriteExportHint {
    
    private static ThreadLocal<Boolean> threadLocalOnSave = new ThreadLocal<Boolean>();
    
    public static void setOnSave(boolean onSave) {
        threadLocalOnSave.set(onSave);
    }

    
    public static boolean isOnSave() {
        Boolean b = threadLocalOnSave.get();
        // A thread that never called setOnSave reads false.
        return b == null ? false : b.booleanValue();
    }
}
