/*
 * Decodes an "SXDMember" sub-record: a readInt flag word with one kept bit, two reserved units and
 * a length-prefixed Unicode unique name. toString reports these under the keys isGroup and Unique.
 */
package com.tf.calc.filter.biff;

import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AddlGroupClassMemberData extends AddlClassData {

    private boolean isGroup;

    private String unique;

    AddlGroupClassMemberData(AddlClass parent) {

        super(parent);
    }

    @Override
    public final void parse(IBiffRecordReader reader) {

        int flag = reader.readInt();
        // Bit 1 decides isGroup: flag = 0x2 or 0x3 gives true, while flag = 0x1 gives false.
        this.isGroup = (flag & 0x00000002) >> 1 == 1 ? true : false;

        // reserved
        reader.skip(2);

        // This count sets how many characters readUnicode takes for the unique name, which is the
        // last field the record reads.
        int cchunique = reader.readShort();
        this.unique = reader.readUnicode(cchunique);
    }

    @Override
    public final String getClassDataName() {

        return "SXDMember"; // 0x0008
    }

    @Override
    public final String toString() {

        Map<String, Object> map = new LinkedHashMap<String, Object>();

        map.put("description", this.parent.getName());
        map.put("isGroup", this.isGroup);
        map.put("Unique", this.unique);

        return HexUtil.getRecordAnal(map);
    }
}
