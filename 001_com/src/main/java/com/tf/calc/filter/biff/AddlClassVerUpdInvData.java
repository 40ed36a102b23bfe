/*
 * Decodes an "SXDVerUpdInv" sub-record. parse keeps a single readByte value and skips the reserved
 * remainder, and toString reports that value with the parent's name.
 */
package com.tf.calc.filter.biff;

import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AddlClassVerUpdInvData extends AddlClassData {

    private int dwVersionInvalidates;

    AddlClassVerUpdInvData(AddlClass parent) {

        super(parent);
    }

    @Override
    public final void parse(IBiffRecordReader reader) {

        // Only this first value is kept. The three skips that follow total 5 units, which leaves
        // the reader past all the reserved units.
        this.dwVersionInvalidates = reader.readByte();

        // reserved
        reader.skip(1);
        // reserved
        reader.skip(2);
        // reserved
        reader.skip(2);
    }

    @Override
    public final String getClassDataName() {

        return "SXDVerUpdInv"; // 0x0001
    }

    @Override
    public final String toString() {

        Map<String, Object> map = new LinkedHashMap<String, Object>();

        map.put("description", this.parent.getName());
        map.put("dwVersionInvalidates", this.dwVersionInvalidates);

        return HexUtil.getRecordAnal(map);
    }
}
