/*
 * Reads the cache-field item-count sub-record: one integer stored as citm, then two trailing bytes
 * skipped. toString lists citm under the parent's composed name.
 */
package com.tf.calc.filter.biff;

import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AddlCacheFieldClassSxrmitmCountData extends AddlClassData {
    private int citm;
    
    AddlCacheFieldClassSxrmitmCountData(AddlClass parent) {
        super(parent);
    }

    @Override
    public final void parse(IBiffRecordReader reader) {
        citm = reader.readInt();
        // The skip moves past the uninterpreted tail so the next read starts after this
        // sub-record.
        reader.skip(2);
    }

    @Override
    public final String getClassDataName() {
        return "SXDSxrmitmCount";
    }
    
    @Override
    public final String toString() {
        Map<String, Object> outputData = new LinkedHashMap<String, Object>();
        outputData.put("description", parent.getName());
        outputData.put("citm", citm);
        
        return HexUtil.getRecordAnal(outputData);
    }
}
