/*
 * Marks the end of an additional-record class. parse skips six bytes, and toString returns plain
 * text with the parent's name instead of a HexUtil dump.
 */
package com.tf.calc.filter.biff;

import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

public final class AddlClassEndData extends AddlClassData {
    
    AddlClassEndData(AddlClass parent) {
        super(parent);
    }
    
    @Override
    public final void parse(IBiffRecordReader reader) {
        reader.skip(6);
    }

    @Override
    public final String getClassDataName() {
        return "SXDEnd";
    }
    
    @Override
    public final String toString() {
        return " - description : " + parent.getName();
    }
}
