/*
 * Parses the count sub-record of a cache item's member-property map. It stores one integer as
 * memProps, skips two trailing bytes, and toString prints memProps with the parent's name.
 */
package com.tf.calc.filter.biff;

import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AddlCacheItemClassItmMpMapCountData extends AddlClassData {
    private int memProps;
    
    AddlCacheItemClassItmMpMapCountData(AddlClass parent) {
        super(parent);
    }

    @Override
    public final void parse(IBiffRecordReader reader) {
        memProps = reader.readInt();
        // Consumes the rest of the sub-record so the reader stays aligned.
        reader.skip(2);
    }

    @Override
    public final String getClassDataName() {
        return "SXDItmMpropMapCount";
    }
    
    @Override
    public final String toString() {
        Map<String, Object> outputData = new LinkedHashMap<String, Object>();
        outputData.put("description", parent.getName());
        outputData.put("memProps", memProps);
        
        return HexUtil.getRecordAnal(outputData);
    }
}
