/*
 * Decodes an "SXDGrpLevelInfo" sub-record that starts with a flag word and ends with a segmented
 * string. It reuses AddlClassStringData to read the string and reports it under the key levelName
 * instead of the class data name.
 */
package com.tf.calc.filter.biff;

import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AddlGrpLevelClassInfoData extends AddlClassStringData {

    private int isGroupLevel;

    private boolean isCustomRollUp;

    AddlGrpLevelClassInfoData(AddlClass parent) {

        super(parent, "SXDGrpLevelInfo"); // 0x0006
    }

    @Override
    public final void parse(IBiffRecordReader reader) {

        int sxbools = reader.readInt();

        // isGroupLevel keeps bit 0 as an int of 0 or 1 with no shift needed, while bit 2 becomes a
        // boolean. For example, sxbools = 0x5 gives isGroupLevel 1 and isCustomRollUp true.
        this.isGroupLevel = sxbools & 0x00000001;
        this.isCustomRollUp = ((sxbools & 0x00000004) >> 2) == 1 ? true : false;

        // reserved
        reader.skip(2);

        // The flags and reserved units are consumed first, so super.parse starts at the string's
        // total count. The parsed text is stored in the inherited string field.
        super.parse(reader);
    }

    @Override
    public final String getClassDataName() {

        return "SXDGrpLevelInfo";
    }

    @Override
    public final String toString() {

        Map<String, Object> map = new LinkedHashMap<String, Object>();

        map.put("description", this.parent.getName());
        map.put("isGroupLevel", this.isGroupLevel);
        map.put("isCustomRollUp", this.isCustomRollUp);
        map.put("levelName", this.string);

        return HexUtil.getRecordAnal(map);
    }
}
