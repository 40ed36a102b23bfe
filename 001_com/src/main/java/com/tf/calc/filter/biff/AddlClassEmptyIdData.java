/*
 * Handles an id sub-record whose content is not interpreted: parse skips six bytes, and toString
 * prints only the parent's name.
 */
package com.tf.calc.filter.biff;

import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AddlClassEmptyIdData extends AddlClassData {
    
    AddlClassEmptyIdData(AddlClass parent) {
        super(parent);
    }
    
    @Override
    public final String getClassDataName() {
        return "SXDId";
    }
    
    @Override
    public final void parse(IBiffRecordReader reader) {
        // The skip still matters, because it leaves the reader positioned after this sub-record.
        reader.skip(6);
    }
    
    @Override
    public final String toString() {
        Map<String, Object> outputData = new LinkedHashMap<String, Object>();
        outputData.put("description", parent.getName());
        
        return HexUtil.getRecordAnal(outputData);
    }
}
