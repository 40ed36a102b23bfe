/*
 * A cache field that groups by ranges; rangeOption, start, end and groupInterval describe the
 * grouping.
 */
package com.tf.calc.doc.pivot;

import com.tf.spreadsheet.doc.util.CodeUtils;

public final class RangeGroupingCacheField extends AbstractGroupingCacheField {
    
    public int rangeOption;
    public double start;
    public double end;
    public double groupInterval;
    
    public RangeGroupingCacheField(String name) {
        super(name);
        this.option = CodeUtils.setOption(this.option, 0x10, true);
    }

    public final boolean isGroupByDate() {
        // Only bits 3 and 4 survive the mask and shift. So rangeOption 4 gives false, and 8 or 16
        // gives true.
        return (byte)((this.rangeOption & 28) >> 3) != 0;
    }
}
