/*
 * Base for each sub-record parser. The parent back-reference lets toString include the owning
 * class's composed name.
 */
package com.tf.calc.filter.biff;

import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

public abstract class AddlClassData {
    protected AddlClass parent;
    
    AddlClassData(AddlClass parent) {
        this.parent = parent;
    }
    
    public abstract void parse(IBiffRecordReader reader);
    
    public abstract String getClassDataName();
    
    public abstract String toString();
}
