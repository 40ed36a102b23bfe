/*
 * Parses a count sub-record for the cache field's member-property map. It reads one integer into
 * ifdbMemProp, skips two trailing bytes, and prints the value with the parent's name for record
 * dumps.
 */
package com.tf.calc.filter.biff;

import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AddlCacheFieldClassIfdbMpMapCountData extends AddlClassData {
    private int ifdbMemProp;
    
    AddlCacheFieldClassIfdbMpMapCountData(AddlClass parent) {
        super(parent);
    }

    @Override
    public final void parse(IBiffRecordReader reader) {
        ifdbMemProp = reader.readInt();
        // The skip keeps the reader at the end of this sub-record.
        reader.skip(2);
    }

    @Override
    public final String getClassDataName() {
        return "SXDIfdbMpMapCount";
    }
    
    @Override
    public final String toString() {
        Map<String, Object> outputData = new LinkedHashMap<String, Object>();
        outputData.put("description", parent.getName());
        outputData.put("ifdbMemProp", ifdbMemProp);
        
        return HexUtil.getRecordAnal(outputData);
    }
}
