/*
 * Parses the cache-field property sub-record by reading one integer into ihdb and skipping two
 * trailing bytes. toString prints that integer beside the parent's SXAddl name.
 */
package com.tf.calc.filter.biff;

import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AddlCacheFieldClassPropertyData extends AddlClassData {
    private int ihdb;
    
    AddlCacheFieldClassPropertyData(AddlClass parent) {
        super(parent);
    }

    @Override
    public final void parse(IBiffRecordReader reader) {
        ihdb = reader.readInt();
        // Without this skip, the reader would stop two bytes short of the sub-record's end.
        reader.skip(2);
    }

    @Override
    public final String getClassDataName() {
        return "SXDProperty";
    }
    
    @Override
    public final String toString() {
        Map<String, Object> outputData = new LinkedHashMap<String, Object>();
        outputData.put("description", parent.getName());
        outputData.put("ihdb", ihdb);
        
        return HexUtil.getRecordAnal(outputData);
    }
}
