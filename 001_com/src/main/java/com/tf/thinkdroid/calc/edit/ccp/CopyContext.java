/*
 * Carries what a copy captured for a later paste: the copy method, the selection type, a cloned
 * range and integer-keyed values, from which the copied ranges and sheet are read under fixed
 * keys.
 */
package com.tf.thinkdroid.calc.edit.ccp;

import android.util.SparseArray;

import com.tf.calc.doc.edit.IClonedRange;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVRange;

/**
 * Contains all necessary information to paste content on copied sheet 
 */
public final class CopyContext {
    
    private SparseArray <Object> map = new SparseArray <Object> (4);
    public int method;
    public int selectionType = 8;
    public IClonedRange clonedRange;
    
    public CopyContext(int copyMethod, int selectionType) {
        this.method = copyMethod;
        this.selectionType = selectionType;
    }
    
    public final Object get(int key) {
        return map.get(key);
    }
    
    public final CVRange[] getRanges() {
        // Returns null if nothing was put under this key; a value of another type stored there
        // throws ClassCastException.
        return (CVRange[]) get(2130706435);
    }
    
    public final CVSheet getSheet() {
        return (CVSheet) get(2130706434);
    }
    
    public final void put(int key, Object value) {
        map.put(key, value);
    }
}
