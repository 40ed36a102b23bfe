/*
 * Provides the template for additional-record classes. parse asks the subclass factory for a data
 * object matching the sub-record number and lets it read the bytes. Each parse replaces the
 * previous data.
 */
package com.tf.calc.filter.biff;

import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

/**
 * AdditionalRecord의 클래스 이다.
 */
public abstract class AddlClass {
    protected AddlClassData data;
    
    public final void parse(short nType, IBiffRecordReader reader) {
        data = createData(nType);
        if (data != null) {
            data.parse(reader);
        }
    }
    
    protected abstract AddlClassData createData(short nType);
    
    protected abstract String getClassName();
    
    /**
     * Dereferences data, so call it only after parse produced a non-null object. For example, a
     * cache class holding end data yields "SXAddl_SXCCache_SXDEnd".
     */
    public final String getName() {
        return "SXAddl_" + getClassName() + data.getClassDataName();
    }
    
    @Override
    public String toString() {
        return data != null? data.toString(): "";
    }
}
