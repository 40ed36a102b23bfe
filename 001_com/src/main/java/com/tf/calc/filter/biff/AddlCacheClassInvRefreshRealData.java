/*
 * Parses the cache refresh-flag sub-record into two booleans and lists them for record dumps.
 */
package com.tf.calc.filter.biff;

import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AddlCacheClassInvRefreshRealData extends AddlClassData {
    private boolean enableRefresh;
    private boolean invalid;
    
    AddlCacheClassInvRefreshRealData(AddlClass parent) {
        super(parent);
    }

    @Override
    public final void parse(IBiffRecordReader reader) {
        int grbit = reader.readInt();
        // Bit 0 is the refresh flag and bit 1 the invalid flag. For grbit 0x02, (0x02 & 0x01) >> 0
        // = 0 and (0x02 & 0x02) >> 1 = 1, so enableRefresh is false and invalid is true.
        enableRefresh = (grbit & 0x01) >> 0 == 1;
        invalid = (grbit & 0x02) >> 1 == 1;
        // Skips the two trailing bytes so the next read starts after this sub-record.
        reader.skip(2);
    }

    @Override
    public final String getClassDataName() {
        return "SXDInvRefreshReal";
    }
    
    @Override
    public final String toString() {
        Map<String, Object> outputData = new LinkedHashMap<String, Object>();
        outputData.put("description", parent.getName());
        outputData.put("enableRefresh", enableRefresh);
        outputData.put("invalid", invalid);
        
        return HexUtil.getRecordAnal(outputData);
    }
}
