package com.tf.thinkdroid.calc.edit.ccp;

import java.util.AbstractMap;
import java.util.HashMap;

/**
 * To conceal complicated passing parameters.
 */
public final class PasteContext {

    /**
     * Public, so callers may put entries directly without going through put.
     */
    public AbstractMap <String, Object> map = new HashMap <String, Object> (4);
    public boolean prepareUndoEdit = true;
    
    
    public PasteContext() {
    }
    
    public PasteContext(boolean prepareUndoEdit) {
        this.prepareUndoEdit = prepareUndoEdit;
    }
    
    
    public final Object get(String key) {
        return map.get(key);
    }
    
    public final boolean isFill() {
        Boolean value = (Boolean) map.get("fill");
        // An absent key reads as false, so a fresh context is neither a fill nor an undo.
        return (value != null? value.booleanValue() : false);
    }
    
    public final boolean isUndo() {
        Boolean value = (Boolean) map.get("undoNotRedo");
        return (value != null? value.booleanValue() : false);
    }
    
    /**
     * For common usage
     */
    public final void put(String key, Object value) {
        map.put(key, value);
    }
    
    public final void setUndo(boolean undo) {
        // The argument is stored, so this can turn the flag on or off.
        map.put("undoNotRedo", Boolean.valueOf(undo));
    }
    
    public final void setUndoRedo(boolean undoRedo) {
        // Stores the argument under "undoRedo", a key no getter here reads.
        map.put("undoRedo", Boolean.valueOf(undoRedo));
    }
}
