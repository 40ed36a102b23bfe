/*
 * Parses a cache-field sub-record that is a variable-length list of member-property indexes, and
 * prints them with numbered keys for record dumps.
 */
package com.tf.calc.filter.biff;

import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AddlCacheFieldClassIfdbMempropMapData extends AddlClassData {
    private List<Integer> indexes;
    
    AddlCacheFieldClassIfdbMempropMapData(AddlClass parent) {
        super(parent);
    }

    @Override
    public final void parse(IBiffRecordReader reader) {
        // The six bytes before the index list are passed over unread.
        reader.skip(6);
        
        // A new list is made on each parse. If the body ends right after the skipped bytes, the
        // loop never runs and the list stays empty. The loop ends only because each readInt moves
        // getPos forward.
        indexes = new ArrayList<Integer>();
        
        // read until the end of the record body (after the 4-byte header)
        while (reader.getPos() < reader.getRecordLength() + 4) {
            int index = reader.readInt(); // memProp index
            indexes.add(index);
        }
    }

    @Override
    public final String getClassDataName() {
        return "SXDIfdbMempropMap";
    }
    
    @Override
    public final String toString() {
        @SuppressWarnings("rawtypes")
        Map map = new LinkedHashMap();
        map.put("description", parent.getName());
        
        // indexes is null until parse runs, hence the check. Keys follow read order, so two values
        // give "index 0" and "index 1".
        if (indexes != null) {
            for (int i = 0; i < indexes.size(); i++) {
                map.put("index " + i, indexes.get(i));
            }
        }
        
        return HexUtil.getRecordAnal(map);
    }
}
