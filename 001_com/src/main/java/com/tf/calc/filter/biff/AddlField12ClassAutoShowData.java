/*
 * Decodes an "SXDAutoShow" sub-record. parse stores the readInt count in citmAutoShow and skips
 * two reserved units, and toString reports the count with the parent's name.
 */
package com.tf.calc.filter.biff;

import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AddlField12ClassAutoShowData extends AddlClassData {

    private int citmAutoShow;

    AddlField12ClassAutoShowData(AddlClass parent) {

        super(parent);
    }

    @Override
    public final void parse(IBiffRecordReader reader) {

        // The count is kept as read with no range check, so a zero or negative value passes
        // through unchanged.
        this.citmAutoShow = reader.readInt();

        // reserved
        reader.skip(2);
    }

    @Override
    public final String getClassDataName() {

        return "SXDAutoShow"; // 0x0037
    }

    @Override
    public final String toString() {

        Map<String, Object> map = new LinkedHashMap<String, Object>();

        map.put("description", this.parent.getName());
        map.put("citmAutoShow", this.citmAutoShow);

        return HexUtil.getRecordAnal(map);
    }
}
