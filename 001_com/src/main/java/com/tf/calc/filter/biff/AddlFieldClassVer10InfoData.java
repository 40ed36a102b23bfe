/*
 * Decodes an "SXDVer10Info" sub-record whose readInt value carries one flag, isHideDD, followed by
 * two reserved units. toString reports the flag with the parent's name.
 */
package com.tf.calc.filter.biff;

import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AddlFieldClassVer10InfoData extends AddlClassData {

    private boolean isHideDD;

    AddlFieldClassVer10InfoData(AddlClass parent) {

        super(parent);
    }

    @Override
    public final void parse(IBiffRecordReader reader) {

        int sxbools = reader.readInt();

        // Only bit 0 is read. For example, sxbools = 3 gives isHideDD true with bit 1 discarded,
        // while sxbools = 2 gives false.
        this.isHideDD = ((sxbools & 0x00000001) >> 0) == 1 ? true : false;

        // reserved
        reader.skip(2);
    }

    @Override
    public final String getClassDataName() {

        return "SXDVer10Info"; // 0x0002
    }

    @Override
    public final String toString() {

        Map<String, Object> map = new LinkedHashMap<String, Object>();

        map.put("description", this.parent.getName());
        map.put("isHideDD", this.isHideDD);

        return HexUtil.getRecordAnal(map);
    }
}
