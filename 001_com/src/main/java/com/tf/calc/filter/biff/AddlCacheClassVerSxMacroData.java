/*
 * Parses the sub-record holding the data functionality level a pivot cache was created with,
 * keeping that one value and skipping the rest.
 */
package com.tf.calc.filter.biff;

import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AddlCacheClassVerSxMacroData extends AddlClassData {
    private byte dwVer;
    
    AddlCacheClassVerSxMacroData(AddlClass parent) {
        super(parent);
    }

    @Override
    public final void parse(IBiffRecordReader reader) {
        int ver = reader.readByte();
        // Narrowed back to a byte for storage; toString shows it under a descriptive label.
        dwVer = (byte) ver;
        // The remaining five bytes are skipped in three steps and not interpreted.
        reader.skip(1);
        reader.skip(2);
        reader.skip(2);
    }

    @Override
    public final String getClassDataName() {
        return "SXDVerSXMacro";
    }
    
    @Override
    public final String toString() {
        Map<String, Object> outputData = new LinkedHashMap<String, Object>();
        outputData.put("description", parent.getName());
        outputData.put("data functionality level that the PivotCache was created with", dwVer); 
        
        return HexUtil.getRecordAnal(outputData);
    }
}
