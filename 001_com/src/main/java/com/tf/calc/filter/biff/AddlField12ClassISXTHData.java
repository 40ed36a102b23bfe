/*
 * Decodes an "SXDISXTH" sub-record. parse stores one readInt index in isxth and skips two reserved
 * units, and toString reports the index with the parent's name.
 */
package com.tf.calc.filter.biff;

import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AddlField12ClassISXTHData extends AddlClassData {

    private int isxth;

    AddlField12ClassISXTHData(AddlClass parent) {

        super(parent);
    }

    @Override
    public final void parse(IBiffRecordReader reader) {

        // The int comes first in the payload and the two reserved units after it, so these two
        // reads cannot be swapped.
        this.isxth = reader.readInt();

        // reserved
        reader.skip(2);
    }

    @Override
    public final String getClassDataName() {

        return "SXDISXTH"; // 0x001C
    }

    @Override
    public final String toString() {

        Map<String, Object> map = new LinkedHashMap<String, Object>();

        map.put("description", this.parent.getName());
        map.put("isxth", this.isxth);

        return HexUtil.getRecordAnal(map);
    }
}
