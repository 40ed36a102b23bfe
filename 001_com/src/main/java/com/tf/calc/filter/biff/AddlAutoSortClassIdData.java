/*
 * Parses the auto-sort id sub-record, keeping only the sort direction, and renders it for record
 * dumps.
 */
package com.tf.calc.filter.biff;

import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AddlAutoSortClassIdData extends AddlClassData {
    private boolean isAscendSort;
    
    AddlAutoSortClassIdData(AddlClass parent) {
        super(parent);
    }

    @Override
    public final void parse(IBiffRecordReader reader) {
        int grbit = reader.readInt();
        // Only bit 0 matters. A grbit of 0x03 gives 0x03 & 0x01 = 1, so ascending is true; 0x02
        // gives false.
        isAscendSort = (grbit & 0x01) == 0x01;
        // Consumes the two trailing bytes so the reader ends past this sub-record.
        reader.skip(2);
    }

    @Override
    public final String getClassDataName() {
        return "SXDId";
    }
    
    @Override
    public final String toString() {
        Map<String, Object> outputData = new LinkedHashMap<String, Object>();
        outputData.put("description", parent.getName());
        outputData.put("isAscendSort", isAscendSort);
        
        return HexUtil.getRecordAnal(outputData);
    }
}
