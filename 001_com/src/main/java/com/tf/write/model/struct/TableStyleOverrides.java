/*
 * Keeps up to 13 TableStyleOverride entries in a fixed array indexed by override type, with
 * bounds-checked get and set and slot-by-slot equality.
 */
package com.tf.write.model.struct;

import com.tf.write.model.properties.TableStyleOverride;

import java.util.Arrays;

/**
 * This class have the array of Tablestyle Overrides.
 * 
 * 
 */
public final class TableStyleOverrides {
    private TableStyleOverride[] overrides = new TableStyleOverride[13];
    
    public final TableStyleOverride getOverride(int type) {
        // Types outside 0..12 throw IllegalArgumentException, while an unset type in range returns
        // null.
        if (type < 0 || type >= 13) {
            throw new IllegalArgumentException();
        }
        return overrides[type];
    }
    public final void setOverride(int type, TableStyleOverride override) {
        if (type < 0 || type >= 13) {
            throw new IllegalArgumentException();
        }
        overrides[type] = override;
    }
    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        boolean isEqual = false;
        
        if (getClass() == obj.getClass()) {
            TableStyleOverrides fObj = (TableStyleOverrides) obj;
            // Arrays.equals compares slot by slot with each element's equals and treats two null
            // slots as equal.
            isEqual = Arrays.equals(this.overrides, fObj.overrides);
        }
        return isEqual;
    }

}
